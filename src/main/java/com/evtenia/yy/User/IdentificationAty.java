/*
 * Runs only the base activity setup, with no layout; car detail opens it for a logged-in user not
 * yet verified.
 */
package com.evtenia.yy.User;

import android.os.Bundle;

import com.evtenia.yy.base.YYBaseActivity;

public class IdentificationAty extends YYBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
