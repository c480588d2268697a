// Stand-in for the AMap SDK: CameraUpdate, a pending camera change (no rendering, no network).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target; // null keeps the current target
	private final Float zoom; // null keeps the current zoom
	private final float zoomDelta;

	CameraUpdate(LatLng target, Float zoom, float zoomDelta) {
		this.target = target;
		this.zoom = zoom;
		this.zoomDelta = zoomDelta;
	}

	CameraPosition applyTo(CameraPosition current) {
		LatLng t = target != null ? target : current.target;
		float z = (zoom != null ? zoom : current.zoom) + zoomDelta;
		return new CameraPosition(t, z);
	}
}
