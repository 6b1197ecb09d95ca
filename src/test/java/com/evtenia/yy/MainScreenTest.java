/*
 * Robolectric tests of the main screen: its tab host, the switch to the order tab, the drawer's
 * user line and menu entries, and the order tab asking the server again on resume. Each test
 * starts from a reset TestServer and an empty YYApplication.TAGorder, logs a renter in with
 * TestServer.login, and builds MainActivity2_1 through start. The drawer helpers come from
 * OrderActivityTest: toggle opens or closes the drawer through the activity, and settle runs the
 * frames until the drawer comes to rest.
 */
package com.evtenia.yy;

import static com.evtenia.yy.OrderActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.TextView;
import com.evtenia.yy.Main.*;
import com.evtenia.yy.Notice.NoticeActivity;
import com.evtenia.yy.SearchCar.SearchCarActivity;
import com.evtenia.yy.User.RechargeAty;
import java.util.ArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private ActivityController<MainActivity2_1> controller;
	private MainActivity2_1 main;
	private DrawerLayout drawer;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		// TAGorder is static, so it is cleared here to keep one test's value from leaking into the
		// next.
		YYApplication.TAGorder = "";
	}

	private void start() {
		// setup() runs create, start and resume. The drawer is looked up once here for the text
		// searches in shown(String).
		controller = Robolectric.buildActivity(MainActivity2_1.class).setup();
		main = controller.get();
		drawer = (DrawerLayout) main.findViewById(R.id.main_drawer_layout);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		View v = main.findViewById(id);
		// isShown also needs every ancestor to be visible, so a view inside a hidden tab counts as
		// not shown.
		return v != null && v.isShown();
	}

	private boolean shown(String text) {
		ArrayList<View> found = new ArrayList<>();
		// Searches only inside the drawer layout, matching views whose text contains the given
		// string.
		drawer.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	// Job: the main screen's tabs (tv_ordetail shows OrderFrg) and the drawer menu's entries.
	@Test
	public void tabsAndDrawerMenu() throws Exception {
		TestServer.login("sk-pending", "13800000002");
		start();
		// The activity publishes its tab host through the static YYApplication.tabHost, and this
		// checks that it is the very same object.
		assertSame(main.findViewById(android.R.id.tabhost), YYApplication.tabHost);
		assertTrue(shown(R.id.tv_ordetail));
		assertFalse(shown(R.id.ll_order));
		main.findViewById(R.id.tv_ordetail).performClick();
		// Runs the main looper's posted work, so the tab switch takes effect.
		idle(0);
		assertEquals(1, YYApplication.tabHost.getCurrentTab());
		assertFalse(shown(R.id.tv_ordetail));
		// Waits for the order fragment to get the pending renter's order from the server and show
		// it.
		TestServer.waitUntil(() -> shown(R.id.tv_carname) && text(R.id.tv_carname).equals("荣威 Ei5"));

		int[] entries = {R.id.tv_searchcar, R.id.tv_orderlist, R.id.tv_notice, R.id.tv_recharge};
		Class<?>[] screens = {SearchCarActivity.class, OrderListAty.class, NoticeActivity.class, RechargeAty.class};
		// Each round opens the drawer, checks the mobile shown, taps one entry, checks which
		// activity was started, and expects the drawer closed after it settles.
		for (int i = 0; i < 4; i++) {
			assertTrue(toggle(main, drawer));
			assertEquals("13800000002", text(R.id.tv_mobile));
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertFalse(settle(drawer));
		}
	}

	// Drawer shows 未登录 or the mobile on opening; OrderFrg's empty message, and its ask again on resume.
	@Test
	public void noOrderThenAsksAgainOnResume() throws Exception {
		start();
		assertEquals("未登录", text(R.id.tv_mobile));
		TestServer.login("sk-paid", "13800000001"); // no order in progress
		assertTrue(toggle(main, drawer));
		assertEquals("13800000001", text(R.id.tv_mobile));
		assertFalse(toggle(main, drawer));

		main.changeToFragment(1);
		TestServer.waitUntil(() -> shown("当前没有进行中的订单"));
		assertFalse(shown(R.id.ll_orderinfo));
		// The order is made on the server behind the screen's back, so the screen can only learn
		// of it by asking again.
		String reply = TestServer.post("order/add", "skey=sk-paid&carId=c1");
		assertTrue(reply, reply.contains("\"errno\":0"));
		// This flag makes the activity reload the order on resume; it is checked below to be
		// cleared once the order is shown.
		YYApplication.TAGorder = "notcomplete";
		// Pausing and then resuming runs onResume without recreating the activity.
		controller.pause().resume();
		TestServer.waitUntil(() -> shown(R.id.ll_orderinfo) && text(R.id.tv_carname).equals("比亚迪 e5"));
		assertEquals("", YYApplication.TAGorder);
		assertFalse(shown("当前没有进行中的订单"));
	}
}
