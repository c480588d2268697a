// Stand-in for the AMap SDK: RouteSearch, a straight-line drive route (no rendering, no network).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
	public static final int DrivingDefault = 0;

	public static class FromAndTo {
		private final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final List<LatLonPoint> passedByPoints;
		private final List<List<LatLonPoint>> avoidpolygons;
		private final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedByPoints = passedByPoints;
			this.avoidpolygons = avoidpolygons;
			this.avoidRoad = avoidRoad;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	private static final double EARTH_RADIUS = 6378137;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	// Replies rCode 0 with one path; a query without both ends gets rCode 2 and no result.
	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		FromAndTo ft = query != null ? query.getFromAndTo() : null;
		final DriveRouteResult result = ft == null || ft.getFrom() == null || ft.getTo() == null
				? null : route(ft.getFrom(), ft.getTo());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onDriveRouteSearched(result, result != null ? 0 : 2);
			}
		});
	}

	/**
	 * Builds one path of two steps along the straight great-circle line, with its length as the
	 * distance, unlike AMap, which returns road paths from its online service.
	 */
	private static DriveRouteResult route(LatLonPoint from, LatLonPoint to) {
		float d = (float) distance(from, to);
		String dir = DIRECTIONS[(int) Math.round(bearing(from, to) / 45) % 8];
		List<DriveStep> steps = new ArrayList<DriveStep>();
		steps.add(new DriveStep("从起点出发，向" + dir + "行驶" + Math.round(d) + "米", "起点", d, dir, "直行"));
		steps.add(new DriveStep("到达目的地", "终点", 0, dir, "到达"));
		return new DriveRouteResult(Collections.singletonList(new DrivePath(d, steps)), from, to);
	}

	private static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	// Initial bearing in degrees, 0 = north, clockwise, in [0, 360).
	private static double bearing(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double y = Math.sin(dLng) * Math.cos(lat2);
		double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}
}
