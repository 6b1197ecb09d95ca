/*
 * Holds one car from the nearby-car list as immutable strings, set once by the constructor and
 * read through getters; coordinates and distance stay text, so callers parse them.
 */
package com.evtenia.yy.Bean;

/** A nearby car as GETCARLIST lists it; distance is in km. */
public class CarBean {
	private final String thumbnail;
	private final String price;
	private final String make;
	private final String carId;
	private final String lat;
	private final String distance;
	private final String leftMileage;
	private final String lng;
	private final String model;

	/**
	 * Takes twelve values but keeps nine. mileage, modifyTime and defi are accepted and dropped,
	 * so no getter returns them. Every argument is a String, so the compiler cannot catch two
	 * swapped arguments.
	 */
	public CarBean(String thumbnail, String price, String mileage, String make, String carId,
			String lat, String distance, String leftMileage, String modifyTime, String lng, String model,
			String defi) {
		this.thumbnail = thumbnail;
		this.price = price;
		this.make = make;
		this.carId = carId;
		this.lat = lat;
		this.distance = distance;
		this.leftMileage = leftMileage;
		this.lng = lng;
		this.model = model;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getPrice() {
		return price;
	}

	public String getMake() {
		return make;
	}

	public String getCarId() {
		return carId;
	}

	public String getLat() {
		return lat;
	}

	public String getDistance() {
		return distance;
	}

	public String getLeftMileage() {
		return leftMileage;
	}

	public String getLng() {
		return lng;
	}

	public String getModel() {
		return model;
	}
}
