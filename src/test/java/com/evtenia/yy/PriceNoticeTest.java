/*
 * Robolectric tests for three screens: the car price pager, the rental guide and the recharge
 * page. The helpers read text views and turn each ImageView's drawable into its resource entry
 * name, so shown() compares a car's name, price, mileage fee and both arrow images in one string.
 * Each test opens its activity, drives it with clicks, and checks the shown text, the toasts and
 * that the close button finishes the screen.
 */
package com.evtenia.yy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenia.yy.Bean.CarListItemBean;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.Main.PriceDetailAty;
import com.evtenia.yy.Notice.NoticeActivity;
import com.evtenia.yy.User.RechargeAty;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PriceNoticeTest {
	private Activity aty;

	private String text(int id) {
		return ((TextView) aty.findViewById(id)).getText().toString();
	}

	private int icon(View v) {
		// Robolectric records the resource id a drawable was inflated from, so tests can tell
		// which image is set without comparing bitmaps.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private String name(int id) {
		// Turns that id into its entry name (e.g. "icon_price_left_no") so failed assertions read
		// plainly.
		return aty.getResources().getResourceEntryName(icon(aty.findViewById(id)));
	}

	// The car shown, its fee text and the arrows' images.
	private String shown() {
		return text(R.id.tv_carstyle) + "|" + text(R.id.tv_price) + "|" + text(R.id.tv_mileage) + "|"
				+ name(R.id.iv_pictoleft) + "," + name(R.id.iv_pictoright);
	}

	private void click(int id) {
		aty.findViewById(id).performClick();
	}

	// Job: the price pager shows each car's photo, name, price and mileage fee; arrows page and dim.
	@Test
	public void pricePagerPagesThroughCars() throws Exception {
		TestServer.reset();
		ArrayList<CarListItemBean> cars = new ArrayList<>();
		cars.add(new CarListItemBean("比亚迪", "e5", "15", 0.8, 0, YYUrl.BASE + "img/car1.png"));
		cars.add(new CarListItemBean("北汽", "EU5", "12", 0.5, 100, YYUrl.BASE + "img/car2.png"));
		cars.add(new CarListItemBean("奇瑞", "eQ1", "9", 0, 0, YYUrl.BASE + "img/car4.png"));
		// Position 1 makes the second car (北汽) the first one shown, so both arrows start enabled.
		aty = Robolectric.buildActivity(PriceDetailAty.class,
				new Intent().putExtra("data", cars).putExtra("position", 1)).setup().get();
		ViewPager pager = aty.findViewById(R.id.vp_carpic);
		// Ready only when all three pages exist and none still shows img_placeholder, meaning
		// every photo has loaded from its server URL.
		TestServer.waitUntil(() -> {
			boolean loaded = pager.getChildCount() == 3;
			for (int i = 0; i < pager.getChildCount(); i++) {
				loaded &= icon(pager.getChildAt(i)) != R.drawable.img_placeholder;
			}
			return loaded;
		});
		// The fee text depends on the threshold: 北汽 has fee 0.5 and threshold 100, giving the
		// "over 100 km" wording; 比亚迪 has threshold 0, giving the plain per-km text; 奇瑞 has fee 0,
		// giving an empty, hidden line.
		assertEquals("北汽 EU5|12元|超过100公里每公里加收0.5元里程费|price_detail_left_selector,"
				+ "price_detail_right_selector", shown());
		click(R.id.iv_pictoleft);
		assertEquals("比亚迪 e5|15元|每公里加收0.8元里程费|icon_price_left_no,price_detail_right_selector", shown());
		// On the first car the left arrow shows its "no" icon, and a click only toasts.
		click(R.id.iv_pictoleft);
		assertEquals("已经是第一辆了哦", ShadowToast.getTextOfLatestToast());
		click(R.id.iv_pictoright);
		click(R.id.iv_pictoright);
		assertEquals("奇瑞 eQ1|9元||price_detail_left_selector,icon_price_right_no", shown());
		assertFalse(aty.findViewById(R.id.tv_mileage).isShown());
		click(R.id.iv_pictoright);
		assertEquals("已经是最后一辆了哦", ShadowToast.getTextOfLatestToast());
		click(R.id.iv_close);
		assertTrue(aty.isFinishing());
	}

	// Without "data" the pager screen opens on its bare layout.
	@Test
	public void pricePagerWithoutDataShowsBareLayout() {
		aty = Robolectric.buildActivity(PriceDetailAty.class).setup().get();
		assertEquals("", text(R.id.tv_carstyle));
		assertNull(((ImageView) aty.findViewById(R.id.iv_pictoleft)).getDrawable());
	}

	// Job: the guide keeps at most one answer open; a second tap closes it, a third reopens.
	@Test
	public void guideOpensOneGroupAtATime() {
		aty = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ExpandableListView list = aty.findViewById(R.id.Expandlistview);
		assertEquals("租车指南", text(R.id.tv_title));
		// Expected trace: tap 0 opens group 0; tap 1 opens 1 and closes 0; tap 1 again closes it;
		// another tap reopens it, giving "01-1" ("-" means none open).
		int[] taps = {0, 1, 1, 1};
		String open = "";
		for (int g : taps) {
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
			open += list.isGroupExpanded(0) ? "0" : list.isGroupExpanded(1) ? "1" : "-";
		}
		assertEquals("01-1", open);
		// Runs pending posts so the expanded answer is laid out and shown before its text is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> found = new ArrayList<>();
		list.findViewsWithText(found, aty.getResources().getStringArray(R.array.notice_answers)[1], View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).isShown());
		click(R.id.tv_left);
		assertTrue(aty.isFinishing());
	}

	// Job: the recharge page shows its fragment titled 充值, whose left button closes the screen.
	@Test
	public void rechargeShowsPageAndLeftCloses() {
		aty = Robolectric.buildActivity(RechargeAty.class).setup().get();
		assertEquals("充值", text(R.id.tv_title));
		click(R.id.tv_left);
		assertTrue(aty.isFinishing());
	}
}
