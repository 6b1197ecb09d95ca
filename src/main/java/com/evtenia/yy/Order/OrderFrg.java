/*
 * Shows the order in progress, either from an order handed in before the view exists or from the
 * server's reply to a request for the user's pending order. Each order shown also stores the car's
 * position in YYConstans and notifies the host through FragmentCallActivity. A reply with no
 * usable order switches to a no-data view instead. Visibility follows the menu visibility
 * MainActivity2_1 sets for its tab.
 */
package com.evtenia.yy.Order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseFragment;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.GsonTransformUtil;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.tools.YYRunner;
import com.evtenia.yy.widget.YYNotdataView;
import com.evtenia.yy.yyinterface.FragmentCallActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The order in progress: car, plate, pick-up place and time, and the fees so far. Without an order
 * handed in it asks the server for the user's pending order, and again on resume after a new order.
 */
public class OrderFrg extends YYBaseFragment implements RequestInterface {
	/**
	 * Must be set before onCreateView for a handed-in order to show without a request. Later it
	 * holds the order from the last good reply.
	 */
	private UndoOrderBean.OrderDetailBean orderDetailBean;
	/**
	 * Optional; while null, showing an order notifies no one.
	 */
	private FragmentCallActivity fragmentCallActivity;
	private View ll_orderinfo;
	private TextView tv_carname, tv_carnumber, tv_carlocation, tv_getcartime, tv_fee;
	private YYNotdataView notdataView;

	public void setOrderDetailBean(UndoOrderBean.OrderDetailBean orderDetailBean) {
		this.orderDetailBean = orderDetailBean;
	}

	public void setFragmentCallActivity(FragmentCallActivity fragmentCallActivity) {
		this.fragmentCallActivity = fragmentCallActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Cast to LinearLayout because the no-data view is appended below the layout's own
		// children.
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.frg_order, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("当前订单");
		ll_orderinfo = view.findViewById(R.id.ll_orderinfo);
		tv_carname = (TextView) view.findViewById(R.id.tv_carname);
		tv_carnumber = (TextView) view.findViewById(R.id.tv_carnumber);
		tv_carlocation = (TextView) view.findViewById(R.id.tv_carlocation);
		tv_getcartime = (TextView) view.findViewById(R.id.tv_getcartime);
		tv_fee = (TextView) view.findViewById(R.id.tv_fee);
		notdataView = new YYNotdataView(getActivity());
		notdataView.setMessage("当前没有进行中的订单");
		// Stays hidden until a reply without an order arrives, so an empty page does not flash
		// while loading.
		notdataView.setVisible(false);
		view.addView(notdataView);
		// Applies a menu visibility set before the view existed, as MainActivity2_1 does for tab
		// 1.
		view.setVisibility(isMenuVisible() ? View.VISIBLE : View.GONE);
		if (orderDetailBean != null) {
			showOrder();
		} else {
			requestOrder();
		}
		return view;
	}

	/** As a tab of MainActivity2_1: shown only while its tab is the current one. */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// The host can call this before onCreateView, when there is no view yet; onCreateView
		// applies the value then.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the request, so one new order causes one refresh and later
		// resumes do not repeat it.
		if ("notcomplete".equals(YYApplication.TAGorder)) {
			YYApplication.TAGorder = "";
			requestOrder();
		}
	}

	private void requestOrder() {
		Map<String, String> params = new HashMap<String, String>();
		// An empty skey (logged out) is still sent; whatever the reply, onComplete decides between
		// the order and the no-data view.
		params.put("skey", YYConstans.getUserInfoBean().getSkey());
		// onComplete does not check the 1001 tag, since this is the only request this fragment
		// makes.
		YYRunner.getData(1001, YYRunner.Method_POST, YYUrl.GETUNDOORDEDETAIL, params, this);
	}

	private void showOrder() {
		notdataView.setVisible(false);
		ll_orderinfo.setVisibility(View.VISIBLE);
		tv_carname.setText(orderDetailBean.getMake() + " " + orderDetailBean.getModel());
		tv_carnumber.setText("车牌号码：" + orderDetailBean.getPlate());
		tv_carlocation.setText("取车地点：" + orderDetailBean.getParkLocAddress());
		tv_getcartime.setText("下单时间：" + orderDetailBean.getPickcarTime());
		// With no fee detail, tv_fee keeps its earlier text.
		UndoOrderBean.FeeDetail fee = orderDetailBean.getFeeDetail();
		if (fee != null) {
			// Doubles print with a decimal point. For example, 30 minutes, 6.0 time fee, 12.5 km,
			// 5.0 mileage fee and 11.0 total give "已用30分钟 时长费6.0元", "里程12.5公里 里程费5.0元" and
			// "合计11.0元" on three lines.
			tv_fee.setText("已用" + fee.getUseMinutes() + "分钟 时长费" + fee.getTimeFee() + "元\n里程"
					+ fee.getMileage() + "公里 里程费" + fee.getMileageFee() + "元\n合计" + fee.getTotalFee() + "元");
		}
		// Missing coordinates parse as 0.0, so the stored position would then be 0,0.
		YYConstans.setUseCarLng(new LatLng(orderDetailBean.getStayLat(), orderDetailBean.getStayLng()));
		if (fragmentCallActivity != null) {
			// Code 1 with no data tells the host an order is now on screen.
			fragmentCallActivity.onCall(1, null);
		}
	}

	@Override
	public void onComplete(int tag, String json) {
		// The reply can arrive after the view is destroyed; the views below would then be stale.
		if (getView() == null) {
			return;
		}
		UndoOrderBean undoOrderBean = GsonTransformUtil.fromJson(json, UndoOrderBean.class);
		// A null parse result, a non-zero errno or an empty returnContent all count as having no
		// order in progress.
		if (undoOrderBean != null && undoOrderBean.getErrno() == 0 && undoOrderBean.getReturnContent() != null) {
			orderDetailBean = undoOrderBean.getReturnContent();
			showOrder();
		} else {
			ll_orderinfo.setVisibility(View.GONE);
			notdataView.setVisible(true);
		}
	}

	@Override
	public void onError(String error) {
		// Skipped when the fragment is detached and has no activity for the toast.
		if (getActivity() != null) {
			MyUtils.showToast(getActivity(), "数据传输错误，请重试");
		}
	}

	/**
	 * Upload and download progress is not shown.
	 */
	@Override
	public void onLoading(long count, long current) {
	}
}
