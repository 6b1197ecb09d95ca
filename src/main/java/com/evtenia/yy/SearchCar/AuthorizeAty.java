package com.evtenia.yy.SearchCar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.evtenia.yy.base.YYBaseActivity;

/**
 * Has only the base activity setup, with no layout of its own. It closes on the "authorizeaty"
 * broadcast that WebActivity sends once the deposit is paid.
 */
public class AuthorizeAty extends YYBaseActivity {
	private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeReceiver, new IntentFilter("authorizeaty"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
