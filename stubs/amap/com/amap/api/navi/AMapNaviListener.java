// Stand-in for the AMap SDK: AMapNaviListener (no rendering, no network).
package com.amap.api.navi;

public interface AMapNaviListener {
	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);
}
