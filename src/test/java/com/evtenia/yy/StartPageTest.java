package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.Order.OrderActivity2;
import com.evtenia.yy.SearchCar.WebActivity;
import com.evtenia.yy.tools.SharedPreferenceTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {
	private static final String MAIN = MainActivity2_1.class.getName();
	private String base;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		base = System.getProperty("yy.server.url");
		YYConstans.setSysConfig(null);
	}

	@After
	public void tearDown() {
		// A picture still loading would start its 4 s zoom (moving the clock) later.
		ImageLoader.getInstance().stop();
	}

	private static StartPageActivity start(boolean overAd) {
		// The ad zoom's frames then wait for the clock instead of moving it.
		ShadowChoreographer.setPaused(overAd);
		return Robolectric.buildActivity(StartPageActivity.class).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String ads(Activity a) {
		return SharedPreferenceTool.getPrefString(a, SharedPreferenceTool.KEY_ADS, "");
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	// Job: logged out: config stored, ads cached unseen, main screen at 5 s.
	@Test
	public void loggedOutOpensMainAt5s() throws Exception {
		StartPageActivity a = start(false);
		TestServer.waitUntil(() -> YYConstans.getSysConfig() != null && ads(a).contains("新春特惠"));
		assertEquals("400-000-0000", YYConstans.getSysConfig().getReturnContent().getServicePhone());
		assertFalse(a.findViewById(R.id.startpage_timelayout).isShown());
		idle(4900);
		assertNull(next(a));
		idle(100);
		assertEquals(MAIN, next(a));
		idle(1500);
		assertTrue(a.isFinishing());
	}

	// Job: a cached ad shows next launch, counts down; a tap opens its page.
	@Test
	public void cachedAdCountsDownAndOpensItsPage() throws Exception {
		StartPageActivity first = start(false);
		TestServer.waitUntil(() -> !ads(first).isEmpty());
		StartPageActivity a = start(true);
		TextView time = a.findViewById(R.id.startpage_time);
		idle(1000);
		assertEquals("4", time.getText().toString());
		idle(1000);
		assertEquals("3", time.getText().toString());
		a.findViewById(R.id.startpage_ad).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		idle(1000);
		assertEquals("3", time.getText().toString());
		WebActivity w = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		assertEquals("新春特惠", ((TextView) w.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(base + "ad/page?id=ad1", shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
		w.findViewById(R.id.tv_left).performClick();
		assertEquals(MAIN, next(w));
	}

	private static Intent await(Activity a) throws Exception {
		TestServer.waitUntil(() -> {
			idle(500);
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		return shadowOf(a).getNextStartedActivity();
	}

	// Job: a stored login is refreshed; its open order opens the order screen.
	@Test
	public void pendingOrderOpensOrderScreen() throws Exception {
		TestServer.login("sk-pending", "");
		StartPageActivity a = start(false);
		TestServer.waitUntil(() -> "13800000002".equals(YYConstans.getUserInfoBean().getUser().getMobile()));
		Intent order = await(a);
		assertEquals(OrderActivity2.class.getName(), order.getComponent().getClassName());
		assertNotNull(order.getSerializableExtra("UndoOrderBean"));
	}

	// A login without an open order goes to the main screen.
	@Test
	public void loginWithoutOrderOpensMain() throws Exception {
		TestServer.login("sk-paid", "");
		assertEquals(MAIN, await(start(false)).getComponent().getClassName());
	}

	// Failed requests (YYRunner's onError) move on at 5 s, once.
	@Test
	public void failedRequestsMoveOnOnce() {
		TestServer.login("sk-paid", "");
		StartPageActivity a = start(false);
		a.onError("");
		a.onError("");
		idle(5000);
		assertEquals(MAIN, next(a));
		idle(10000);
		assertNull(next(a));
	}

	// An ad out of its window is passed over; one without url ignores taps; skip leaves.
	@Test
	public void adWindowAndUrlRules() {
		SharedPreferenceTool.setPrefString(YYApplication.getApplication(), SharedPreferenceTool.KEY_ADS,
				"{errno:0,photos:[{photoUrl:'" + base + "img/a.png',url:'http://a',endTime:2},"
						+ "{photoUrl:'" + base + "img/b.png',url:'',endTime:4102444800000}]}");
		StartPageActivity a = start(true);
		assertTrue(a.findViewById(R.id.startpage_tonext).isShown());
		a.findViewById(R.id.startpage_ad).performClick();
		assertNull(next(a));
		a.findViewById(R.id.startpage_tonext).performClick();
		assertEquals(MAIN, next(a));
	}

	// The welcome screen opens.
	@Test
	public void welcomePageOpens() {
		assertFalse(Robolectric.buildActivity(WelcomaPageActivity.class).setup().get().isFinishing());
	}
}
