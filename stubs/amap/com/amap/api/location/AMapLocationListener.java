// Stand-in for the AMap SDK: AMapLocationListener (no rendering, no network).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
