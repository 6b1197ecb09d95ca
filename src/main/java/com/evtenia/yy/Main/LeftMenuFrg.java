/*
 * Fills the menu's mobile label each time the drawer is shown, fades the menu with the slide and
 * starts the chosen screen. After starting a screen it asks the host, through the hold interface,
 * to toggle the drawer, which closes it.
 */
package com.evtenia.yy.Main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenia.yy.Bean.UserInfoBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Notice.NoticeActivity;
import com.evtenia.yy.R;
import com.evtenia.yy.SearchCar.SearchCarActivity;
import com.evtenia.yy.User.RechargeAty;
import com.evtenia.yy.base.YYBaseFragment;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.yyinterface.DrawerSlideHoldInterface;
import com.evtenia.yy.yyinterface.DrawerSlideInterface;

/** The drawer menu: the user's mobile, and entries that open their screens and close the drawer. */
public class LeftMenuFrg extends YYBaseFragment implements DrawerSlideInterface, View.OnClickListener {
	/**
	 * Set by the host activity. While null, a menu tap still opens its screen but leaves the
	 * drawer as it is.
	 */
	private DrawerSlideHoldInterface drawerSlideHoldInterface;
	private TextView tv_mobile;

	public void setDrawerSlideHoldInterface(DrawerSlideHoldInterface drawerSlideHoldInterface) {
		this.drawerSlideHoldInterface = drawerSlideHoldInterface;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_leftmenu, container, false);
		tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
		// All four entries share onClick, which picks the screen by view id.
		MyUtils.setViewsOnClick(this, view.findViewById(R.id.tv_searchcar),
				view.findViewById(R.id.tv_orderlist), view.findViewById(R.id.tv_notice),
				view.findViewById(R.id.tv_recharge));
		// Runs after tv_mobile is found, so the label is filled before the first drawer open.
		onDrawerShow();
		return view;
	}

	@Override
	public void onDrawerShow() {
		// The stored login is never null, but its user can be. Either an empty skey or a missing
		// user counts as logged out.
		UserInfoBean user = YYConstans.getUserInfoBean();
		tv_mobile.setText(TextUtils.isEmpty(user.getSkey()) || user.getUser() == null ? "未登录"
				: user.getUser().getMobile());
	}

	@Override
	public void onDrawerSlide(float slideOffset) {
		// slideOffset runs from 0 (closed) to 1 (open), so the menu fades in as the drawer opens.
		getView().setAlpha(slideOffset);
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.tv_searchcar:
			screen = SearchCarActivity.class;
			break;
		case R.id.tv_orderlist:
			screen = OrderListAty.class;
			break;
		case R.id.tv_notice:
			screen = NoticeActivity.class;
			break;
		// Any other id, which here means tv_recharge, opens the recharge screen.
		default:
			screen = RechargeAty.class;
			break;
		}
		startActivity(new Intent(getActivity(), screen));
		getActivity().overridePendingTransition(R.anim.activity_up, R.anim.activity_push_no_anim);
		// The drawer is open while its entries can be tapped, so this toggle closes it.
		if (drawerSlideHoldInterface != null) {
			drawerSlideHoldInterface.onChangeDrawerLayoutStatus();
		}
	}
}
