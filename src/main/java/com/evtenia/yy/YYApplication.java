package com.evtenia.yy;

import android.app.Activity;
import android.app.Application;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: location for every screen (the last good fix and one listener), the main
 * screen's tab host, screen flags, and the open activities that exit() finishes.
 */
public class YYApplication extends Application {
	public interface OnGetLocationlistener {
		void getBdlocation(BDLocation bdLocation);
	}

	private static YYApplication application;
	private static OnGetLocationlistener locationlistener;
	public static LocationClient mLocationClient;
	public static double Latitude;
	public static double Longitude;
	public static String TAGsearchCar = "";
	public static String TAGorder = "";
	public static TabHost tabHost;
	private final List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					Latitude = location.getLatitude();
					Longitude = location.getLongitude();
				}
				if (locationlistener != null) {
					locationlistener.getBdlocation(location);
				}
			}
		});
	}

	public static YYApplication getApplication() {
		return application;
	}

	/** The screen that gets the location fixes; null for none. */
	public static void setLocationIFC(OnGetLocationlistener listener) {
		locationlistener = listener;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** Leaves the app: finishes every added activity. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
