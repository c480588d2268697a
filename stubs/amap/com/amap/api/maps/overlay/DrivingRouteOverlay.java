// Stand-in for the AMap SDK: DrivingRouteOverlay, route markers on the map (no rendering, no network).
package com.amap.api.maps.overlay;

import android.content.Context;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLng start, end;
	private final List<Marker> markers = new ArrayList<Marker>();

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.path = path;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(end.getLatitude(), end.getLongitude());
	}

	// Steps carry no position here, so they are spread evenly between start and end.
	public void addToMap() {
		// The SDK overlay draws a route line from each step's own points; this stub adds markers
		// only.
		markers.add(map.addMarker(new MarkerOptions().position(start)));
		markers.add(map.addMarker(new MarkerOptions().position(end)));
		int n = path != null && path.getSteps() != null ? path.getSteps().size() : 0;
		for (int i = 0; i < n; i++) {
			double f = (i + 1) / (double) (n + 1);
			LatLng p = new LatLng(start.latitude + f * (end.latitude - start.latitude),
					start.longitude + f * (end.longitude - start.longitude));
			markers.add(map.addMarker(new MarkerOptions().position(p)));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) m.remove();
		markers.clear();
	}

	public void zoomToSpan() {
		// The SDK fits every path point; this fits only start and end.
		PoiOverlay.zoomTo(map, Arrays.asList(start, end));
	}
}
