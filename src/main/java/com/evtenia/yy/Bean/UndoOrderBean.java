package com.evtenia.yy.Bean;

import java.io.Serializable;

/** Reply to GETUNDOORDEDETAIL: the user's order that is not complete, if any. */
public class UndoOrderBean implements Serializable {
	private int errno;
	private OrderDetailBean returnContent;

	public int getErrno() {
		return errno;
	}

	public OrderDetailBean getReturnContent() {
		return returnContent;
	}

	/** The order in progress, with its car's position and its fees so far. */
	public static class OrderDetailBean implements Serializable {
		private String make;
		private String model;
		private String plate;
		private String parkLocAddress;
		private String pickcarTime;
		private double stayLat;
		private double stayLng;
		private FeeDetail feeDetail;

		public String getMake() {
			return make;
		}

		public String getModel() {
			return model;
		}

		public String getPlate() {
			return plate;
		}

		public String getParkLocAddress() {
			return parkLocAddress;
		}

		public String getPickcarTime() {
			return pickcarTime;
		}

		public double getStayLat() {
			return stayLat;
		}

		public double getStayLng() {
			return stayLng;
		}

		public FeeDetail getFeeDetail() {
			return feeDetail;
		}
	}

	/** Fees as the server works them out: minutes of use, time and mileage fees, and their sum. */
	public static class FeeDetail implements Serializable {
		private int useMinutes;
		private double timeFee;
		private double mileage;
		private double mileageFee;
		private double totalFee;

		public int getUseMinutes() {
			return useMinutes;
		}

		public double getTimeFee() {
			return timeFee;
		}

		public double getMileage() {
			return mileage;
		}

		public double getMileageFee() {
			return mileageFee;
		}

		public double getTotalFee() {
			return totalFee;
		}
	}
}
