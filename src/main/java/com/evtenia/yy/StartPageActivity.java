/*
 * Shows a fullscreen splash screen while it fetches system config, refreshes a logged-in user's
 * info, registers the device token and checks for an unfinished order, then opens the main screen,
 * the order screen or an ad's web page. Server replies come back through onComplete, keyed by
 * request code. A single Handler drives the delayed exit, the ad countdown ticks and the final
 * finish. Every exit goes through toNextScreen, which uses hasClick so a started transition blocks
 * later ones. A cached ad from the previous launch may be shown with a skip countdown, and a fresh
 * ad list is fetched for the next launch.
 */
package com.evtenia.yy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtenia.yy.Bean.ADPhotoListBean;
import com.evtenia.yy.Bean.ADPhotosBean;
import com.evtenia.yy.Bean.SysConfigBean;
import com.evtenia.yy.Bean.UndoOrderBean;
import com.evtenia.yy.Bean.UserInfoBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.Main.MainActivity2_1;
import com.evtenia.yy.Order.OrderActivity2;
import com.evtenia.yy.SearchCar.WebActivity;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.GsonTransformUtil;
import com.evtenia.yy.tools.SharedPreferenceTool;
import com.evtenia.yy.tools.YYRunner;
import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class StartPageActivity extends YYBaseActivity implements
		YYApplication.OnGetLocationlistener, RequestInterface, View.OnClickListener {

	/**
	 * Handler code for the default exit; the handler also uses 999 to finish this activity and 998
	 * for a countdown tick.
	 */
	public final int MSG_FINISH_STARTPAGEACTIVITY = 17;
	private Animation mAnimation;
	private ImageView adsImageView;
	/**
	 * Unfinished order from request 1001, or null; null sends the default exit to the main screen,
	 * otherwise it is passed to the order or web screen.
	 */
	private UndoOrderBean undoOrderBean;
	/**
	 * Set once a transition has started; later toNextScreen calls return early, so timers and taps
	 * cannot open a second screen.
	 */
	private boolean hasClick = false;
	private LinearLayout timeLayout;
	private TextView tv_tonext, tv_time;
	/**
	 * Seconds left on the ad countdown: it starts at 5, the first tick after 1 s shows 4, and the
	 * fifth tick at about 5 s reaches 0 and exits.
	 */
	private int time = 5;

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.startpage_activity);
		timeLayout = (LinearLayout) findViewById(R.id.startpage_timelayout);
		tv_time = (TextView) findViewById(R.id.startpage_time);
		tv_tonext = (TextView) findViewById(R.id.startpage_tonext);
		adsImageView = (ImageView) findViewById(R.id.startpage_ad);
		// Sets up the ad view and issues ad request 1002 before the other requests.
		showAndGetAD();
		YYApplication.setLocationIFC(this);
		YYApplication.mLocationClient.start();

		setDownOut(false);

		Map<String, String> sysParams = new HashMap<String, String>();
		YYRunner.getData(1010,
				YYRunner.Method_POST, YYUrl.GETSYSCONFIG, sysParams, this);

		// With an skey, the exit timer is not armed here; it is armed only when request 1001
		// answers or any request fails. Without one, the default exit fires after 5 s.
		if (!TextUtils.isEmpty(YYConstans.getUserInfoBean().getSkey())) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("skey",
					(YYConstans.getUserInfoBean().getSkey() == null ? ""
							: YYConstans.getUserInfoBean().getSkey()));
			YYRunner.getData(1009,
					YYRunner.Method_POST, YYUrl.GETUSERINFO, params, this);
			Map<String, String> params2 = new HashMap<String, String>();
			params2.put("skey", YYConstans.getUserInfoBean().getSkey());
			String xgtoken = SharedPreferenceTool.getPrefString(this,
					SharedPreferenceTool.KEY_XGTOKEN, "");
			params2.put("phoneId", "" + xgtoken);
			params2.put("mobile", YYConstans.getUserInfoBean().getUser()
					.getMobile());
			params2.put("phoneType", "2");
			params2.put("scene", "login");
			YYRunner.getData(1099,
					YYRunner.Method_POST, YYUrl.ADDPHONEUSE, params2, this);
			// Asks for an unfinished order 1.5 s after startup; its reply decides between the
			// order screen and the main screen.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("skey", YYConstans.getUserInfoBean().getSkey());
					YYRunner.getData(
							1001,
							YYRunner.Method_POST, YYUrl.GETUNDOORDEDETAIL,
							params, StartPageActivity.this);
				}
			}, 1500);
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_FINISH_STARTPAGEACTIVITY, 5000);
		}
		tv_tonext.setOnClickListener(this);
	}

	@Override
	public void getBdlocation(BDLocation bdLocation) {

	}

	@Override
	public void onError(String errorMsg) {
		// Any failed request arms a 5 s exit; several failures can queue several messages, but the
		// first exit removes the rest and hasClick blocks repeats.
		mHandler.sendEmptyMessageDelayed(MSG_FINISH_STARTPAGEACTIVITY, 5000);
	}

	/**
	 * Created in a field initializer while the activity is built, so messages are handled on the
	 * main thread, where the views are touched.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FINISH_STARTPAGEACTIVITY:
				toNextScreen(0, null);
				break;
			case 999:
				// Posted 1.5 s after the next screen is started, so this activity closes only
				// after the transition has begun.
				finish();
				break;
			case 998:
				// ad countdown tick
				time--;
				if (time > 0) {
					tv_time.setText("" + time);
					// Each tick schedules the next one, one second apart.
					mHandler.sendEmptyMessageDelayed(998, 1000);
				} else {
					mHandler.removeMessages(998);
					toNextScreen(0, null);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startpage_ad:
			// The tag holds the ad bean that showAndGetAD chose to display.
			ADPhotosBean adPhotosBean = (ADPhotosBean) view.getTag();
			toNextScreen(1, adPhotosBean);
			break;
		case R.id.startpage_tonext:
			toNextScreen(0, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(int requestCode, String result) {
		switch (requestCode) {
		case 1001:
			undoOrderBean = GsonTransformUtil.fromJson(result,
					UndoOrderBean.class);
			// The order is kept only when errno is 0 and both the content and its fee detail are
			// present; any other reply clears it so the exit goes to the main screen.
			if (undoOrderBean != null
					&& undoOrderBean.getErrno() == 0
					&& undoOrderBean.getReturnContent() != null
					&& undoOrderBean.getReturnContent().getFeeDetail() != null) {

			} else {
				undoOrderBean = null;
			}

			// The default exit fires 5.5 s after the order reply, unless a countdown or tap exits
			// first.
			mHandler.sendEmptyMessageDelayed(MSG_FINISH_STARTPAGEACTIVITY,
					5500);
			break;
		case 1002:
			ADPhotoListBean adPhotoListBean = GsonTransformUtil.fromJson(
					result, ADPhotoListBean.class);
			if (adPhotoListBean != null && adPhotoListBean.getErrno() == 0) {
				// Caches the raw JSON that showAndGetAD reads on the next launch, and preloads
				// each photo into ImageLoader's cache so it can be displayed then.
				SharedPreferenceTool.setPrefString(this,
						SharedPreferenceTool.KEY_ADS, result);
				for (int i = 0; i < adPhotoListBean.getPhotos().size(); i++) {
					ImageLoader.getInstance().loadImage(
							adPhotoListBean.getPhotos().get(i).getPhotoUrl(),
							null);
				}
			}
			break;
		case 1009:
			UserInfoBean userInfoBean = GsonTransformUtil.fromJson(result,
					UserInfoBean.class);
			if (userInfoBean != null && userInfoBean.getErrno() == 0) {
				// Replaces the global user info only on a successful reply, so a failed refresh
				// keeps the stored login.
				YYConstans.setUserInfoBean(userInfoBean);
			}
			break;
		case 1010:
			SysConfigBean sysConfigBean = GsonTransformUtil.fromJson(result,
					SysConfigBean.class);
			if (sysConfigBean != null && sysConfigBean.getErrno() == 0) {
				YYConstans.setSysConfig(sysConfigBean);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoading(long total, long current) {

	}

	/**
	 * from is 0 for the default exit (timer, countdown end, skip button) and 1 for an ad tap
	 * carrying its bean.
	 */
	private synchronized void toNextScreen(final int from,
			final ADPhotosBean adPhotosBean) {
		// Stops the countdown before the hasClick check, so no further tick runs even when this
		// call returns early.
		mHandler.removeMessages(998);
		if (hasClick) {
			return;
		}
		Intent intent = null;
		switch (from) {
		case 0:

			// Clears every queued default-exit message, including any armed by onError and by the
			// order reply.
			mHandler.removeMessages(MSG_FINISH_STARTPAGEACTIVITY);

			if (undoOrderBean == null) {
				intent = new Intent(this, MainActivity2_1.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_up,
						R.anim.activity_push_no_anim);
				mHandler.sendEmptyMessageDelayed(999, 1500);
				hasClick = true;
			} else {
				intent = new Intent(this, OrderActivity2.class);
				intent.putExtra("UndoOrderBean", undoOrderBean);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_up,
						R.anim.activity_push_no_anim);
				mHandler.sendEmptyMessageDelayed(999, 1500);
				hasClick = true;
			}
			break;
		case 1:
			// A missing ad or empty URL ignores the tap; the countdown was already cancelled
			// above, so the exit then waits for a queued exit message or the skip button.
			if (adPhotosBean == null
					|| TextUtils.isEmpty(adPhotosBean.getUrl())) {
				return;
			}
			hasClick = true;
			mHandler.removeMessages(MSG_FINISH_STARTPAGEACTIVITY);
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", adPhotosBean.getName());
			intent.putExtra("url", adPhotosBean.getUrl());
			intent.putExtra("isStartPate", true);
			// Forwards the pending order, which may be null, so the web screen receives the same
			// state the default exit would have used.
			intent.putExtra("UndoOrderBean", undoOrderBean);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_up,
					R.anim.activity_push_no_anim);
			mHandler.sendEmptyMessageDelayed(999, 1500);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses only the ad list cached by an earlier launch, because the current request's reply
	 * arrives too late to show; every path ends by requesting a fresh list.
	 */
	private void showAndGetAD() {
		String adstext = SharedPreferenceTool.getPrefString(this,
				SharedPreferenceTool.KEY_ADS, "");
		if (!TextUtils.isEmpty(adstext)) {
			ADPhotoListBean adPhotoListBean = GsonTransformUtil.fromJson(
					adstext, ADPhotoListBean.class);
			if (adPhotoListBean != null && adPhotoListBean.getErrno() == 0) {
				boolean isAD = false;
				for (int i = 0; i < adPhotoListBean.getPhotos().size(); i++) {
					long tempTime = System.currentTimeMillis();
					// show the first ad whose time window is active
					if (tempTime > adPhotoListBean.getPhotos().get(i)
							.getStartTime()
							&& tempTime < adPhotoListBean.getPhotos().get(i)
									.getEndTime()) {
						isAD = true;
						timeLayout.setVisibility(View.VISIBLE);
						// Starts the countdown only when an ad is shown; with no ad, the countdown
						// layout stays as the layout defines it.
						mHandler.sendEmptyMessageDelayed(998,
								1000);
						adsImageView.setTag(adPhotoListBean.getPhotos().get(i));
						adsImageView.setOnClickListener(this);
						ImageLoader.getInstance().displayImage(
								adPhotoListBean.getPhotos().get(i)
										.getPhotoUrl(), adsImageView,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										// Loaded when loading starts so it is ready to run when
										// the bitmap arrives in onLoadingComplete.
										mAnimation = AnimationUtils
												.loadAnimation(
														StartPageActivity.this,
														R.anim.ad_anim);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										adsImageView
												.setImageResource(R.drawable.layout_startpage_background);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// Clears the image source and shows the bitmap as the
										// background, where the animation is then applied.
										adsImageView.setImageDrawable(null);
										adsImageView
												.setBackgroundDrawable(null);
										final BitmapDrawable adDrawable = new BitmapDrawable(
												loadedImage);
										adsImageView
												.setBackgroundDrawable(adDrawable);
										// Keeps the view in the animation's final state after it
										// ends.
										mAnimation.setFillAfter(true);
										mAnimation
												.setAnimationListener(new AnimationListener() {
													@Override
													public void onAnimationStart(
															Animation animation) {
														adsImageView
																.setBackgroundDrawable(adDrawable);
													}

													@Override
													public void onAnimationRepeat(
															Animation animation) {

													}

													@Override
													public void onAnimationEnd(
															Animation animation) {
														// Detaches the finished animation from the view.
														adsImageView
																.clearAnimation();
													}
												});
										adsImageView.startAnimation(mAnimation);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										adsImageView
												.setImageResource(R.drawable.layout_startpage_background);
									}
								});
						// Only the first ad whose time window is open is shown.
						break;
					}
				}
				// No ad in the cached list is in its time window, so the default background is
				// shown.
				if (!isAD) {
					adsImageView
							.setImageResource(R.drawable.layout_startpage_background);
				}
			} else {
				// A cached ad list that fails to parse or has a non-zero errno falls back to the
				// default background.
				adsImageView
						.setImageResource(R.drawable.layout_startpage_background);
			}
		} else {
			// Nothing is cached yet, as on a first launch, so the default background is shown.
			adsImageView
					.setImageResource(R.drawable.layout_startpage_background);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "1");
		params.put("size", "1");
		YYRunner.getData(1002,
				YYRunner.Method_POST, YYUrl.GETADPHOTOS, params, this);
	}
}
