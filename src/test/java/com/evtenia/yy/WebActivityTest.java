/*
 * Robolectric tests for WebActivity, opened on an order detail URL with the extras "isStartPate"
 * and "UndoOrderBean". They check that back from the splash passes the open order on to the order
 * screen, that opening without a network loads nothing, and how the page's WebViewClient handles
 * two marker URLs: it takes them over, and it finishes the page, sends the "authorizeaty" and
 * "cardetailaty" broadcasts and sets TAGorder.
 */
package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Order.OrderActivity2;
import com.evtenia.yy.SearchCar.WebActivity;
import com.evtenia.yy.tools.GsonTransformUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private String base;
	private WebActivity w;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		base = System.getProperty("yy.server.url");
	}

	private void open(boolean fromSplash, UndoOrderBean order) {
		w = Robolectric.buildActivity(WebActivity.class, new Intent(YYApplication.getApplication(), WebActivity.class)
				.putExtra("url", base + "order/detail?orderId=o3")
				.putExtra("isStartPate", fromSplash).putExtra("UndoOrderBean", order)).setup().get();
		web = w.findViewById(R.id.webView);
	}

	private void see(String path) {
		// Asserts that the client handles the URL itself (returns true), which is where the page's
		// marker logic runs.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + path));
	}

	private List<Intent> broadcasts() {
		return shadowOf(YYApplication.getApplication()).getBroadcastIntents();
	}

	// From the splash with an open order, back goes to the order screen with it.
	@Test
	public void fromSplashBackGoesToOrder() {
		// A minimal bean with only an empty fee detail, enough to travel as the extra.
		UndoOrderBean order = GsonTransformUtil.fromJson("{returnContent:{feeDetail:{}}}", UndoOrderBean.class);
		open(true, order);
		assertTrue(w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(OrderActivity2.class.getName(), next.getComponent().getClassName());
		// assertSame demands the very bean passed in, not an equal copy.
		assertSame(order, next.getSerializableExtra("UndoOrderBean"));
		assertTrue(w.isFinishing());
	}

	// No network: a toast, no load. Not from the splash, left just closes; one marker sends nothing.
	@Test
	public void noNetworkAndPlainClose() {
		// Clears the active network before opening, so the page's check sees no connection.
		shadowOf(YYApplication.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		open(false, null);
		assertEquals("暂无网络，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getLastLoadedUrl());
		// The callback marker alone sends nothing; the empty broadcast list at the end shows this.
		see("mobile/callback.action");
		w.findViewById(R.id.tv_left).performClick();
		assertNull(shadowOf(w).getNextStartedActivity());
		assertTrue(w.isFinishing());
		assertTrue(broadcasts().isEmpty());
	}

	// Both marker URLs (callback first here) close the page, broadcast and set TAGorder.
	@Test
	public void bothMarkerUrlsCloseAndBroadcast() {
		// TAGorder is static and outlives a test, so it is cleared first.
		YYApplication.TAGorder = "";
		open(false, null);
		see("mobile/callback.action");
		// The callback URL is loaded into the view and the page stays open; only the index marker
		// finishes it.
		assertEquals(base + "mobile/callback.action", shadowOf(web).getLastLoadedUrl());
		assertFalse(w.isFinishing());
		see("mobile/views/phone/index.html");
		assertTrue(w.isFinishing());
		// Broadcasts arrive in this order: authorizeaty first, then cardetailaty.
		assertEquals("authorizeaty", broadcasts().get(0).getAction());
		assertEquals("cardetailaty", broadcasts().get(1).getAction());
		assertEquals("notcomplete", YYApplication.TAGorder);
	}
}
