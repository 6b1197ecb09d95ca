/*
 * Shows nearby cars in a pull-to-refresh XListView. It posts the app's stored longitude and
 * latitude to the car-list URL, and onComplete parses the JSON reply into CarBeans that replace
 * the adapter's contents. Location fixes arrive through getBdlocation while this activity is the
 * registered callback, which is set in onCreate and onResume and cleared in onPause and onStop.
 * Any fix other than a network exception sends a new request. requestComplete ends the refresh
 * indicator after each outcome, and a header view is shown when the list is empty.
 */
package com.evtenia.yy.SearchCar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtenia.yy.Bean.CarBean;
import com.evtenia.yy.Constans.YYUrl;
import com.evtenia.yy.R;
import com.evtenia.yy.YYApplication;
import com.evtenia.yy.base.YYBaseActivity;
import com.evtenia.yy.clicklistener.RequestInterface;
import com.evtenia.yy.tools.MyUtils;
import com.evtenia.yy.tools.NetHelper;
import com.evtenia.yy.tools.YYRunner;
import com.evtenia.yy.widget.XListView;
import com.evtenia.yy.widget.YYNotdataView;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCarActivity extends YYBaseActivity implements
		XListView.IXListViewListener, RequestInterface,
		YYApplication.OnGetLocationlistener {

	private CarItemAdapter mCarAdapter;
	private XListView mCarlist = null;
	private List<CarBean> mCarItems;
	private ImageView Bitmap_Location;
	private YYNotdataView notdataView;
	/**
	 * Time of the last back press in milliseconds; starting at 0 means the first press always
	 * shows the exit tip.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchcar_activity);
		((YYApplication) getApplication()).addActivity(this);

		Bitmap_Location = (ImageView) findViewById(R.id.Bitmap_Location);
		Bitmap_Location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SearchCarActivity.this, MapAty.class)
						.putExtra("name", "searchcaraty"));
				overridePendingTransition(R.anim.activity_up,
						R.anim.activity_push_no_anim);
			}
		});

		mCarlist = (XListView) findViewById(R.id.carlist);
		mCarlist.setPullRefreshEnable(true);// 设置支持下拉刷新
		mCarlist.setPullLoadEnable(false);// 设置不支持上拉加载
		mCarlist.setXListViewListener(this);
		mCarlist.setOverScrollMode(XListView.OVER_SCROLL_NEVER);

		// The adapter keeps this same list object and refills it in replaceData.
		mCarItems = new ArrayList<CarBean>();
		mCarAdapter = new CarItemAdapter(this, mCarItems);

		notdataView = new YYNotdataView(this);
		notdataView.setMessage("抱歉！\n车辆全部租出去了哦，下次快点来吧...");
		// The empty-state view lives inside the list as a header, and onComplete shows or hides it
		// from the adapter count.
		mCarlist.addHeaderView(notdataView);
		mCarlist.setAdapter(mCarAdapter);

		YYApplication.setLocationIFC(this);// 设置定位回调
		// When checkNetwork returns true, only a toast is shown: no request is sent and location
		// is not started.
		if (NetHelper.checkNetwork(this)) {
			MyUtils.showToast(SearchCarActivity.this, "暂无网络，请检查网络连接");
		} else {
			dialogShow();
			// A request goes out at once with whatever coordinates are stored, and a location
			// request is started; the later fix arrives in getBdlocation and sends a second
			// request with fresh coordinates.
			GetLocationCar();
			if (YYApplication.mLocationClient.isStarted()) {
				YYApplication.mLocationClient.requestLocation();
			} else {
				YYApplication.mLocationClient.start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		YYApplication.setLocationIFC(this);// 设置定位回调
		// The client restarts if onStop stopped it, or if TAGsearchCar was set elsewhere. The flag
		// is cleared afterwards, so one setting causes only one restart.
		if (!YYApplication.mLocationClient.isStarted()
				|| !YYApplication.TAGsearchCar.isEmpty()) {
			YYApplication.mLocationClient.start();
			YYApplication.TAGsearchCar = "";
		}

		// Ends any refresh indicator left running while the activity was away.
		requestComplete();
	}

	@Override
	protected void onPause() {
		YYApplication.setLocationIFC(null);// 设置定位回调为空
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		YYApplication.setLocationIFC(null);// 设置定位回调为空
		// Stopping here pairs with the restart check in onResume.
		YYApplication.mLocationClient.stop();
	}

	/**
	 * 获取服务器的车辆列表
	 */
	private void GetLocationCar() {
		Map<String, String> map = new HashMap<String, String>();
		// The coordinates are sent as the string form of whatever YYApplication holds when this is
		// called, which may be from an earlier fix.
		map.put("lng", YYApplication.Longitude + "");
		map.put("lat", YYApplication.Latitude + "");

		// Tag 0 identifies the request, but onComplete does not read the tag.
		YYRunner.getData(0, YYRunner.Method_POST, YYUrl.GETCARLIST, map,
				SearchCarActivity.this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a press at time t shows the tip and stores t; a second press at t+1500
			// exits the app; a press at t+2500 would show the tip again and store the new time.
			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(this, getResources().getString(R.string.app_exit_tip),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				((YYApplication) getApplication()).exit();
			}
			// Returning true keeps the default back handling from finishing just this activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		if (NetHelper.checkNetwork(this)) {
			MyUtils.showToast(SearchCarActivity.this, "暂无网络，请检查网络连接");
			// Without a network, the pull indicator is stopped at once, since no reply will come
			// to stop it.
			requestComplete();
		} else {
			GetLocationCar();
			// Refreshing sends a request now and asks for a new fix, whose callback sends another
			// request.
			YYApplication.mLocationClient.requestLocation();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onLoading(long total, long current) {
	}

	@Override
	public void onError(String msg) {
		requestComplete();
		progresssDialog.dismiss();
		MyUtils.showToast(SearchCarActivity.this, "数据传输错误，请重试");
	}

	@Override
	@SuppressLint("NewApi")
	public void onComplete(int tag, String json) {
		requestComplete();
		progresssDialog.dismiss();

		// A null result means an empty reply, a server error or a parse failure; in that case the
		// current rows are kept.
		ArrayList<CarBean> carList = json2CarList(json);
		if (carList != null) {
			// The field now points at the parsed list, while the adapter keeps its own list and
			// receives copies of the items.
			mCarItems = carList;
			mCarAdapter.replaceData(carList);
			mCarAdapter.notifyDataSetChanged();
		}
		// The empty-state view follows the adapter count, so after a failed reply it reflects the
		// rows kept from before.
		if (mCarAdapter.getCount() == 0) {
			notdataView.setVisible(true);
		} else {
			notdataView.setVisible(false);
		}
	}

	@SuppressLint("NewApi")
	private ArrayList<CarBean> json2CarList(String json) {
		ArrayList<CarBean> carList;
		try {
			// An empty reply returns null without a toast.
			if (!json.isEmpty()) {
				JSONObject mJSONObject = new JSONObject(json);
				// A missing errno throws JSONException, which the catch below turns into a null
				// result.
				String errno = mJSONObject.getString("errno");

				// errno is compared as text, so a reply with errno "0" counts as success.
				if ("0".equals(errno)) {
					JSONArray mJSONArray = mJSONObject.getJSONArray("carList");
					carList = new ArrayList<CarBean>();

					// Every listed field is required. getString throws on the first missing key,
					// and the whole list is then discarded as null rather than returned partly
					// filled.
					for (int i = 0; i < mJSONArray.length(); i++) {
						JSONObject dataJSONObject = (JSONObject) mJSONArray.get(i);

						String thumbnail = dataJSONObject.getString("thumbnail");
						String price = dataJSONObject.getString("price");
						String mileage = dataJSONObject.getString("mileage");
						String make = dataJSONObject.getString("make");
						String carId = dataJSONObject.getString("carId");
						String lat = dataJSONObject.getString("lat");
						String distance = dataJSONObject.getString("distance");
						String leftMileage = dataJSONObject
								.getString("leftMileage");
						String modifyTime = dataJSONObject
								.getString("modifyTime");
						String lng = dataJSONObject.getString("lng");
						String model = dataJSONObject.getString("model");
						String defi = dataJSONObject.getString("defi");
						carList.add(new CarBean(thumbnail, price, mileage,
								make, carId, lat, distance, leftMileage,
								modifyTime, lng, model, defi));
					}
				} else if (mJSONObject.has("error")) {
					// When the server supplies an error text, it is shown to the user as is.
					String error = mJSONObject.getString("error");
					MyUtils.showToast(SearchCarActivity.this, error);
					return null;
				} else {
					MyUtils.showToast(SearchCarActivity.this, "服务器错误");
					return null;
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			// Parse failures return null with no toast; only the stack trace is printed.
			carList = null;
			e.printStackTrace();
		}
		return carList;
	}

	@Override
	public void getBdlocation(BDLocation location) {
		if (location != null) {
			// After a network failure during location, no request is sent; only the indicator is
			// stopped.
			if (location.getLocType() == BDLocation.TypeNetWorkException) {
				MyUtils.showToast(SearchCarActivity.this, "定位失败，请检查网络是否通畅");
				requestComplete();
			} else {
				GetLocationCar();
			}
		} else {
			requestComplete();
			MyUtils.showToast(SearchCarActivity.this, "定位失败，请重试");
		}
	}

	/**
	 * Called after every outcome so the pull-to-refresh header never stays spinning; it also stops
	 * load-more and sets the fixed refresh-time label.
	 */
	private void requestComplete() {
		mCarlist.stopRefresh();
		mCarlist.stopLoadMore();
		mCarlist.setRefreshTime("刚刚");
	}
}
