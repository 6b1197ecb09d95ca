package com.evtenia.yy.Bean;

/** One car of a car list, as DataBackInterface hands it back. */
public class CarListBean extends CarListItemBean {
	public CarListBean(String make, String model, String price, double pricePerMileage,
			int overMileage, String carFrontPhoto) {
		super(make, model, price, pricePerMileage, overMileage, carFrontPhoto);
	}
}
