// Stand-in for the AMap SDK: CameraUpdateFactory (no rendering, no network).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, 0f);
	}

	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null, 0f);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, 1f);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, null, -1f);
	}
}
