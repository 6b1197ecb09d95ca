/*
 * Extends ListView with a pull-down refresh header and a tappable load-more footer, and reports
 * both to one IXListViewListener. While the list is at its top, onTouchEvent grows the header by
 * half of each downward drag; on release past a 60dp threshold it starts a refresh, which the
 * caller ends with stopRefresh. setPullLoadEnable adds or removes the footer, and a tap on it
 * calls onLoadMore. The refreshing and loading flags stop each callback from firing again while
 * its work is still pending.
 */
package com.evtenia.yy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** ListView with a pull-down refresh header and an optional "load more" footer. */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private LinearLayout headerContent;
	private TextView hintView;
	private TextView timeView;
	private TextView footerView;
	private IXListViewListener listener;
	private boolean pullRefresh = true;
	private boolean refreshing;
	private boolean loading;
	private boolean footerAdded;
	/**
	 * -1 means no gesture is in progress; it is set on down and cleared on up or cancel.
	 */
	private float lastY = -1;
	/**
	 * 60dp in pixels. It is the header height that arms a refresh and the height held while
	 * refreshing; a quarter of it pads the footer.
	 */
	private int threshold;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		// Outer wrapper wraps its content; the inner container's height is what grows.
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		hintView = new TextView(context);
		hintView.setText("下拉刷新");
		timeView = new TextView(context);
		timeView.setTextSize(12);
		timeView.setText("最近更新：");
		headerContent.addView(hintView);
		headerContent.addView(timeView);
		// The inner container starts at height 0, so the header stays invisible until a drag gives
		// it height.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header at position 0, which is why a first visible position of
		// 0 below means the header is at the top.
		addHeaderView(header, null, false);

		footerView = new TextView(context);
		footerView.setText("加载更多");
		footerView.setGravity(Gravity.CENTER);
		int pad = threshold / 4;
		footerView.setPadding(pad, pad, pad, pad);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading flag makes repeated taps call onLoadMore only once, until
				// stopLoadMore or setPullLoadEnable clears it.
				if (listener != null && !loading) {
					loading = true;
					listener.onLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		if (!enable) {
			refreshing = false;
			// Disabling collapses the header and drops any refresh in progress without telling the
			// listener.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && !footerAdded) {
			// footerAdded keeps the same view from being added twice or removed when it is not
			// there.
			addFooterView(footerView, null, false);
			footerAdded = true;
		} else if (!enable && footerAdded) {
			removeFooterView(footerView);
			footerAdded = false;
		}
		// A pending load is forgotten whether the footer was added, removed or left as it was.
		loading = false;
	}

	public void stopRefresh() {
		refreshing = false;
		hintView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
	}

	public void setRefreshTime(String time) {
		timeView.setText("最近更新：" + time);
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights from upward drags are clamped to 0.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			// lastY moves forward on every event, so each move adds only its own distance.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The gesture is taken over only at the top of the list, and only when pulling down or
			// when the header is already open, so an upward drag first shrinks an open header
			// before the list scrolls.
			if (pullRefresh && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
				// Only half the finger's movement is applied: a 40 px drag grows the header by 20
				// px, and a 3 px drag by 1 px after truncation.
				setHeaderHeight(headerHeight() + (int) (dy / 2));
				if (!refreshing) {
					hintView.setText(headerHeight() > threshold ? "松开刷新" : "下拉刷新");
				}
				setSelection(0);
				// Consuming the event keeps ListView from scrolling while the header is resized.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefresh && getFirstVisiblePosition() == 0) {
				// A release past the threshold while idle starts a refresh and holds the header at
				// the threshold height. Otherwise the header snaps back to the threshold during a
				// refresh, or to 0.
				if (!refreshing && headerHeight() > threshold) {
					refreshing = true;
					hintView.setText("正在刷新...");
					setHeaderHeight(threshold);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(refreshing ? threshold : 0);
				}
			}
			break;
		default:
			break;
		}
		// Down events, up events and any moves not taken over still reach ListView, so normal
		// scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
