/*
 * Holds one order parsed from the order-list reply. It has no constructor or setters, so its
 * fields stay null unless a reflective JSON parser fills them, and all values, the total price
 * included, are kept as text.
 */
package com.evtenia.yy.Bean;

/** One order of the user's history. */
public class OrderBean {
	private String orderId;
	private String carThumb;
	private String make;
	private String model;
	private String plate;
	private String pickcarTime;
	private String parkLocAddress;
	private String totalPrice;
	private String orderState;

	public String getOrderId() {
		return orderId;
	}

	public String getCarThumb() {
		return carThumb;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getPlate() {
		return plate;
	}

	public String getPickcarTime() {
		return pickcarTime;
	}

	public String getParkLocAddress() {
		return parkLocAddress;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderState() {
		return orderState;
	}
}
