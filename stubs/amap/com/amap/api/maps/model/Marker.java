// Stand-in for the AMap SDK: Marker (no rendering, no network).
package com.amap.api.maps.model;

import android.graphics.Point;
import com.amap.api.maps.AMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Marker {
	private static final AtomicInteger COUNTER = new AtomicInteger();

	private final String id = "Marker" + COUNTER.incrementAndGet();
	private final AMap map;
	private final List<Marker> owner; // the map's marker list
	private LatLng position;
	private BitmapDescriptor icon;
	private Object object;

	// Called by AMap.addMarker, which lives in another package.
	public Marker(AMap map, List<Marker> owner, MarkerOptions options) {
		this.map = map;
		this.owner = owner;
		this.position = options.getPosition();
		this.icon = options.getIcon();
	}

	public String getId() {
		return id;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	/**
	 * This stub turns the pixel into a fixed LatLng once, so the marker moves with the map, unlike
	 * AMap, where the marker stays at that screen position.
	 */
	public void setPositionByPixels(int x, int y) {
		position = map.getProjection().fromScreenLocation(new Point(x, y));
	}

	public void remove() {
		owner.remove(this);
	}
}
