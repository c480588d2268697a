// Stand-in for the AMap SDK: WalkRouteResult, unused here (no rendering, no network).
package com.amap.api.services.route;

public class WalkRouteResult {
}
