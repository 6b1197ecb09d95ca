package com.evtenia.yy.Constans;

import com.baidu.mapapi.model.LatLng;
import com.evtenia.yy.Bean.SysConfigBean;
import com.evtenia.yy.Bean.UserInfoBean;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.tools.GsonTransformUtil;
import com.evtenia.yy.tools.SharedPreferenceTool;

/** The app's shared state: the login (kept across launches), the system config and the order's car. */
public class YYConstans {
	public static boolean hasInitNavi = false;
	private static SysConfigBean sysConfig;
	private static LatLng useCarLng;

	/** The stored login, or a logged-out user with an empty skey; never null. */
	public static UserInfoBean getUserInfoBean() {
		UserInfoBean bean = GsonTransformUtil.fromJson(SharedPreferenceTool.getPrefString(
				YYApplication.getApplication(), SharedPreferenceTool.KEY_USERINFO, ""), UserInfoBean.class);
		return bean == null ? new UserInfoBean() : bean;
	}

	public static void setUserInfoBean(UserInfoBean userInfoBean) {
		SharedPreferenceTool.setPrefString(YYApplication.getApplication(),
				SharedPreferenceTool.KEY_USERINFO, GsonTransformUtil.toJson(userInfoBean));
	}

	public static SysConfigBean getSysConfig() {
		return sysConfig;
	}

	public static void setSysConfig(SysConfigBean sysConfigBean) {
		sysConfig = sysConfigBean;
	}

	/** The position of the car of the order in progress. */
	public static LatLng getUseCarLng() {
		return useCarLng;
	}

	public static void setUseCarLng(LatLng latLng) {
		useCarLng = latLng;
	}
}
