package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device and a server that can't be had here). It
 * hands on to Android's LocationManager: each request delivers the last known fix (GPS first, then
 * network) to the registered listeners on the main thread, or a failure type when there is none.
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts locating and delivers a first fix. */
	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Delivers one fix while started; does nothing when stopped. */
	public void requestLocation() {
		if (!started) {
			return;
		}
		final BDLocation location = currentLocation();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation currentLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gps != null) {
				return new BDLocation(gps.getLatitude(), gps.getLongitude(), BDLocation.TypeGpsLocation);
			}
			Location net = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (net != null) {
				return new BDLocation(net.getLatitude(), net.getLongitude(), BDLocation.TypeNetWorkLocation);
			}
		} catch (SecurityException e) {
			// no location permission: reported as a failed fix below
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		int type = info != null && info.isConnected() ? BDLocation.TypeCriteriaException
				: BDLocation.TypeNetWorkException;
		return new BDLocation(0, 0, type);
	}
}
