// Stand-in for Belmetix's SDK (ad service, plain): the app's info, whose sub-source id names the app to the offers it posts.
package com.belmetix.mobile.models;

public class AppInfo {
	private final String subSourceId;

	public AppInfo(String subSourceId) {
		this.subSourceId = subSourceId;
	}

	public String getSubSourceId() {
		return subSourceId;
	}
}
