/*
 * Shows a driving route from the app-wide current location (ma.myLatLng) to the entrance of the
 * park held in ma.myParkObj, and caches the first planned path in ma.myDrivePath. onCreate binds
 * the views, init sets up the map, the listeners and the RouteSearch object, and routeSearch then
 * starts the asynchronous query. init must run before routeSearch, because routeSearch uses the
 * RouteSearch object that init creates. The drive-route callback draws the result as an overlay
 * and fits the camera to it. The 详细 button opens the step view only once a path is cached, and the
 * navigation button passes the destination to A_simpleNavi.
 */
package com.jy.sptcc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;

/**
 * 规划驾车行驶路线
 */
public class A_map3 extends Activity {
	private AMap aMap;
	private MapView mapView;
	private UiSettings mUiSettings;
	
	private Button title_button2,dhbt;
	private ImageView title_ImageView1,mapbt_1,mapbt_2,mapbt_3;
	
	/**
	 * llpStart stays null while no location is known; llpEnd is always set by routeSearch, and the
	 * navigation button reads it.
	 */
	private LatLonPoint llpStart,llpEnd;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * Kept so that a later result removes the previously drawn route before drawing the new one.
	 */
	private DrivingRouteOverlay drivingRouteOverlay;
	
	/**
	 * Shared application state: myLatLng, myParkObj and archType are read here, and myDrivePath is
	 * written when a route arrives.
	 */
	public MyApplication ma = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_map);
		
		ma = (MyApplication)this.getApplication();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		mapbt_1 = (ImageView)findViewById(R.id.mapbt_1);mapbt_1.setVisibility(View.GONE);
		mapbt_2 = (ImageView)findViewById(R.id.mapbt_2);
		mapbt_3 = (ImageView)findViewById(R.id.mapbt_3);
		title_ImageView1 = (ImageView)findViewById(R.id.title_ImageView1);
		title_button2 = (Button)findViewById(R.id.title_button2);
		title_button2.setText("详细");title_button2.setVisibility(View.VISIBLE);
		dhbt = (Button)findViewById(R.id.dhbt);
		// The a_map layout is shared with the park-map screen, so its park info panel is hidden
		// here.
		findViewById(R.id.bottom_info).setVisibility(View.GONE);
		
		init();
		
		routeSearch();
	}
	
	private void init() {
		// aMap is null only on the first call, so the map setup and listener wiring happen once
		// per activity instance.
		if (aMap == null) {
			LatLng shanghai = new LatLng(31.230417, 121.4737);// 初始化默认中心点位置经纬度
			//定义初始中心点及缩放倍数
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
			mUiSettings.setZoomControlsEnabled(false);// 缩放按钮
			// Centres on the current location if one is known, otherwise on the fixed default
			// point, at zoom level 13.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ma.myLatLng!=null?ma.myLatLng:shanghai, 13));
			// 对amap添加各种事件监听器
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {// 对amap添加Camera改变监听
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					System.out.println("zoom level is:" + cameraPosition.zoom);// 地图放大倍数
				}
			});
			
			routeSearch = new RouteSearch(this);
			routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {

				public void onBusRouteSearched(BusRouteResult result, int rCode) {
					//定义路线的寻找结束后的动作
				}

				public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
					// ****实现路线图层*****//
					if(rCode == 0){
						if(result != null && result.getPaths() != null && result.getPaths().size() > 0){
							driveRouteResult = result;
							if(driveRouteResult != null){
								// Only the first returned path is drawn and cached; any other
								// paths are ignored.
								DrivePath drivePath = driveRouteResult.getPaths().get(0);
								
								if (drivingRouteOverlay != null) { 
									drivingRouteOverlay.removeFromMap(); 
								}
								//路线规划结果的呈现
								drivingRouteOverlay = new DrivingRouteOverlay(A_map3.this,aMap, drivePath,driveRouteResult.getStartPos(),driveRouteResult.getTargetPos()); 
								drivingRouteOverlay.addToMap(); 
								// Moves the camera so that the whole route, start to target, fits
								// on screen.
								drivingRouteOverlay.zoomToSpan();
								
								ma.myDrivePath = drivePath;//把数据缓存至全局变量
							}
						}else{
							Toast.makeText(A_map3.this, R.string.no_result, Toast.LENGTH_LONG).show();
						}
					}else if(rCode==27){
						Toast.makeText(A_map3.this, R.string.error_network, Toast.LENGTH_LONG).show();
					}else if(rCode==32){
						Toast.makeText(A_map3.this, R.string.error_key, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(A_map3.this, getString(R.string.error_other)+rCode, Toast.LENGTH_LONG).show();
					}
				}

				public void onWalkRouteSearched(WalkRouteResult result, int rCode) {}
			});
			
			title_ImageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			title_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The steps need a route; none is held until a search has succeeded.
					if (ma.myDrivePath == null) {
						Toast.makeText(A_map3.this, R.string.no_result, Toast.LENGTH_LONG).show();
						return;
					}
					Intent myIntent = new Intent();
					myIntent.setClass(A_map3.this,A_wdDrivePath.class);
					A_map3.this.startActivity(myIntent);
				}
			});
			mapbt_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aMap.animateCamera(CameraUpdateFactory.zoomIn());//缩放地图 
				}
			});
			mapbt_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aMap.animateCamera(CameraUpdateFactory.zoomOut());//缩放地图 
				}
			});
			
			dhbt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When archType is "64", navigation is refused with the error_64 message.
					if("64".equals(ma.archType)){
						Toast.makeText(A_map3.this, R.string.error_64, Toast.LENGTH_LONG).show();
					}else{
						Intent emulatorIntent = new Intent(A_map3.this,A_simpleNavi.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isemulator", false);
						// llpEnd is assigned in routeSearch before its early return, so it is set
						// even when no start location was available.
						bundle.putDouble("lat", llpEnd.getLatitude());
						bundle.putDouble("lng", llpEnd.getLongitude());
						emulatorIntent.putExtras(bundle);
						// Brings an existing A_simpleNavi instance to the front instead of
						// stacking a second one.
						emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						A_map3.this.startActivity(emulatorIntent);
					}
				}
			});
		}
	}
	
	/**
	 * This expects ma.myParkObj to be set already. The route runs from the current location to
	 * the park entrance coordinates; with no location known yet there is no route to search.
	 */
	private void routeSearch(){
		// Converts the map LatLng to the search LatLonPoint; for example, a location of (31.23,
		// 121.47) becomes a start point with the same latitude and longitude.
		llpStart = ma.myLatLng == null ? null : new LatLonPoint(ma.myLatLng.latitude,ma.myLatLng.longitude);
		llpEnd = new LatLonPoint(ma.myParkObj.entLati,ma.myParkObj.entLongi);
		if (llpStart == null) {
			Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
			return;
		}
		
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(llpStart, llpEnd);
		RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		// Returns immediately; the outcome arrives later in onDriveRouteSearched on the listener
		// set in init.
		routeSearch.calculateDriveRouteAsyn(driveRouteQuery);//异步路径规划驾车模式查询
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();// 此方法必须重写
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();// 此方法必须重写
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 此方法必须重写
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();// 此方法必须重写
	}
}
