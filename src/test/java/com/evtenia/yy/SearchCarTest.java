package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.*;
import android.net.*;
import android.view.*;
import android.widget.TextView;

import com.evtenia.yy.SearchCar.*;
import com.evtenia.yy.widget.XListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Nearby cars: the server's list, refresh, location fixes, errors and navigation. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarTest {
	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		YYApplication.Latitude = 39.9087;
		YYApplication.Longitude = 116.3975;
	}

	static void fix(double lat, double lng) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation("gps", l);
	}

	/** The shown texts under a view, each ending in "|". */
	static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return v.isShown() ? s : "";
	}

	static void toast(String text) throws Exception {
		TestServer.waitUntil(() -> ShadowToast.showedToast(text)); // a late reply to an earlier test may toast after it
	}

	/** Opens the screen that the activity started last. */
	static Activity follow(Activity a) throws Exception {
		Intent[] i = new Intent[1];
		TestServer.waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(Class.forName(i[0].getComponent().getClassName())
				.asSubclass(Activity.class), i[0]).setup().get();
	}

	static XListView start() throws Exception {
		XListView list = Robolectric.buildActivity(SearchCarActivity.class).setup().get().findViewById(R.id.carlist);
		TestServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	// Job: the free cars near the user, nearest first; a tap opens that car's detail
	@Test
	public void listsNearbyCarsAndTapOpensDetail() throws Exception {
		fix(39.9087, 116.3975);
		XListView list = start();
		assertEquals(6, list.getCount());
		assertTrue(texts(list).startsWith("比亚迪 e5|剩余续航里程：255KM|15元/小时| 700m|奇瑞 eQ1|"));
		list.getChildAt(1).performClick();
		Intent i = ((CarDetailAty) follow((Activity) list.getContext())).getIntent();
		assertEquals("c1 39.915 116.397", i.getStringExtra("carId") + " " + i.getStringExtra("latitude") + " " + i.getStringExtra("longitude"));
	}

	// Rules: offline start and a network-error fix toast; a later fix and a pull-down refresh ask again
	@Test
	public void fixAndRefreshAskAgain() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchCarActivity a = Robolectric.buildActivity(SearchCarActivity.class).setup().get();
		toast("定位失败，请检查网络是否通畅");
		assertTrue(ShadowToast.showedToast("暂无网络，请检查网络连接"));
		shadowOf(cm).setActiveNetworkInfo(net);
		fix(39.99, 116.31);
		YYApplication.mLocationClient.requestLocation();
		XListView list = a.findViewById(R.id.carlist);
		TestServer.waitUntil(() -> texts(list).startsWith("北汽 EU5|"));
		TestServer.post("order/add", "skey=sk-new&carId=c2");
		a.onRefresh();
		TestServer.waitUntil(() -> list.getCount() == 5 && !texts(list).contains("北汽"));
	}

	// Rule: every free car taken by other users shows the no-cars message
	@Test
	public void noFreeCarsShowsMessage() throws Exception {
		for (String o : new String[] {"paid&carId=c1", "new&carId=c2", "review&carId=c4", "nodeposit&carId=c5"}) {
			TestServer.post("order/add", "skey=sk-" + o);
		}
		XListView list = start();
		assertEquals(2, list.getCount());
		assertTrue(texts(list).contains("车辆全部租出去了哦"));
	}

	// Rule: a list the server refuses (no valid position) shows the server's error
	@Test
	public void refusedListShowsServerError() throws Exception {
		YYApplication.Latitude = Double.NaN;
		Robolectric.buildActivity(SearchCarActivity.class).setup();
		toast("定位信息有误");
	}

	// Jobs: the location icon opens the map; back twice within 2 s leaves the app
	@Test
	public void mapIconAndDoubleBack() throws Exception {
		SearchCarActivity a = (SearchCarActivity) start().getContext();
		a.findViewById(R.id.Bitmap_Location).performClick();
		assertTrue(follow(a) instanceof MapAty);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
