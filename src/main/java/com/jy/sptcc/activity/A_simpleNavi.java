/*
 * Plans a driving route from ma.myLatLng to the lat/lng extras, then navigates along it. The route
 * is requested from the shared AMapNavi in onCreate. onCalculateRouteSuccess starts emulated or
 * GPS navigation according to the isemulator extra, while a failure shows the no_result toast and
 * closes the screen. The AMapNaviView receives each lifecycle call, and navigation is stopped in
 * onDestroy.
 */
package com.jy.sptcc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航：从当前位置到extras的lat/lng，isemulator为true时模拟导航
 */
public class A_simpleNavi extends Activity implements AMapNaviListener {
	public MyApplication ma = null;
	private AMapNaviView mAMapNaviView;
	private AMapNavi mAMapNavi;
	private boolean isemulator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_simplenavi);
		ma = (MyApplication) this.getApplication();
		mAMapNaviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		mAMapNaviView.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		isemulator = bundle.getBoolean("isemulator", false);
		List<NaviLatLng> from = new ArrayList<NaviLatLng>();
		// With no known position the start list stays empty, and only the destination is passed.
		if (ma.myLatLng != null) {
			from.add(new NaviLatLng(ma.myLatLng.latitude, ma.myLatLng.longitude));
		}
		List<NaviLatLng> to = new ArrayList<NaviLatLng>();
		to.add(new NaviLatLng(bundle.getDouble("lat"), bundle.getDouble("lng")));

		mAMapNavi = AMapNavi.getInstance(this);
		// This activity must be the listener before the route is calculated, so that the result
		// callbacks below reach it.
		mAMapNavi.setAMapNaviListener(this);
		// null means no waypoints; DrivingDefault is the library's default driving strategy.
		mAMapNavi.calculateDriveRoute(from, to, null, AMapNavi.DrivingDefault);
	}

	@Override
	public void onCalculateRouteSuccess() {
		mAMapNavi.startNavi(isemulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAMapNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAMapNaviView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mAMapNaviView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNaviView.onDestroy();
		mAMapNavi.stopNavi();// 离开时停止导航
	}
}
