/*
 * Holds the server endpoints the app calls, each built from a fixed address and path. url() can
 * point every endpoint at another server through a system property, and it appends the query
 * start.
 */
package com.jy.sptcc.conf;

public enum UrlEnum {
	WDINFO("http://203.0.113.1:12900/handapp_pms/nearby"), WDSELECT(
			"http://203.0.113.1:12900/handapp_pms/search"), WDJIUCUO(
			"http://203.0.113.1:12900/handapp_pms/correction"), WDPARKIDS(
			"http://203.0.113.1:12900/handapp_pms/collection"), WDFANKUI(
			"http://203.0.113.1:12900/handapp_pms/feedback"), UPDATEHOST(
			"http://203.0.113.1:12900/handapp_pms/AppUpdateServlet"), UPDATEURL(
			"http://203.0.113.1:12900/handapp_pms/pms.apk"), NEWS("http://203.0.113.1:12900/News"), WDCOUNT(
			"http://203.0.113.1:12900/handapp_pms/statistics");

	private String url;

	/**
	 * Public and static, so a change here alters the ending of every later url() call on every
	 * constant.
	 */
	public static String defalultParam = "?";

	UrlEnum(String url) {
		this.url = url;
	}

	public final String url() {
		// The setting sptcc.server (a system property) takes the place of the address named above.
		return url.replace("http://203.0.113.1:12900", System.getProperty("sptcc.server", "http://203.0.113.1:12900")) + defalultParam;
	}

}
