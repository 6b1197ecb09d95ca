/*
 * Holds a car for the price pager. It is Serializable, so it can be passed in an Intent or Bundle
 * extra. Unlike the other car beans, the per-mileage price and the over-mileage count are numbers
 * here.
 */
package com.evtenia.yy.Bean;

import java.io.Serializable;

/** A car as the price pager shows it. */
public class CarListItemBean implements Serializable {
	/**
	 * Every field type is serializable (String, double, int), which keeps the whole bean
	 * serializable. A new field of another type must be too.
	 */
	private String make;
	private String model;
	private String price;
	private double pricePerMileage;
	private int overMileage;
	private String carFrontPhoto;

	public CarListItemBean(String make, String model, String price, double pricePerMileage,
			int overMileage, String carFrontPhoto) {
		this.make = make;
		this.model = model;
		this.price = price;
		this.pricePerMileage = pricePerMileage;
		this.overMileage = overMileage;
		this.carFrontPhoto = carFrontPhoto;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getPrice() {
		return price;
	}

	public double getPricePerMileage() {
		return pricePerMileage;
	}

	public int getOverMileage() {
		return overMileage;
	}

	public String getCarFrontPhoto() {
		return carFrontPhoto;
	}
}
