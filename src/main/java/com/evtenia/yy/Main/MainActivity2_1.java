/*
 * Builds the main screen's two tabs over empty views and stacks both tab fragments in one
 * container. A tab change flips their menu visibility, which OrderFrg turns into showing or hiding
 * its view. Drawer events are passed to LeftMenuFrg so it refreshes the mobile label on open and
 * fades with the slide. LeftMenuFrg calls back through onChangeDrawerLayoutStatus to toggle the
 * drawer.
 */
package com.evtenia.yy.Main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;

import com.evtenia.yy.Order.OrderFrg;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.yyinterface.DrawerSlideHoldInterface;

/**
 * The main screen: the drawer menu (LeftMenuFrg) beside a tab host, tab 0 OrderDetailFrg and tab 1
 * OrderFrg. The tab host is YYApplication.tabHost, so other screens can switch its tab, also while
 * this screen is stopped: both fragments stay added and a tab change only sets their menu
 * visibility, which shows or hides their views.
 */
public class MainActivity2_1 extends YYBaseActivity implements DrawerSlideHoldInterface {
	private DrawerLayout drawerLayout;
	private TabHost tabHost;
	private LeftMenuFrg leftMenuFrg;
	/**
	 * The array index is the tab index: 0 is the home tab, 1 is the order tab.
	 */
	private final Fragment[] tabFragments = { new OrderDetailFrg(), new OrderFrg() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		((YYApplication) getApplication()).addActivity(this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before tabs are added.
		tabHost.setup();
		// Tabs get empty views because the real content lives in fragments in fl_content_draw.
		TabHost.TabContentFactory noContent = new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(MainActivity2_1.this);
			}
		};
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页").setContent(noContent));
		tabHost.addTab(tabHost.newTabSpec("order").setIndicator("当前订单").setContent(noContent));
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Exactly one fragment, the one whose index matches the current tab, gets menu
				// visibility true.
				for (int i = 0; i < tabFragments.length; i++) {
					tabFragments[i].setMenuVisibility(i == tabHost.getCurrentTab());
				}
			}
		});
		// The listener only fires on a change, and tab 0 is current at start, so tab 1 is hidden
		// here. This runs before the commit, so OrderFrg reads false from isMenuVisible when it
		// builds its view and starts hidden.
		tabFragments[1].setMenuVisibility(false);
		YYApplication.tabHost = tabHost;

		leftMenuFrg = new LeftMenuFrg();
		leftMenuFrg.setDrawerSlideHoldInterface(this);
		// Both tab fragments share one container and stay added. Only their visibility changes, so
		// neither is rebuilt on a tab switch.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content_draw, tabFragments[0])
				.add(R.id.fl_content_draw, tabFragments[1]).replace(R.id.fl_left_draw, leftMenuFrg).commit();
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Refreshes the label on each open, so a login made on another screen shows up.
				leftMenuFrg.onDrawerShow();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				leftMenuFrg.onDrawerSlide(slideOffset);
			}
		});
	}

	/**
	 * i must be 0 or 1; setting the tab runs the listener above and swaps which fragment shows.
	 */
	public void changeToFragment(int i) {
		tabHost.setCurrentTab(i);
	}

	@Override
	public void onChangeDrawerLayoutStatus() {
		// Toggles: opens the left drawer when it is closed and closes it when it is open.
		if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.openDrawer(Gravity.LEFT);
		} else {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}
}
