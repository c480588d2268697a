// Stand-in for the AMap SDK: BitmapDescriptor, a marker icon (no rendering, no network).
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
	private final View view;
	private final int width, height;

	BitmapDescriptor(View view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	public View getView() {
		return view;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
