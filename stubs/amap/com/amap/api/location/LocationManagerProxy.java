// Stand-in for the AMap SDK: LocationManagerProxy, reads Android's last known location (no rendering, no network).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapException;

public class LocationManagerProxy {
	private Context context;
	private boolean gpsEnabled;
	private volatile boolean destroyed;

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
	}

	// One report per request, posted to the main looper.
	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// minTime and minDistance are ignored here; in the SDK they set how often updates repeat.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (destroyed || listener == null) return;
				Location last = lastKnown(LocationManager.NETWORK_PROVIDER);
				if (last == null && gpsEnabled) last = lastKnown(LocationManager.GPS_PROVIDER);
				AMapLocation result;
				if (last != null) {
					result = new AMapLocation(last);
				} else {
					result = new AMapLocation(provider);
					result.setAMapException(new AMapException("定位失败，无可用位置", 33));
				}
				listener.onLocationChanged(result);
			}
		});
	}

	public void destroy() {
		destroyed = true;
		context = null;
	}

	private Location lastKnown(String provider) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return lm != null ? lm.getLastKnownLocation(provider) : null;
		} catch (SecurityException e) {
			return null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
