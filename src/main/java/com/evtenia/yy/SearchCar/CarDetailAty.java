/*
 * Shows one car's details loaded from the server and lets the user start a rental from them.
 * onCreate binds the views, registers a broadcast that closes the screen and, when the network
 * check allows, posts the car ID with the app's stored location. onComplete routes each reply by
 * its request tag. The detail reply fills carDetailBean, which initData renders and which the
 * price dialog and the order confirmation later read. Tapping rent runs a login check, then a
 * renter-state request, then identification, authorisation or the confirmation dialog, and finally
 * an add-order request whose success switches the main tab and closes the screen.
 */
package com.evtenia.yy.SearchCar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtenia.yy.Bean.CarDetailBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.Constans.YYOptions;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.R;
import com.evtenia.yy.User.IdentificationAty;
import com.evtenia.yy.User.LoginAty;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.tools.NetHelper;
import com.evtenia.yy.tools.YYRunner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详情
 */
public class CarDetailAty extends YYBaseActivity implements OnClickListener,
		RequestInterface {
	private ImageView mIv_back, mIv_carimg;
	private TextView mTv_callservice, mTv_nowhire, mTv_carnameinfo,
			mTv_moneykm, mTv_moneyhour, mTv_btn_price, mTv_distance,
			mTv_location, mTv_electric, mTv_leftmileage;
	/**
	 * Both values are pixels; picWidth is the width of each tag in the two info rows, set once in
	 * initviews.
	 */
	private int screenWidth, picWidth;
	private LinearLayout mLl_first, mLl_second;
	/**
	 * Each dialog stays null until its first show, is built once and then reused for later taps.
	 */
	private Dialog priceDlg, callDlg, alertDlg;
	/**
	 * Tags go to YYRunner.getData and come back in onComplete to tell replies apart; they only
	 * need to differ from each other.
	 */
	private static final int TAG_CARDETAIL = 0x4209;
	private static final int TAG_ADDORDER = 0x420A;
	private static final int TAG_AUTHOR = 0x420B;
	/**
	 * Null until a detail reply parses; initData, showPriceDialog and the order confirm button all
	 * read it.
	 */
	private CarDetailBean carDetailBean;
	private RelativeLayout rl_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_car_detail);
		((YYApplication) getApplication()).addActivity(this);
		// Views are bound before any request, so a reply arriving in onComplete always has views
		// to fill.
		initviews();
		registReceiver();
		// A true result from checkNetwork is treated as no connection: only the toast appears and
		// nothing is requested, so the screen stays unfilled.
		if (NetHelper.checkNetwork(CarDetailAty.this)) {
			MyUtils.showToast(CarDetailAty.this, "暂无网络，请检查网络连接");
		} else {
			// The progress shown here is dismissed in onError or onComplete, whichever answers the
			// request.
			dialogShow();
			requestData();
			MobclickAgent.onEvent(CarDetailAty.this, "open_carinfo");
		}
	}

	/**
	 * Any broadcast with action "cardetailaty" finishes this screen, whatever its extras.
	 */
	BroadcastReceiver myrBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cardetailaty");
		registerReceiver(myrBroadcastReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; without it the receiver would stay registered
		// after the activity is gone.
		unregisterReceiver(myrBroadcastReceiver);
		super.onDestroy();
	}

	// 设置下车辆数据
	private void initData() {
		// Runs only after json2CarDetail returned a bean. Each call appends new tag views to both
		// rows, so a second call would show every tag twice.
		ImageLoader.getInstance().displayImage(carDetailBean.getCarPhoto(),
				mIv_carimg, YYOptions.Option_CARDETAIL);
		mTv_carnameinfo.setText(carDetailBean.getMake()
				+ carDetailBean.getModel() + "  " + carDetailBean.getPlate());
		mTv_moneykm.setText(carDetailBean.getMileagePrice());// 公里
		mTv_moneyhour.setText(carDetailBean.getShowPrice());// 小时
		mTv_location.setText(carDetailBean.getParkLocAddress());
		mTv_distance.setText(MyUtils.km2m(carDetailBean.getDistance()));
		mTv_electric.setText("电量" + carDetailBean.getLeftPower());
		mTv_leftmileage.setText("预估续航里程：" + carDetailBean.getLeftMileage()
				+ "公里");

		// The first row gets three tags: colour, type and transmission label; the second gets
		// seats and full-charge range.
		mLl_first.addView(getTextView(picWidth, carDetailBean.getCarColor()));
		mLl_first.addView(getTextView(picWidth, carDetailBean.getCarType()));
		mLl_first.addView(getTextView(picWidth,
				getDangType(carDetailBean.getTransmission())));
		mLl_second
				.addView(getTextView(picWidth, carDetailBean.getCarSeat()));
		// The range tag uses WRAP_CONTENT rather than picWidth so the longer text is not clipped.
		mLl_second.addView(getTextView(LayoutParams.WRAP_CONTENT, "满电续航"
				+ carDetailBean.getMileage() + "公里"));
	}

	/**
	 * Maps "auto" and "manual" to their labels; any other value yields "未知". The String switch
	 * compares with equals, so case must match exactly.
	 */
	private String getDangType(String transmission) {
		String dangType = "";
		switch (transmission) {
		case "auto":
			dangType = "自动挡";

			break;
		case "manual":
			dangType = "手动挡";
			break;
		default:
			dangType = "未知";
			break;
		}
		return dangType;
	}

	// 设置下底部车辆信息数据
	@SuppressWarnings("deprecation")
	private TextView getTextView(int picWidth, String text) {
		// The picWidth parameter hides the field of the same name. Height is a fixed 43dp with a
		// 10dp right margin, while the 30 padding is in raw pixels, not dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(picWidth,
				MyUtils.dip2px(CarDetailAty.this, 43));
		lp.setMargins(0, 0, MyUtils.dip2px(CarDetailAty.this, 10), 0);
		TextView textView = new TextView(CarDetailAty.this);
		textView.setLayoutParams(lp);
		textView.setText(text);
		textView.setPadding(30, 0, 30, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(16);
		textView.setBackgroundResource(R.drawable.searchcaritem_bg);
		textView.setTextColor(Color.parseColor("#9b9ca1"));
		return textView;
	}

	@SuppressLint("NewApi")
	private void initviews() {
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		mTv_callservice = (TextView) findViewById(R.id.tv_callservice);
		mTv_nowhire = (TextView) findViewById(R.id.tv_nowhire);
		mTv_carnameinfo = (TextView) findViewById(R.id.tv_carnameinfo);
		mLl_first = (LinearLayout) findViewById(R.id.ll_firstinfo);
		mLl_second = (LinearLayout) findViewById(R.id.ll_secondinfo);
		mTv_moneykm = (TextView) findViewById(R.id.tv_moneykm);
		mTv_moneyhour = (TextView) findViewById(R.id.tv_moneyhour);
		mTv_btn_price = (TextView) findViewById(R.id.tv_btn_price);
		mIv_back = (ImageView) findViewById(R.id.iv_back);
		mIv_carimg = (ImageView) findViewById(R.id.iv_carimg);
		screenWidth = MyUtils.getScreenWidth(CarDetailAty.this);
		// Example: a 1080 px wide screen at density 3 gives 60dp = 180 px, so each tag is (1080 -
		// 180) / 3 = 300 px.
		picWidth = (screenWidth - MyUtils.dip2px(CarDetailAty.this, 60)) / 3;
		// Keeps a 750:422 aspect ratio; multiplying before dividing keeps precision, e.g. 1080 *
		// 422 / 750 = 607 px high.
		mIv_carimg.setLayoutParams(new RelativeLayout.LayoutParams(
				screenWidth, screenWidth * 422 / 750));
		mTv_distance = (TextView) findViewById(R.id.tv_distance);
		mTv_location = (TextView) findViewById(R.id.tv_location);
		mTv_electric = (TextView) findViewById(R.id.tv_electric);
		mTv_leftmileage = (TextView) findViewById(R.id.tv_leftmileage);
		// All five views share this activity as listener; onClick tells them apart by view ID.
		MyUtils.setViewsOnClick(this, mTv_callservice, mTv_nowhire, mIv_back,
				mTv_btn_price, rl_location);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_nowhire:
			// An empty skey means no login: the login screen opens and no request is sent.
			if (TextUtils.isEmpty(YYConstans.getUserInfoBean().getSkey())) {
				startActivity(new Intent(CarDetailAty.this, LoginAty.class));
				overridePendingTransition(R.anim.activity_up,
						R.anim.activity_push_no_anim);
				MyUtils.showToast(CarDetailAty.this, "您还未登录,请先登录");
				return;
			}
			if (NetHelper.checkNetwork(CarDetailAty.this)) {
				MyUtils.showToast(CarDetailAty.this, "暂无网络，请检查网络连接");
			} else {
				dialogShow();
				Map<String, String> map = new HashMap<String, String>();
				map.put("skey", YYConstans.getUserInfoBean().getSkey());
				// The reply comes back under TAG_AUTHOR and is handled by json2State.
				YYRunner.getData(TAG_AUTHOR, YYRunner.Method_POST,
						YYUrl.GETRENTERSTATE, map, CarDetailAty.this);
			}
			break;
		case R.id.tv_callservice:
			showCallDialog();
			break;
		case R.id.tv_btn_price:
			MobclickAgent.onEvent(CarDetailAty.this, "click_timeprice");
			showPriceDialog(CarDetailAty.this);
			break;
		case R.id.rl_location:
			// The map screen receives the coordinates this screen was started with, passed on as
			// strings, plus the name "cardetail".
			startActivity(new Intent(CarDetailAty.this,MapAty.class).putExtra("latitude", getIntent().getStringExtra("latitude")).putExtra("longitude", getIntent().getStringExtra("longitude")).putExtra("name", "cardetail"));
			overridePendingTransition(R.anim.activity_up,
					R.anim.activity_push_no_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Coordinates come from static fields on YYApplication turned into strings; carId comes from
	 * the starting intent.
	 */
	private void requestData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("lng", YYApplication.Longitude + "");
		map.put("lat", YYApplication.Latitude + "");
		map.put("carId", getIntent().getStringExtra("carId"));

		YYRunner.getData(TAG_CARDETAIL, YYRunner.Method_POST,
				YYUrl.GETCARDETAIL, map, this);
	}

	@Override
	public void onError(String error) {
		// Every failed request, whatever its tag, ends here with the same toast and no retry.
		MyUtils.showToast(CarDetailAty.this, "数据传输错误，请重试");
		progresssDialog.dismiss();
	}

	@Override
	public void onComplete(int tag, String json) {
		// Dismissed before the tag switch, so every reply closes the progress whether or not it
		// parses.
		progresssDialog.dismiss();
		switch (tag) {
		case TAG_CARDETAIL:
			// A null bean means errno was not "0" (a toast has already been shown) or parsing
			// failed; the screen then stays empty.
			carDetailBean = json2CarDetail(json);
			if (null != carDetailBean) {
				initData();
			}
			break;
		case TAG_AUTHOR:
			json2State(json);
			break;
		case TAG_ADDORDER:
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errno = jsonObject.getString("errno");
				// "0" is the only errno treated as success; otherwise the server's "error" text is
				// shown if present, else a generic message.
				if (!"0".equals(errno)) {
					MyUtils.showToast(
							CarDetailAty.this,
							jsonObject.has("error") ? jsonObject
									.getString("error") : "服务器错误");
					return;
				}
				// On success the pending-order flag is set, the main tab host switches to index 1
				// and this screen closes.
				YYApplication.TAGorder = "notcomplete";
				YYApplication.tabHost.setCurrentTab(1);
				finish();
			} catch (JSONException e) {
				MyUtils.showToast(CarDetailAty.this, "服务器错误");
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void json2State(String json) {
		// Both userState and depositState are read before branching, so a reply missing either key
		// is only logged, with no toast. Example: userState "1" with depositState "0" opens
		// AuthorizeAty, while "1" with "1" shows the order confirmation.
		if (!json.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errno = jsonObject.getString("errno");
				if (!"0".equals(errno)) {
					MyUtils.showToast(
							CarDetailAty.this,
							jsonObject.has("error") ? jsonObject
									.getString("error") : "服务器错误");
					return;
				}

				String userState = jsonObject.getString("userState");
				String depositState = jsonObject.getString("depositState");
				// "-1" sends the user to identification, "0" only reports review in progress, and
				// any other value goes on to the deposit check.
				if ("-1".equals(userState)) {
					startActivity(new Intent(CarDetailAty.this,
							IdentificationAty.class));
					overridePendingTransition(R.anim.activity_up,
							R.anim.activity_push_no_anim);
					MyUtils.showToast(CarDetailAty.this,
							"您可能未认证或资料正在审核");
				} else if ("0".equals(userState)) {
					MyUtils.showToast(CarDetailAty.this, "您的资料正在审核");
				} else {
					if ("0".equals(depositState)) {
						startActivity(new Intent(CarDetailAty.this,
								AuthorizeAty.class));
						overridePendingTransition(R.anim.activity_up,
								R.anim.activity_push_no_anim);
					} else {
						showOrderTimeDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null on an empty string, a nonzero errno or any JSON error. Every listed key is
	 * required: getString throws for a missing one, and the whole parse is then logged and dropped
	 * without a toast.
	 */
	private CarDetailBean json2CarDetail(String json) {
		if (!json.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				String errno = jsonObject.getString("errno");
				if (!"0".equals(errno)) {
					MyUtils.showToast(
							CarDetailAty.this,
							jsonObject.has("error") ? jsonObject
									.getString("error") : "服务器错误");
					return null;
				}
				// getString also accepts numeric JSON values and returns them as text, so each
				// field is kept as a string.
				String mileagePrice = jsonObject.getString("mileagePrice");
				String distance = jsonObject.getString("distance");
				String stayLng = jsonObject.getString("stayLng");
				String carPhoto = jsonObject.getString("carPhoto");
				String carId = jsonObject.getString("carId");
				String plate = jsonObject.getString("plate");
				String model = jsonObject.getString("model");
				String workdaypmPrice = jsonObject.getString("workdaypmPrice");
				String modifyTime = jsonObject.getString("modifyTime");
				String carColor = jsonObject.getString("carColor");
				String leftMileage = jsonObject.getString("leftMileage");
				String mileage = jsonObject.getString("mileage");
				String holidaypmPrice = jsonObject.getString("holidaypmPrice");
				String parkLocAddress = jsonObject.getString("parkLocAddress");
				String holidayamPrice = jsonObject.getString("holidayamPrice");
				String leftPower = jsonObject.getString("leftPower");
				String workdayamPrice = jsonObject.getString("workdayamPrice");
				String make = jsonObject.getString("make");
				String carSeat = jsonObject.getString("carSeat");
				String workdaypmPrice2 = jsonObject
						.getString("workdaypmPrice2");
				String holidaypmPrice2 = jsonObject
						.getString("holidaypmPrice2");
				String carType = jsonObject.getString("carType");
				String stayLat = jsonObject.getString("stayLat");

				String showPrice = jsonObject.getString("showPrice");
				String transmission = jsonObject.getString("transmission");
				// Arguments are positional, so their order must follow CarDetailBean's
				// constructor; make comes before workdayamPrice here although it was read later.
				return new CarDetailBean(mileagePrice, distance, stayLng,
						carPhoto, carId, plate, model, workdaypmPrice,
						modifyTime, carColor, leftMileage, mileage,
						holidaypmPrice, parkLocAddress, holidayamPrice,
						leftPower, make, workdayamPrice, carSeat,
						workdaypmPrice2, holidaypmPrice2, carType, stayLat,
						showPrice, transmission);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Built on the first tap after data has arrived. Later taps reuse the dialog, so the prices it
	 * shows are those from when it was built.
	 */
	public void showPriceDialog(Context context) {
		if (priceDlg == null) {
			// the dialog is only built once the car data has arrived
			if(null==carDetailBean){
				return;
			}
			priceDlg = new Dialog(context, R.style.ActionSheet);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.dlg_fenshiprice, null);
			// An oversized minimum width makes the layout ask for more width than any screen has,
			// so it stretches as wide as the window allows.
			layout.setMinimumWidth(10000);
			TextView tv_price_workday = (TextView) layout
					.findViewById(R.id.tv_price_workday);
			tv_price_workday.setText(carDetailBean.getWorkdayamPrice());
			TextView tv_price_workevening = (TextView) layout
					.findViewById(R.id.tv_price_workevening);
			tv_price_workevening.setText(carDetailBean.getWorkdaypmPrice());
			TextView tv_price_holidayday = (TextView) layout
					.findViewById(R.id.tv_price_holidayday);
			tv_price_holidayday.setText(carDetailBean.getHolidayamPrice());
			TextView tv_price_holidayevening = (TextView) layout
					.findViewById(R.id.tv_price_holidayevening);
			tv_price_holidayevening.setText(carDetailBean.getHolidaypmPrice());
			TextView tv_price_km = (TextView) layout
					.findViewById(R.id.tv_price_km);
			tv_price_km.setText(carDetailBean.getMileagePrice());
			ImageView iv_close = (ImageView) layout.findViewById(R.id.iv_close);
			iv_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					priceDlg.dismiss();
				}
			});
			Window w = priceDlg.getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.gravity = Gravity.CENTER;
			priceDlg.onWindowAttributesChanged(lp);
			priceDlg.setCanceledOnTouchOutside(true);
			priceDlg.setCancelable(true);
			priceDlg.setContentView(layout);
		}
		priceDlg.show();
	}

	/**
	 * The service number is read from the system config when the dialog is first built and is not
	 * refreshed on later shows.
	 */
	public void showCallDialog() {
		if (callDlg == null) {
			callDlg = new Dialog(CarDetailAty.this, R.style.MyDialog);
			View mDlgCallView = LayoutInflater.from(CarDetailAty.this).inflate(
					R.layout.dlg_call, null);
			TextView tv_cancel_txt = (TextView) mDlgCallView
					.findViewById(R.id.tv_cancel_txt);
			tv_cancel_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callDlg.dismiss();

				}
			});
			TextView tv_call_txt = (TextView) mDlgCallView.findViewById(R.id.tv_call_txt);
			final TextView tv_number = (TextView) mDlgCallView.findViewById(R.id.tv_number);
			tv_number.setText(YYConstans.getSysConfig().getReturnContent().getServicePhone());
			tv_call_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(CarDetailAty.this, "click_call");
					// ACTION_CALL dials straight away rather than opening the dialer, which on
					// Android needs the call-phone permission.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + tv_number.getText()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_up,
							R.anim.activity_push_no_anim);
					callDlg.dismiss();
				}
			});
			callDlg.setCanceledOnTouchOutside(false);
			callDlg.setContentView(mDlgCallView);
		}
		callDlg.show();
		// Window size is applied after every show; example: 1080 / 10 * 7 = 756 px wide, with
		// integer division before the multiply.
		Window dlgWindow = callDlg.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.width = MyUtils.getScreenWidth(CarDetailAty.this) / 10 * 7;
		dlgWindow.setAttributes(lp);
	}

	/**
	 * Transfer progress is ignored; only completion and error affect this screen.
	 */
	@Override
	public void onLoading(long count, long current) {
	}

	/**
	 * Reuses the dlg_login layout with its title, message and buttons retitled as an order-billing
	 * notice.
	 */
	public void showOrderTimeDialog() {
		if (alertDlg == null) {
			alertDlg = new Dialog(CarDetailAty.this, R.style.MyDialog);
			View mDlgOrderView = LayoutInflater.from(CarDetailAty.this).inflate(
					R.layout.dlg_login, null);
			((TextView) mDlgOrderView.findViewById(R.id.tv_title)).setText("提示");
			((TextView) mDlgOrderView.findViewById(R.id.tv_msg)).setText("订单创建15分钟后开始计费");
			TextView tv_cancel_txt = (TextView) mDlgOrderView
					.findViewById(R.id.tv_cancel_txt);
			tv_cancel_txt.setText("取消");
			tv_cancel_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDlg.dismiss();

				}
			});
			TextView tv_login_txt = (TextView) mDlgOrderView
					.findViewById(R.id.tv_login_txt);
			tv_login_txt.setText("确认");
			tv_login_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The renter-state check does not wait for the detail: without it no order is sent.
					if (null == carDetailBean) {
						alertDlg.dismiss();
						MyUtils.showToast(CarDetailAty.this, "数据传输错误，请重试");
						return;
					}
					// The add-order reply arrives under TAG_ADDORDER, and onComplete then switches
					// tabs or shows the server error.
					dialogShow();
					Map<String, String> params = new HashMap<String, String>();
					params.put("carId", carDetailBean.getCarId());
					params.put("skey", YYConstans.getUserInfoBean().getSkey());
					YYRunner.getData(TAG_ADDORDER, YYRunner.Method_POST,
							YYUrl.GETADDORDER, params, CarDetailAty.this);
					alertDlg.dismiss();
				}
			});
			alertDlg.setCanceledOnTouchOutside(false);
			alertDlg.setContentView(mDlgOrderView);
		}
		alertDlg.show();
		Window dlgWindow = alertDlg.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		// Example: 1080 / 5 * 4 = 864 px, so this dialog takes four fifths of the screen width,
		// wider than the call dialog.
		lp.width = MyUtils.getScreenWidth(CarDetailAty.this) / 5 * 4;
		dlgWindow.setAttributes(lp);
	}

}
