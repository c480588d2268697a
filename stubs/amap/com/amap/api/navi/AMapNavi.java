// Stand-in for the AMap SDK: AMapNavi, records route and navigation state (no rendering, no network).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.navi.model.NaviLatLng;
import java.util.List;

public class AMapNavi {
	public static final int DrivingDefault = 0;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;

	private static AMapNavi instance;

	private AMapNaviListener listener;
	private NaviLatLng destination;
	private boolean routeCalculated;
	private boolean naviStarted;
	private int naviMode;

	private AMapNavi() {}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) instance = new AMapNavi();
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	/**
	 * Only checks that both lists are non-empty and posts the outcome, ignoring waypoints and
	 * strategy, unlike AMap, which computes a real drive route.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		routeCalculated = ok;
		if (ok) destination = to.get(to.size() - 1);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (ok) listener.onCalculateRouteSuccess();
				else listener.onCalculateRouteFailure(2);
			}
		});
		return ok;
	}

	/**
	 * Only records the mode and a flag, unlike AMap, which starts guidance, or simulated driving
	 * in emulator mode, along the calculated route.
	 */
	public boolean startNavi(int mode) {
		if (!routeCalculated) return false;
		naviMode = mode;
		naviStarted = true;
		return true;
	}

	public void stopNavi() {
		naviStarted = false;
	}

	public NaviLatLng getDestination() {
		return destination;
	}

	public int getNaviMode() {
		return naviMode;
	}

	public boolean isNaviStarted() {
		return naviStarted;
	}
}
