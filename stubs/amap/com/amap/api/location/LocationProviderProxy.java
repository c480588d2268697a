// Stand-in for the AMap SDK: LocationProviderProxy (no rendering, no network).
package com.amap.api.location;

public class LocationProviderProxy {
	public static final String AMapNetwork = "lbs";
}
