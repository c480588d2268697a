// Stand-in for the AMap SDK: UiSettings (no rendering, no network).
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControlsEnabled = true;

	UiSettings() {}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}
}
