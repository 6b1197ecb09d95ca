package com.evtenia.yy.Bean;

/** Reply to GETCOUNTORDERS: the sums over the user's orders (km, minutes, yuan). */
public class CountOrderBean {
	private int errno;
	private int mileages;
	private int times;
	private double rentals;

	public int getMileages() {
		return mileages;
	}

	public int getTimes() {
		return times;
	}

	public double getRentals() {
		return rentals;
	}
}
