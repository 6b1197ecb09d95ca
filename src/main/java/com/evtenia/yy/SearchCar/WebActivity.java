/*
 * Shows the page named by the url extra in a WebView, with the title extra as its heading. The
 * client intercepts each navigation. Once URLs containing both the index path and the callback
 * path have been seen, in either order, the activity finishes, and finish then sends the
 * authorizeaty and cardetailaty broadcasts and sets TAGorder. When isStartPate is set, leaving
 * through the left button or the back key first opens MainActivity2_1, or OrderActivity2 if an
 * UndoOrderBean was passed.
 */
package com.evtenia.yy.SearchCar;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.Order.OrderActivity2;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.tools.LG;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.tools.NetHelper;

public class WebActivity extends YYBaseActivity {

	private WebView webView;
	private TextView tv_title, tv_left;
	/**
	 * Set by URL matching in shouldOverrideUrlLoading and never cleared in this class; finish
	 * sends the broadcasts only when both are true.
	 */
	private boolean isComming, isSuccess;
	private String url;
	private boolean isStartPate;
	private UndoOrderBean undoOrderBean;

	/**
	 * Message 999 finishes the activity; it is posted 1200 ms after starting the next screen when
	 * isStartPate is set.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YYApplication.getApplication().addActivity(this);
		setContentView(R.layout.aty_webview);
		initView();

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		isStartPate = intent.getBooleanExtra("isStartPate", false);

		if (isStartPate) {
			setDownOut(false);
		}

		undoOrderBean = (UndoOrderBean) intent.getSerializableExtra("UndoOrderBean");
		tv_title.setText(title);

		// When checkNetwork returns true, only a toast is shown and the page is never loaded.
		if (NetHelper.checkNetwork(WebActivity.this)) {
			MyUtils.showToast(WebActivity.this, "暂无网络，请检查网络连接");
		} else {
			// The dialog is dismissed in onPageFinished.
			dialogShow();
			webView.loadUrl(url);
		}
	}
	
	@Override
	public void finish() {
		// This runs on every call to finish, so each call with both flags set sends the broadcasts
		// again.
		if (isComming && isSuccess) {
			sendBroadcast(new Intent("authorizeaty"));
			sendBroadcast(new Intent("cardetailaty"));
			YYApplication.TAGorder = "notcomplete";
		}
		super.finish();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The next screen is started here. finish below also runs at once, and the delayed
				// 999 message calls finish again later.
				if (isStartPate) {
					if (undoOrderBean == null) {
						Intent intent = new Intent(WebActivity.this, MainActivity2_1.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_up, R.anim.activity_push_no_anim);
						mHandler.sendEmptyMessageDelayed(999, 1200);
					} else {
						Intent intent = new Intent(WebActivity.this, OrderActivity2.class);
						intent.putExtra("UndoOrderBean", undoOrderBean);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_up, R.anim.activity_push_no_anim);
						mHandler.sendEmptyMessageDelayed(999, 1200);
					}
				}

				finish();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		WebViewClient webViewClient = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// These are substring checks on the full URL, so query strings or host do not
				// affect a match.
				if (url.contains("mobile/views/phone/index.html")) {
					isComming = true;
				}
				if (url.contains("mobile/callback.action")) {
					isSuccess = true;
				}

				// finish is requested here, but the load below is still issued for this URL.
				if (isSuccess && isComming) {
					finish();
				}

				// Loading the URL here and returning true keeps every link inside this WebView, so
				// each navigation passes the checks above.
				view.loadUrl(url);
				LG.e("url-----" + url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs on every finished page, including later navigations after the first load.
				progresssDialog.dismiss();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Pages with any SSL error are cancelled and not shown.
				handler.cancel();
			}
		};

		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked; nothing in this class turns them back on.
		webSettings.setBlockNetworkImage(true);
		webSettings.setJavaScriptEnabled(true);
		// Every load fetches from the network, so callback pages are never served from cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Same routing as the left button, so the hardware back key and the on-screen back
			// behave alike.
			if (isStartPate) {
				if (undoOrderBean == null) {
					Intent intent = new Intent(WebActivity.this, MainActivity2_1.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_up, R.anim.activity_push_no_anim);
					mHandler.sendEmptyMessageDelayed(999, 1200);
				} else {
					Intent intent = new Intent(WebActivity.this, OrderActivity2.class);
					intent.putExtra("UndoOrderBean", undoOrderBean);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_up, R.anim.activity_push_no_anim);
					mHandler.sendEmptyMessageDelayed(999, 1200);
				}
			}

			finish();
			// The key is consumed so the default back handling does not run in addition to finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
