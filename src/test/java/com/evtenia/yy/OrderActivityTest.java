/*
 * Robolectric tests of the in-progress order screen: the order it shows, the car position it
 * stores, the proximity notification and location polling, the drawer, the double back press that
 * exits, and the navigation key check. setUp resets the server, clears the stored car position and
 * the navigation flag, and takes the pending renter's undone order from order/undo as the
 * UndoOrderBean extra. It then counts every location callback in fixes and builds the activity.
 * Fixes are faked through the shadow LocationManager's last known location, and time moves only
 * when the main looper is idled, so each polling step is under the test's control.
 */
package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.*;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.widget.TextView;
import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Constans.*;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.Order.OrderActivity2;
import com.evtenia.yy.tools.*;
import com.evtenia.yy.yyinterface.DrawerSlideHoldInterface;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	private ActivityController<OrderActivity2> controller;
	private OrderActivity2 order;
	/**
	 * A one-element array so the listener lambda can increment it; it counts the callbacks from
	 * the app's location client.
	 */
	private final int[] fixes = {0};

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		YYConstans.setUseCarLng(null);
		YYConstans.hasInitNavi = false;
		// The pending renter's undone order as the server returns it, parsed below into the bean
		// the screen reads from its intent.
		String reply = TestServer.post("order/undo", "skey=sk-pending");
		TestServer.login("sk-pending", "13800000002");
		// Registered on the app's shared location client, so every fix delivered to the screen
		// also increments fixes.
		YYApplication.mLocationClient.registerLocationListener(l -> fixes[0]++);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity2.class)
				.putExtra("UndoOrderBean", GsonTransformUtil.fromJson(reply, UndoOrderBean.class));
		controller = Robolectric.buildActivity(OrderActivity2.class, intent).setup();
		order = controller.get();
	}

	/**
	 * Advances the main looper's clock by the given number of seconds and runs the tasks that fall
	 * due; idle(0) runs only what is due now.
	 */
	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static boolean toggle(DrawerSlideHoldInterface holder, DrawerLayout drawer) {
		holder.onChangeDrawerLayoutStatus();
		return settle(drawer);
	}

	/**
	 * Idles one second for the drawer animation, lets computeScroll apply the final position, then
	 * runs whatever that posts.
	 */
	static boolean settle(DrawerLayout drawer) { // as the frame drawn after the animation would
		idle(1);
		drawer.computeScroll();
		idle(0);
		return drawer.isDrawerOpen(Gravity.LEFT);
	}

	/**
	 * The longitude is fixed at the car's 116.44, so only the latitude sets the distance: 0.0002°
	 * is about 22 m, and 0.01° is about 1.1 km.
	 */
	private void fixAt(double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(116.44);
		shadowOf((LocationManager) order.getSystemService(Activity.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private Notification notification() {
		// Id 11 is the notification posted near the car; the result is null when it is absent or
		// was cancelled.
		return shadowOf(notifications()).getNotification(11);
	}

	private NotificationManager notifications() {
		return (NotificationManager) order.getSystemService(Activity.NOTIFICATION_SERVICE);
	}

	// Job: the order shown, its car's position kept, and notification 11 once on a fix within 50 m.
	@Test
	public void showsOrderAndNotifiesOnceNearTheCar() {
		assertEquals("荣威 Ei5", ((TextView) order.findViewById(R.id.tv_carname)).getText().toString());
		// The car's position comes from the order and is kept in YYConstans for the proximity
		// check.
		com.baidu.mapapi.model.LatLng car = YYConstans.getUseCarLng();
		assertEquals(39.96, car.latitude, 1e-9);
		assertEquals(116.44, car.longitude, 1e-9);
		fixAt(39.9602); // about 22 m north of the car
		idle(3);
		assertTrue(fixes[0] > 0);
		assertNotNull(notification());
		notifications().cancel(11);
		// After the cancel, another fix at the same near position must not post it again within 30
		// s.
		YYApplication.mLocationClient.requestLocation();
		idle(30);
		assertNull(notification());
	}

	// A fix farther than 50 m: no notification, the next location request ~12 s later.
	@Test
	public void farFixKeepsPolling() {
		fixAt(39.97); // about 1.1 km away
		idle(3);
		// The first fix arrives within 3 s. No further fix comes by 14 s, but one arrives by 16 s,
		// which bounds the repeat interval.
		int first = fixes[0];
		assertTrue(first > 0);
		idle(11);
		assertEquals(first, fixes[0]);
		idle(2);
		assertTrue(fixes[0] > first);
		assertNull(notification());
		controller.pause().stop().destroy(); // leaving the screen ends the polling
		int last = fixes[0];
		// 30 s spans more than two poll intervals, so an unchanged count shows the polling
		// stopped.
		idle(30);
		assertEquals(last, fixes[0]);
	}

	// The drawer toggling both ways; back twice exits through YYApplication.exit.
	@Test
	public void drawerAndBackTwiceExits() {
		DrawerLayout drawer = (DrawerLayout) order.findViewById(R.id.main_drawer_layout);
		assertTrue(toggle(order, drawer));
		assertEquals("13800000002", ((TextView) order.findViewById(R.id.tv_mobile)).getText().toString());
		assertFalse(toggle(order, drawer));

		// A main activity is built so that its finishing shows the exit closes other screens as
		// well.
		MainActivity2_1 main = Robolectric.buildActivity(MainActivity2_1.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the exit tip.
		assertTrue(order.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(order.getString(R.string.app_exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		order.onKeyDown(KeyEvent.KEYCODE_BACK, back); // the app times this on the wall clock
		assertTrue(main.isFinishing());
	}

	// The navigation SDK's refused key: its toast, and hasInitNavi stays false.
	@Test
	public void refusedNaviKeyShowsToast() {
		// The key check runs while setUp creates the activity, so the toast has already been
		// recorded by the time this test looks.
		assertTrue(ShadowToast.showedToast("key校验失败 stand-in: no licence server, key refused"));
		assertFalse(YYConstans.hasInitNavi);
	}
}
