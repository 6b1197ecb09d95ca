package com.baidu.navisdk.adapter;

import android.app.Activity;

/**
 * Stand-in for the Baidu navigation SDK (a renderer behind a licence key check, not rebuilt here).
 * Its key check stands for a licence server and always refuses, so the engine never starts.
 */
public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public interface NaviInitListener {
		void onAuthResult(int status, String msg);

		void initStart();

		void initSuccess();

		void initFailed();
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String sdcardPath, String appFolderName, NaviInitListener listener,
			Object ttsCallback) {
		listener.initStart();
		listener.onAuthResult(1, "stand-in: no licence server, key refused");
		listener.initFailed();
	}
}
