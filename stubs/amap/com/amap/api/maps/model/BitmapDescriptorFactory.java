// Stand-in for the AMap SDK: BitmapDescriptorFactory (no rendering, no network).
package com.amap.api.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {}

	// Size from the view's LayoutParams when positive, else its measured size.
	public static BitmapDescriptor fromView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int w = lp != null ? lp.width : 0;
		int h = lp != null ? lp.height : 0;
		if (w <= 0 || h <= 0) {
			if (view.getMeasuredWidth() == 0 && view.getMeasuredHeight() == 0) {
				int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				view.measure(spec, spec);
			}
			if (w <= 0) w = view.getMeasuredWidth();
			if (h <= 0) h = view.getMeasuredHeight();
		}
		return new BitmapDescriptor(view, w, h);
	}
}
