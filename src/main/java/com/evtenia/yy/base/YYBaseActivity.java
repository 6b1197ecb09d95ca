package com.evtenia.yy.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evtenia.yy.R;

/**
 * The app's activities' base: a progress dialog ready before a subclass can use it (also when
 * setContentView runs before super.onCreate), and a slide-down exit unless setDownOut(false).
 */
public class YYBaseActivity extends FragmentActivity {
	protected ProgressDialog progresssDialog;
	private boolean downOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initDialog();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		initDialog();
		super.setContentView(layoutResID);
	}

	private void initDialog() {
		if (progresssDialog == null) {
			progresssDialog = new ProgressDialog(this);
			progresssDialog.setMessage("加载中...");
		}
	}

	public void dialogShow() {
		if (!isFinishing()) {
			progresssDialog.show();
		}
	}

	/** Screens that finish behind the next one pass false: they leave without the slide-down. */
	public void setDownOut(boolean downOut) {
		this.downOut = downOut;
	}

	@Override
	public void finish() {
		super.finish();
		if (downOut) {
			overridePendingTransition(R.anim.activity_push_no_anim, R.anim.activity_down);
		}
	}
}
