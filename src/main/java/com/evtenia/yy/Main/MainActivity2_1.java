package com.evtenia.yy.Main;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.evtenia.yy.Order.OrderFrg;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.yyinterface.DrawerSlideHoldInterface;

/**
 * The main screen: the drawer menu (LeftMenuFrg) beside a tab host, tab 0 OrderDetailFrg and tab 1
 * OrderFrg. The tab host is YYApplication.tabHost, so other screens can switch its tab.
 */
public class MainActivity2_1 extends YYBaseActivity implements DrawerSlideHoldInterface {
	private DrawerLayout drawerLayout;
	private FragmentTabHost tabHost;
	private LeftMenuFrg leftMenuFrg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		((YYApplication) getApplication()).addActivity(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content_draw);
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页"), OrderDetailFrg.class, null);
		tabHost.addTab(tabHost.newTabSpec("order").setIndicator("当前订单"), OrderFrg.class, null);
		YYApplication.tabHost = tabHost;

		leftMenuFrg = new LeftMenuFrg();
		leftMenuFrg.setDrawerSlideHoldInterface(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_left_draw, leftMenuFrg).commit();
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				leftMenuFrg.onDrawerShow();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				leftMenuFrg.onDrawerSlide(slideOffset);
			}
		});
	}

	public void changeToFragment(int i) {
		tabHost.setCurrentTab(i);
	}

	@Override
	public void onChangeDrawerLayoutStatus() {
		if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.openDrawer(Gravity.LEFT);
		} else {
			drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}
}
