// Stand-in for the AMap SDK: Projection, a linear screen/LatLng mapping (no rendering, no network).
package com.amap.api.maps;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private final AMap map;
	private final View view;

	Projection(AMap map, View view) {
		this.map = map;
		this.view = view;
	}

	/**
	 * Degrees map linearly on both axes here, unlike AMap, which projects with Web Mercator, so
	 * latitude spacing grows toward the poles.
	 */
	public Point toScreenLocation(LatLng latLng) {
		CameraPosition c = map.getCameraPosition();
		double ppd = pixelsPerDegree(c.zoom);
		double x = centreX() + (latLng.longitude - c.target.longitude) * ppd;
		double y = centreY() - (latLng.latitude - c.target.latitude) * ppd;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		CameraPosition c = map.getCameraPosition();
		double ppd = pixelsPerDegree(c.zoom);
		double lng = c.target.longitude + (point.x - centreX()) / ppd;
		double lat = c.target.latitude - (point.y - centreY()) / ppd;
		return new LatLng(lat, lng);
	}

	// 256 * 2^zoom pixels per 360 degrees, the same scale for latitude.
	private static double pixelsPerDegree(float zoom) {
		return 256 * Math.pow(2, zoom) / 360.0;
	}

	private double centreX() {
		int w = view.getWidth();
		if (w <= 0) w = metrics().widthPixels;
		return w / 2.0;
	}

	private double centreY() {
		int h = view.getHeight();
		if (h <= 0) h = metrics().heightPixels;
		return h / 2.0;
	}

	private DisplayMetrics metrics() {
		return view.getContext().getResources().getDisplayMetrics();
	}
}
