// Stand-in for the AMap SDK: AMapLocation, a fix with an error code (no rendering, no network).
package com.amap.api.location;

import android.location.Location;
import com.amap.api.maps.AMapException;

public class AMapLocation extends Location {
	private AMapException exception = new AMapException("success", 0);

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapException getAMapException() {
		return exception;
	}

	void setAMapException(AMapException exception) {
		this.exception = exception;
	}
}
