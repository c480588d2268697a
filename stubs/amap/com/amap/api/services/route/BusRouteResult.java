// Stand-in for the AMap SDK: BusRouteResult, unused here (no rendering, no network).
package com.amap.api.services.route;

public class BusRouteResult {
}
