/*
 * Gives each kind of on-screen marker a size as a fraction of the display's width or height.
 */
package com.jy.sptcc.conf;

import android.util.DisplayMetrics;

public enum ScaleEnum {
	DOT(0.035), MARK(0.061), MARK_(0.076), DING(0.099), CHURU(0.071), LOCATION(0.123);

	private Double scale;

	ScaleEnum(Double scale) {
		this.scale = scale;
	}

	public final int w(DisplayMetrics dm) {
		// The product is truncated toward zero; for example, DOT on a 1080-pixel-wide screen gives
		// (int)37.8 = 37.
		return (int) (dm.widthPixels * scale);
	}

	public final int h(DisplayMetrics dm) {
		return (int) (dm.heightPixels * scale);
	}
}
