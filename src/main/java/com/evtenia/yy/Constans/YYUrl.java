package com.evtenia.yy.Constans;

/**
 * The server's endpoints, all under one base URL read from the system property yy.server.url
 * (by default this machine's loopback).
 */
public class YYUrl {
	public static final String BASE = System.getProperty("yy.server.url", "http://127.0.0.1:8080/");
	public static final String GETCARLIST = BASE + "car/list";
	public static final String GETCARDETAIL = BASE + "car/detail";
	public static final String GETRENTERSTATE = BASE + "user/renterState";
	public static final String GETADDORDER = BASE + "order/add";
	public static final String GETUNDOORDEDETAIL = BASE + "order/undo";
	public static final String GETORDERLIST = BASE + "order/list";
	public static final String GETCOUNTORDERS = BASE + "order/count";
	public static final String GETUSERINFO = BASE + "user/info";
	public static final String ADDPHONEUSE = BASE + "user/phone";
	public static final String GETSYSCONFIG = BASE + "sys/config";
	public static final String GETADPHOTOS = BASE + "ad/photos";
	/** The order detail page; the order id follows. */
	public static final String ORDERDETAIL = BASE + "order/detail?orderId=";
}
