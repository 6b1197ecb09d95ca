package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (a device and a server that can't be had here). It
 * carries a fix taken from Android's LocationManager, or the failure type when there was none.
 */
public class BDLocation {
	/** A fix from the GPS provider. */
	public static final int TypeGpsLocation = 1;
	/** A fix from the network provider. */
	public static final int TypeNetWorkLocation = 2;
	/** No fix could be had although the device has a network. */
	public static final int TypeCriteriaException = 3;
	/** No fix could be had and the device has no network. */
	public static final int TypeNetWorkException = 4;

	private final double latitude;
	private final double longitude;
	private final int locType;

	public BDLocation(double latitude, double longitude, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getLocType() {
		return locType;
	}
}
