// Stand-in for the AMap SDK: PoiOverlay, POI markers on the map (no rendering, no network).
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> pois;
	private final List<Marker> markers = new ArrayList<Marker>();

	public PoiOverlay(AMap map, List<PoiItem> pois) {
		this.map = map;
		this.pois = pois != null ? pois : new ArrayList<PoiItem>();
	}

	protected BitmapDescriptor getBitmapDescriptor(int index) {
		return null;
	}

	public void addToMap() {
		for (int i = 0; i < pois.size(); i++) {
			LatLonPoint p = pois.get(i).getLatLonPoint();
			markers.add(map.addMarker(new MarkerOptions()
					.position(new LatLng(p.getLatitude(), p.getLongitude()))
					.icon(getBitmapDescriptor(i))));
		}
	}

	public void removeFromMap() {
		for (Marker m : markers) m.remove();
		markers.clear();
	}

	public void zoomToSpan() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (PoiItem item : pois) {
			LatLonPoint p = item.getLatLonPoint();
			points.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
		zoomTo(map, points);
	}

	public int getPoiIndex(Marker marker) {
		for (int i = 0; i < markers.size(); i++) {
			if (markers.get(i).getId().equals(marker.getId())) return i;
		}
		return -1;
	}

	public PoiItem getPoiItem(int index) {
		return pois.get(index);
	}

	// Centres on the points' bounding box; the zoom lets the larger span fill about 500 px.
	static void zoomTo(AMap map, List<LatLng> points) {
		if (points.isEmpty()) return;
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		// Unlike the SDK overlay, which fits the bounds to the real map view, this zoom ignores
		// the view's size; points that all coincide get a fixed 16.
		float zoom = span <= 0 ? 16f
				: (float) Math.floor(Math.log(500 * 360.0 / (256 * span)) / Math.log(2));
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(centre, zoom));
	}
}
