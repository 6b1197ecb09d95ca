/*
 * Wraps the order-list reply. Only the list can be read, since errno has no getter.
 */
package com.evtenia.yy.Bean;

import java.util.ArrayList;

/** Reply to GETORDERLIST. */
public class OrderListBean {
	private int errno;
	private ArrayList<OrderBean> orderList;

	public ArrayList<OrderBean> getOrderList() {
		return orderList;
	}
}
