package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.Main.OrderListAty;
import com.evtenia.yy.SearchCar.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
	private OrderListAty aty;
	private PullToRefreshListView pull;
	private ListView list;

	private void open(String skey) throws Exception {
		TestServer.reset();
		TestServer.login(skey, "");
		aty = Robolectric.buildActivity(OrderListAty.class).setup().get();
		pull = aty.findViewById(R.id.pull_refresh_list);
		list = pull.getRefreshableView();
	}

	// Waits for the replies, the looper's clock running (the totals' delay and count-up).
	private void await(Callable<Boolean> cond) throws Exception {
		TestServer.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return cond.call();
		});
	}

	private void pullDown() {
		int[] ys = {100, 130, 140, 900, 900};
		for (int i = 0; i < 5; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i < 4 ? 2 : 1, 100, ys[i], 0));
		}
		assertTrue(pull.isRefreshing());
	}

	private int rows() {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	// Row i's name, state and price, or with i < 0 the header's mileage, hours and money.
	private String shown(int i) {
		View v = i < 0 ? aty.getWindow().getDecorView()
				: list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
		String s = "";
		for (int id : i < 0 ? new int[] {R.id.tv_totalmileag, R.id.tv_totaltime, R.id.tv_totalmoney}
				: new int[] {R.id.tv_carname, R.id.tv_type, R.id.tv_cartotalmoney}) {
			s += ((TextView) v.findViewById(id)).getText() + "|";
		}
		return s;
	}

	// Job: orders newest first with state and price; totals counted up (km; minutes to hours,
	// truncated: 295 -> 4; money to one decimal: 116.86 -> 116.9); a row opens its detail page.
	@Test
	public void listsOrdersAndTotalsAndOpensDetail() throws Exception {
		open("sk-paid");
		await(() -> rows() == 2 && shown(-1).endsWith("|116.9|"));
		assertEquals("42|4|116.9|", shown(-1));
		assertEquals("北汽 EU5|已完成|80.5|", shown(0));
		assertEquals("比亚迪 e5|已完成|36.36|", shown(1));
		list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).performClick();
		Intent next = shadowOf(aty).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("订单详情", next.getStringExtra("title"));
		assertEquals(YYUrl.ORDERDETAIL + "o2", next.getStringExtra("url"));
	}

	// A pull down asks again and replaces the list and totals (here another user's one order).
	@Test
	public void pullDownReplacesListAndTotals() throws Exception {
		open("sk-paid");
		await(() -> rows() == 2);
		TestServer.login("sk-pending", "");
		pullDown();
		await(() -> rows() == 1 && shown(-1).startsWith("5|"));
		assertTrue(shown(0).startsWith("荣威 Ei5|进行中|"));
		assertFalse(pull.isRefreshing());
	}

	// Totals under a locale that writes a decimal comma
	@Test
	@Config(qualifiers = "de-rDE")
	public void totalsUnderDecimalCommaLocale() throws Exception {
		open("sk-paid");
		await(() -> shown(-1).equals("42|4|116.9|"));
	}

	// A failed request (the network gone) closes the dialog and the pull spinner, with a message
	@Test
	public void failedRequestEndsLoading() throws Exception {
		open("sk-paid");
		await(() -> rows() == 2);
		TestServer.stop();
		aty.requestData(true);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		pullDown();
		await(() -> !pull.isRefreshing());
		assertTrue(ShadowToast.showedToast("数据传输错误，请重试"));
	}

	// No orders hide the totals and show the empty message; the left button closes.
	@Test
	public void noOrdersShowsMessageAndLeftCloses() throws Exception {
		open("sk-new");
		await(() -> shown(-1).equals("0|0|0.0|") && !aty.findViewById(R.id.tv_totalmileag).isShown());
		ArrayList<View> found = new ArrayList<>();
		list.findViewsWithText(found, "还没有订单记录哦～", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
		aty.findViewById(R.id.tv_left).performClick();
		assertTrue(aty.isFinishing());
	}
}
