/*
 * Holds one car's detail as immutable strings, set by a single positional constructor and read
 * through getters. Prices come in four time slots (workday or holiday, am or pm) plus mileagePrice
 * and showPrice, all kept as text for the caller to format or parse.
 */
package com.evtenia.yy.Bean;

/** One car as GETCARDETAIL describes it; distance is in km. */
public class CarDetailBean {
	private final String mileagePrice;
	private final String distance;
	private final String carPhoto;
	private final String carId;
	private final String plate;
	private final String model;
	private final String workdaypmPrice;
	private final String carColor;
	private final String leftMileage;
	private final String mileage;
	private final String holidaypmPrice;
	private final String parkLocAddress;
	private final String holidayamPrice;
	private final String leftPower;
	private final String make;
	private final String workdayamPrice;
	private final String carSeat;
	private final String carType;
	private final String showPrice;
	private final String transmission;

	/**
	 * Takes twenty-five values but keeps twenty. stayLng, stayLat, modifyTime, workdaypmPrice2 and
	 * holidaypmPrice2 are dropped, so this bean carries no coordinates. Every argument is a
	 * String, so a call that shifts one argument still compiles and silently fills the wrong
	 * fields. Keep the caller's order in step with this list.
	 */
	public CarDetailBean(String mileagePrice, String distance, String stayLng, String carPhoto,
			String carId, String plate, String model, String workdaypmPrice, String modifyTime,
			String carColor, String leftMileage, String mileage, String holidaypmPrice,
			String parkLocAddress, String holidayamPrice, String leftPower, String make,
			String workdayamPrice, String carSeat, String workdaypmPrice2, String holidaypmPrice2,
			String carType, String stayLat, String showPrice, String transmission) {
		this.mileagePrice = mileagePrice;
		this.distance = distance;
		this.carPhoto = carPhoto;
		this.carId = carId;
		this.plate = plate;
		this.model = model;
		this.workdaypmPrice = workdaypmPrice;
		this.carColor = carColor;
		this.leftMileage = leftMileage;
		this.mileage = mileage;
		this.holidaypmPrice = holidaypmPrice;
		this.parkLocAddress = parkLocAddress;
		this.holidayamPrice = holidayamPrice;
		this.leftPower = leftPower;
		this.make = make;
		this.workdayamPrice = workdayamPrice;
		this.carSeat = carSeat;
		this.carType = carType;
		this.showPrice = showPrice;
		this.transmission = transmission;
	}

	public String getMileagePrice() {
		return mileagePrice;
	}

	public String getDistance() {
		return distance;
	}

	public String getCarPhoto() {
		return carPhoto;
	}

	public String getCarId() {
		return carId;
	}

	public String getPlate() {
		return plate;
	}

	public String getModel() {
		return model;
	}

	public String getWorkdaypmPrice() {
		return workdaypmPrice;
	}

	public String getCarColor() {
		return carColor;
	}

	public String getLeftMileage() {
		return leftMileage;
	}

	public String getMileage() {
		return mileage;
	}

	public String getHolidaypmPrice() {
		return holidaypmPrice;
	}

	public String getParkLocAddress() {
		return parkLocAddress;
	}

	public String getHolidayamPrice() {
		return holidayamPrice;
	}

	public String getLeftPower() {
		return leftPower;
	}

	public String getMake() {
		return make;
	}

	public String getWorkdayamPrice() {
		return workdayamPrice;
	}

	public String getCarSeat() {
		return carSeat;
	}

	public String getCarType() {
		return carType;
	}

	public String getShowPrice() {
		return showPrice;
	}

	public String getTransmission() {
		return transmission;
	}
}
