package com.evtenia.yy;

import static com.evtenia.yy.SearchCarTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtenia.yy.Bean.SysConfigBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.SearchCar.*;
import com.evtenia.yy.User.*;
import com.evtenia.yy.tools.GsonTransformUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** Car detail: the server's car, its dialogs, the map, and renting by renter state. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailTest {
	CarDetailAty a;

	@Before
	public void setUp() throws Exception {
		new SearchCarTest().setUp();
		YYConstans.setSysConfig(GsonTransformUtil.fromJson(TestServer.post("sys/config", ""), SysConfigBean.class));
	}

	void open(String skey) throws Exception {
		open(skey, "c1");
		TestServer.waitUntil(() -> texts(a.getWindow().getDecorView()).startsWith("比亚迪"));
	}

	void open(String skey, String carId) {
		TestServer.login(skey, "");
		a = Robolectric.buildActivity(CarDetailAty.class, new Intent().putExtra("carId", carId)
				.putExtra("latitude", "39.915").putExtra("longitude", "116.397")).setup().get();
	}

	void tap(int id) {
		a.findViewById(id).performClick();
	}

	static View dlg(int id) {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(id);
	}

	/** Taps rent now and, once the confirm dialog is up, confirms. */
	void confirm() throws Exception {
		tap(R.id.tv_nowhire);
		TestServer.waitUntil(() -> dlg(R.id.tv_login_txt) != null);
		dlg(R.id.tv_login_txt).performClick();
	}

	// Job: a renter with a deposit confirms; the order is made and the main screen, back in front, shows it
	@Test
	public void rentNowCreatesOrder() throws Exception {
		TestServer.login("sk-paid", "");
		var main = Robolectric.buildActivity(MainActivity2_1.class).setup();
		open("sk-paid");
		main.pause().stop();
		assertEquals("比亚迪e5  京A·D1001|15元/小时|0.8元/公里|分时价格|电量85%|预估续航里程：255公里|北京市东城区东长安街1号停车场|700m|"
				+ "白色|紧凑型轿车|自动挡|5座|满电续航300公里|联系客服|立即用车|", texts(a.getWindow().getDecorView()));
		confirm();
		TestServer.waitUntil(a::isFinishing);
		main.start().resume();
		TestServer.waitUntil(() -> texts(main.get().getWindow().getDecorView()).contains("比亚迪 e5|车牌号码：京A·D1001"));
	}

	// Rule: an order the server refuses (the car taken meanwhile) shows its error and the screen stays
	@Test
	public void refusedOrderStays() throws Exception {
		open("sk-paid");
		TestServer.post("order/add", "skey=sk-new&carId=c1");
		confirm();
		toast("该车辆已被预订");
		assertFalse(a.isFinishing());
	}

	// Rule: with the detail refused, confirming rent now says so and orders nothing
	@Test
	public void confirmWithoutDetailOrdersNothing() throws Exception {
		open("sk-paid", "c404");
		toast("车辆不存在");
		confirm();
		toast("数据传输错误，请重试");
		assertFalse(TestServer.post("order/undo", "skey=sk-paid").contains("returnContent"));
	}

	// Rules: rent now when logged out, unverified, in review, without deposit (its page closes on its broadcast)
	@Test
	public void rentNowFollowsRenterState() throws Exception {
		open("");
		tap(R.id.tv_nowhire);
		assertTrue(follow(a) instanceof LoginAty);
		assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
		TestServer.login("sk-new", "");
		tap(R.id.tv_nowhire);
		assertTrue(follow(a) instanceof IdentificationAty);
		TestServer.login("sk-review", "");
		tap(R.id.tv_nowhire);
		toast("您的资料正在审核");
		TestServer.login("sk-nodeposit", "");
		tap(R.id.tv_nowhire);
		Activity pay = follow(a);
		assertTrue(pay instanceof AuthorizeAty);
		pay.sendBroadcast(new Intent("authorizeaty"));
		TestServer.waitUntil(pay::isFinishing);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// Rules: the price dialog, the call dialog dialling the configured phone, the location row's map, the closing broadcast
	@Test
	public void dialogsMapAndClose() throws Exception {
		open("");
		tap(R.id.tv_btn_price);
		assertEquals("工作日白天|15元/小时|工作日夜间|18元/小时|节假日白天|20元/小时|节假日夜间|22元/小时|里程费|0.8元/公里|",
				texts(dlg(R.id.tv_price_km).getRootView()));
		tap(R.id.tv_callservice);
		dlg(R.id.tv_call_txt).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());
		tap(R.id.rl_location);
		Intent map = follow(a).getIntent();
		assertEquals("39.915 116.397", map.getStringExtra("latitude") + " " + map.getStringExtra("longitude"));
		a.sendBroadcast(new Intent("cardetailaty"));
		TestServer.waitUntil(a::isFinishing);
	}
}
