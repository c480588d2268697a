/*
 * Shows parking lots on an AMap map around the device's network-based location and lets the user
 * act on one of them. Once the map has loaded, initLocation creates the location proxy and
 * getLocation moves the camera, draws a location marker and fetches nearby parks on a worker
 * thread. Worker threads never touch views: they post codes to mHandler, which uses 0 to draw park
 * markers, -1 to report a network error, 999 to remove the logo after 1.5 s and show the
 * disclaimer, and 998 to flag a newer version. Tapping a park marker enlarges it, records it in
 * marker_select and fills the bottom info panel, whose buttons open detail, entrance or navigation
 * screens. Current location, park list, selected park and the update and relocation flags are
 * shared with other screens through MyApplication (ma).
 */
package com.jy.sptcc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.conf.ScaleEnum;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.utils.HttpMethod;
import com.jy.sptcc.utils.UpdateApp;

import java.util.List;

public class A_main extends Activity {  

	private ImageView mapbt_1, mapbt_2,mapbt_3;
	private Button tbt_1,tbt_3;	
	private ImageButton tbt_2;
	private Button bbt_1,bbt_2,bbt_3;
	private Button mbt_1,mbt_2,mbt_x;
	private TextView bowei0,bowei1,bowei2,bowei_,juli,addr,shijian,shoufei,park_title,mdot_1;
	private LinearLayout bottom_info,bottom_menu;
	private RelativeLayout mapbts;
	private FrameLayout frame_content;
	private ImageView homeImage;
	
	private AMap aMap;
	private MapView mapView;
	private LocationManagerProxy mLocationManagerProxy;
	private UiSettings mUiSettings;
	/**
	 * Marker currently drawn at the enlarged size; the bottom panel buttons read its ParkObj and
	 * position, and the panel only becomes visible through setInfoWindow, which runs right after
	 * this is assigned.
	 */
	private Marker marker_select;
	
	/**
	 * Built on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow popWindow;//弹出窗口
	
	public MyApplication ma = null;
	/**
	 * Last park list fetched by this activity; onResume copies it back into ma.myListParkObj so
	 * the shared list matches the markers drawn here.
	 */
	private List<ParkObj> listParkObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);    
        
        ma = (MyApplication) getApplication();
        frame_content = (FrameLayout) findViewById(R.id.frame_content);
        mapView = (MapView) findViewById(R.id.map);
		// MapView needs its lifecycle calls forwarded, and onCreate must receive the saved bundle
		// before init calls getMap.
		mapView.onCreate(savedInstanceState);
	    bottom_menu = (LinearLayout) findViewById(R.id.bottom_menu);
	    bottom_info = (LinearLayout) findViewById(R.id.bottom_info);
	    mapbts = (RelativeLayout) findViewById(R.id.mapbts);
	    // Start with the menu and map buttons shown and the info panel hidden; setInfoWindow and
	    // map clicks swap bottom_info and mapbts back and forth.
	    bottom_menu.setVisibility(View.VISIBLE);
	    bottom_info.setVisibility(View.GONE);
	    mapbts.setVisibility(View.VISIBLE);
	    
	    tbt_1 = (Button) findViewById(R.id.tbt_1);
	    tbt_2 = (ImageButton) findViewById(R.id.tbt_2);
	    tbt_3 = (Button) findViewById(R.id.tbt_3);
	    bbt_1 = (Button) findViewById(R.id.bbt_1);
	    bbt_2 = (Button) findViewById(R.id.bbt_2);
	    bbt_3 = (Button) findViewById(R.id.bbt_3);
	    mbt_1 = (Button) findViewById(R.id.mbt_1);
	    mbt_2 = (Button) findViewById(R.id.mbt_2);
	    mbt_x = (Button) findViewById(R.id.mbt_x);
	    
	    homeImage = (ImageView) findViewById(R.id.homeImage);
	    homeImage.setVisibility(View.VISIBLE);
	    
	    mapbt_1 = (ImageView) findViewById(R.id.mapbt_1);
	    mapbt_2 = (ImageView) findViewById(R.id.mapbt_2);
	    mapbt_3 = (ImageView) findViewById(R.id.mapbt_3);
		mdot_1 = (TextView) findViewById(R.id.mdot_1);
		
		park_title = (TextView) findViewById(R.id.park_title);
		bowei0 = (TextView) findViewById(R.id.bowei0);
	    bowei1 = (TextView) findViewById(R.id.bowei1);
	    bowei_ = (TextView) findViewById(R.id.bowei_);
	    bowei2 = (TextView) findViewById(R.id.bowei2);
	    juli = (TextView) findViewById(R.id.juli);
	    addr = (TextView) findViewById(R.id.addr);
	    shijian = (TextView) findViewById(R.id.shijian);
	    shoufei = (TextView) findViewById(R.id.shoufei);
	    
	    // dm must be filled before any marker is drawn, because every icon size comes from
	    // ScaleEnum.w(dm).
	    this.dm = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    System.out.println("dm.widthPixels:"+dm.widthPixels+",dm.heightPixels:"+dm.heightPixels);
	    
	    init();
	    
		//延时1.5秒
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1500);
					Message msg = mHandler.obtainMessage();
					msg.what = 999;
    	    		mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		//check update
		if(!ma.needUpdate){
			new Thread() {
				public void run() {
					try {
						String temp = HttpMethod.access(UrlEnum.UPDATEHOST.url()+"&arg1=pms");
						int i = Integer.parseInt(temp.split(",")[0]);
						if(i>ma.appcode){ma.needUpdate = true;
							Message msg = mHandler.obtainMessage();
							msg.what = 998;
		    	    		mHandler.sendMessage(msg);
						}else{ma.needUpdate = false;}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there; this is the only path by which the
	 * worker threads change views.
	 */
	@SuppressLint("HandlerLeak")private final Handler mHandler = new Handler() {
	    @Override
		public void handleMessage(Message msg) {
	    	switch (msg.what) {
		    	// Hides the info panel if it is open, then adds one marker per park in
		    	// ma.myListParkObj at the MARK size, attaching the ParkObj so marker clicks can
		    	// read it back; an empty list shows no_park_1 instead.
		    	case 0:
		    		if(bottom_info.getVisibility()==View.VISIBLE){
		    			bottom_info.setVisibility(View.GONE);
			    		mapbts.setVisibility(View.VISIBLE);
		    		}
		    		for (ParkObj pi : ma.myListParkObj) {
			    		Bitmap bm  = BitmapFactory.decodeResource(getResources(),pi.getMarkResource());
			    		ImageView iv = new ImageView(A_main.this);
			    		int w = ScaleEnum.MARK.w(dm);
			    		iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
			    		iv.setImageBitmap(bm);
			    		Marker mk = aMap.addMarker(new MarkerOptions().position(new LatLng(pi.entLati, pi.entLongi)).icon(BitmapDescriptorFactory.fromView(iv)));
			    		mk.setObject(pi);
			    	}
		    		if(ma.myListParkObj.size()==0){
		    			Toast.makeText(A_main.this, R.string.no_park_1, Toast.LENGTH_LONG).show();
		    		}
		    		break;
		    	case 999:
		    		//去掉LOGO
		    		Animation animation = AnimationUtils.loadAnimation(A_main.this, R.anim.alpha_scale);
		    		homeImage.setAnimation(animation);
		    		frame_content.removeView(homeImage);
		    		//免责声明
		    		if(ma.sp.getInt("mzsm", 0)!=1){
		    			AlertDialog isExit = new AlertDialog.Builder(A_main.this).create();//创建对话框
		    			isExit.setTitle("免责声明");
		    			isExit.setMessage("　　本软件提供的信息可为用户出行提供参考，因信息更新等原因可能导致与实际信息有误，敬请谅解。");
		    			// Both buttons share one listener, but only the second one stores
		    			// anything; the first just closes the dialog.
		    			isExit.setButton("确定",listener);
		    			isExit.setButton2("不再提示",listener);
		    			isExit.show();//显示对话框
		    		}
		    		break;
		    	case 998:
		    		mdot_1.setVisibility(View.VISIBLE);
		    		// Shows the update dot and hands the update flow to UpdateApp.
		    		new UpdateApp(A_main.this).access();
		    		break;
		    	case -1:
		    		Toast.makeText(A_main.this, R.string.error_net, Toast.LENGTH_LONG).show();
		    		break;
	    	}
	    }
    };
    
    /**
     * BUTTON2 is the button set with setButton2; commit writes "mzsm"=1 synchronously, so the next
     * 999 message skips the dialog.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
				case DialogInterface.BUTTON2://不再提示
					SharedPreferences.Editor e = ma.sp.edit();
					e.putInt("mzsm", 1);
					e.commit();
					break;
			}
		}
	};
	
	private DisplayMetrics dm;

    //初始化AMap对象
 	private void init() {
 		// The null check makes map setup and map listeners run only once, while the button
 		// listeners below are attached on every init call.
 		if (aMap == null) {
 			aMap = mapView.getMap();
 			mUiSettings = aMap.getUiSettings();
 			mUiSettings.setZoomControlsEnabled(false);
 			
 			//初始地图缩放到城市范围
 			aMap.moveCamera(
    				CameraUpdateFactory.newLatLngZoom(new LatLng(31.230417, 121.4737), 11)
    		);
 			
 			//地图加载完成
 			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener(){
				@Override
				public void onMapLoaded() {
					initLocation();
				}
 			});
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition position) {
				}
				
				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					System.out.println("zoom level is:"+cameraPosition.zoom);
				}
			});
			
	 			
			//单击地图
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if(bottom_info.getVisibility()==View.VISIBLE){
						bottom_info.setVisibility(View.GONE);
			    		mapbts.setVisibility(View.VISIBLE);
					}
				}
	    	});
			
			//单击标记
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
				@Override
	    		public boolean onMarkerClick(Marker marker) {//选中改图标
					// Shrinks the previous selection back to the MARK size; any exception here is
					// swallowed so the new selection still goes ahead.
					if(marker_select!=null){
						try {
							ParkObj pi = (ParkObj) marker_select.getObject();
							Bitmap bm  = BitmapFactory.decodeResource(getResources(),pi.getMarkResource());
							ImageView iv = new ImageView(A_main.this);
				    		int w = ScaleEnum.MARK.w(dm);
				    		iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
				    		iv.setImageBitmap(bm);
				    		marker_select.setIcon(BitmapDescriptorFactory.fromView(iv));
						} catch (Exception e) { }
					}
					
					// Returns true only for markers carrying a ParkObj; the location marker has
					// none and returns false without changing the selection.
					boolean flag = true;
					ParkObj pi = (ParkObj) marker.getObject();
					if(pi==null){
						flag = false;
					}else{
						Bitmap bm  = BitmapFactory.decodeResource(getResources(),pi.getMarkResource());
						ImageView iv = new ImageView(A_main.this);
						int w = ScaleEnum.MARK_.w(dm);
						iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
						iv.setImageBitmap(bm);
						marker.setIcon(BitmapDescriptorFactory.fromView(iv));
						marker_select = marker;
						setInfoWindow(pi);
						// Zooms in only when farther out than 16: at zoom 13 the camera goes to 16
						// on the marker, while at zoom 17 it just pans and keeps 17.
						if(aMap.getCameraPosition().zoom<16f){
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
						}else{
							aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
						}
					}
			   	    return flag;
	    		}
	    	});
 		}
 		
 		tbt_1.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_search.class);
    			startActivity(myIntent);
    		}
    	});
    	
    	tbt_2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_map.class);
    			startActivity(myIntent);
    		}
    	});
    	
    	tbt_3.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_wdList.class);
    			// Request code 1 is what onActivityResult checks before redrawing the markers with
    			// the chosen park selected.
    			startActivityForResult(myIntent,1);
    		}
    	});
    	
    	bbt_1.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			ma.myParkObj = (ParkObj)marker_select.getObject();
    			// The branch matches the label set in setInfoWindow: parks with entries in
    			// portArrays open A_park ("出入口"), all others open A_map3 ("到这去").
    			if(ma.myParkObj.portArrays.size()>0){
    				Intent myIntent = new Intent();
    				myIntent.setClass(A_main.this,A_park.class);
        			startActivity(myIntent);
				}else{
					Intent myIntent = new Intent();
        			myIntent.setClass(A_main.this, A_map3.class);
        			startActivity(myIntent);
				}
    	    }
    	});
    	
    	bbt_2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Navigation is refused when ma.archType is "64"; otherwise the selected marker's
    			// coordinates are passed with isemulator false.
    			if("64".equals(ma.archType)){
    				Toast.makeText(A_main.this, R.string.error_64, Toast.LENGTH_LONG).show();
    			}else{
    				Intent emulatorIntent = new Intent(A_main.this, A_simpleNavi.class);
    	    		Bundle bundle = new Bundle();
    	    		bundle.putBoolean("isemulator", false);
    	    		bundle.putDouble("lat", marker_select.getPosition().latitude);
    	    		bundle.putDouble("lng", marker_select.getPosition().longitude);
    	    		emulatorIntent.putExtras(bundle);
    	    		emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    		startActivity(emulatorIntent);
    			}
    	    }
    	});
    	
    	bbt_3.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			ma.myParkObj = (ParkObj)marker_select.getObject();
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_wdInfo.class);
    			startActivity(myIntent);
    		}
    	});
    	
    	mbt_1.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_wdSearch.class);
    			startActivity(myIntent);
    		}
    	});
    	
    	mbt_2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			Intent myIntent = new Intent();
    			myIntent.setClass(A_main.this,A_wdMore.class);
    			startActivity(myIntent);
    		}
    	});
    	
    	mbt_x.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    	    }
    	});
    	
    	mapbt_1.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {//重定位
        		// Same request as the first fix, so a successful result clears the map and fetches
        		// the parks again.
        		getLocation(-1);
        	}
        });
    	
    	mapbt_2.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {//放大
        		aMap.animateCamera(CameraUpdateFactory.zoomIn());
        	}
        });
    	
    	mapbt_3.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {//缩小
        		aMap.animateCamera(CameraUpdateFactory.zoomOut());
        	}
        });
    }
	
	private void initLocation(){//初始地图加载完成
		//初始化定位
 		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
 		// GPS is switched off, so only the AMapNetwork provider requested in getLocation supplies
 		// fixes.
 		mLocationManagerProxy.setGpsEnable(false);
 		getLocation(-1);
	}
	
	/**
	 * Every caller passes -1 as milis, which goes to requestLocationData as its time argument.
	 */
	private void getLocation(long milis){
		// Before the map has loaded there is no proxy yet; initLocation locates once it has.
		if (mLocationManagerProxy == null) {
			return;
		}
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, milis, 15, new AMapLocationListener(){
	 		@Override
	 		public void onLocationChanged(Location location) {}
	 		@Override
	 		public void onLocationChanged(AMapLocation amapLocation) {
	 			System.out.println("定位结果:");
	 			// Only a non-null fix with error code 0 is used; anything else leaves the map and
	 			// park list untouched.
	 			if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
	 				Double geoLat = amapLocation.getLatitude();
	 				Double geoLng = amapLocation.getLongitude();
	 				System.out.println("geoLat:"+geoLat+",geoLng:"+geoLng);
	 				
	 				ma.myLatLng = new LatLng(geoLat,geoLng);
	 				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ma.myLatLng, 16),1500,null);//移动缩放
	 				
	 				//地图清除
 					aMap.clear();
	 				
	 				//放置当前位置标记
		 			Bitmap bm  = BitmapFactory.decodeResource(getResources(),R.drawable.location_marker);
					ImageView iv = new ImageView(A_main.this);
					int w = ScaleEnum.LOCATION.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
					iv.setImageBitmap(bm);
					// Anchoring at 0.5/0.5 centres the icon on the location rather than placing
					// its bottom edge there.
					aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ma.myLatLng).icon(BitmapDescriptorFactory.fromView(iv)));
			    	
					//查询停车场列表在地图中显示
	 				new Thread() {
	 					public void run() {
	 						// Both list fields are written on the worker thread before message 0
	 						// is posted, and case 0 reads ma.myListParkObj; on failure -1 is
	 						// posted and both fields keep their previous values.
	 						try {List<ParkObj> list = ParkObj.getListByLocation(ma.myLatLng.latitude,ma.myLatLng.longitude);
	 							Message msg = mHandler.obtainMessage();
	 							listParkObj = list;ma.myListParkObj = list;
	 							msg.what = 0;mHandler.sendMessage(msg);
	 						} catch (Exception e) {e.printStackTrace();
	 							Message msg = mHandler.obtainMessage();
	 							msg.what = -1;mHandler.sendMessage(msg);
	 						}
	 					}
	 				}.start();
	 			}
	 		}
	 		@Override
	 		public void onProviderDisabled(String provider) {}
	 		@Override
	 		public void onProviderEnabled(String provider) {}
	 		@Override
	 		public void onStatusChanged(String provider, int status, Bundle extras) {}
	 	});//设置定位监听
	}
	
	/**
	 * Built once at full screen width; being focusable and outside-touchable, with a background
	 * drawable set, lets a touch outside dismiss it. The interceptor only logs and returns false,
	 * so touches still reach the window.
	 */
	private void showPopupWindow(View parent) {
		if(popWindow==null){
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.p_select2, null);
			popWindow = new PopupWindow(view,dm.widthPixels,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// 设置PopupWindow外部区域是否可触摸
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);

        popWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置动画
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		
		// 相对父控件的位置（正中央）
		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		// 设置菜单消失时的事件
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() { 
				
			}
		});

		popWindow.setTouchInterceptor(new View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event) {
			System.out.println("popWindow.setTouchInterceptor");
			return false;
		}});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The relocation flag is used once and reset; without it, the shared list is reset to this
		// activity's last fetched list.
		if(ma.needRelocalion){//是否需要定位
			ma.needRelocalion = false;//默认不需要定位
			getLocation(-1);
		}else{
			ma.myListParkObj = listParkObj;
		}
		
		// The update dot follows needUpdate on every resume, including after the update flow has
		// changed it.
		if(ma.needUpdate){
			mdot_1.setVisibility(View.VISIBLE);
		}else{
			mdot_1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// 地图未加载完成时定位尚未初始化
		if(mLocationManagerProxy!=null){
			mLocationManagerProxy.destroy();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Redraws only for request 1 with result code 1 and data present: the location marker
		// first, then one marker per park, where the park whose index equals the "flag" extra is
		// enlarged, selected and zoomed to 16 over 1000 ms. For flag 2 the third park is selected;
		// a missing extra gives -1, so none is.
		if(requestCode==1 && resultCode==1 && data!=null){
			aMap.clear();
			//放置当前位置标记
 			Bitmap bm  = BitmapFactory.decodeResource(getResources(),R.drawable.location_marker);
			ImageView iv = new ImageView(A_main.this);
			int w = ScaleEnum.LOCATION.w(dm);
			iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
			iv.setImageBitmap(bm);
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ma.myLatLng).icon(BitmapDescriptorFactory.fromView(iv)));
	    	
			for (int i=0;i<ma.myListParkObj.size();i++) {
				ParkObj pi = ma.myListParkObj.get(i);
				Marker mk = aMap.addMarker(new MarkerOptions().position(new LatLng(pi.entLati, pi.entLongi)));
				mk.setObject(pi);
				if(i==data.getIntExtra("flag", -1)){
					Bitmap bm2  = BitmapFactory.decodeResource(getResources(),pi.getMarkResource());
					ImageView iv2 = new ImageView(A_main.this);
					int w2 = ScaleEnum.MARK_.w(dm);
					iv2.setLayoutParams(new ViewGroup.LayoutParams(w2,w2));
					iv2.setImageBitmap(bm2);
		    		mk.setIcon(BitmapDescriptorFactory.fromView(iv2));
					marker_select = mk;
					setInfoWindow(pi);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mk.getPosition(), 16), 1000, null);
				}else{
					Bitmap bm2  = BitmapFactory.decodeResource(getResources(),pi.getMarkResource());
					ImageView iv2 = new ImageView(A_main.this);
					int w2 = ScaleEnum.MARK.w(dm);
					iv2.setLayoutParams(new ViewGroup.LayoutParams(w2,w2));
					iv2.setImageBitmap(bm2);
					mk.setIcon(BitmapDescriptorFactory.fromView(iv2));
				}
			}
		}else{
			System.out.println("onActivityResult undefineds");
		}
	}
	
	/**
	 * Fills the bottom panel for one park, then shows it and hides the map buttons.
	 */
	private void setInfoWindow(ParkObj pi){
		if (pi.portArrays.size()>0){
			bbt_1.setText("出入口");
		}else{
			bbt_1.setText("到这去");
		}
		
		// When isDLTC is true, the label is "泊位" and both the bowei1 count and the bowei2 total
		// are shown; otherwise surplusQuantity -1 gives the label "总泊位数", any other value gives
		// "剩余泊位", and the total is hidden.
		if(pi.isDLTC()){
			bowei0.setText("泊位");
			bowei_.setVisibility(View.VISIBLE);
			bowei2.setVisibility(View.VISIBLE);
		}else{
			if(pi.surplusQuantity==-1){
				bowei0.setText("总泊位数");
			}else{
				bowei0.setText("剩余泊位");
			}
			bowei_.setVisibility(View.GONE);
			bowei2.setVisibility(View.GONE);
		}
		park_title.setText(pi.parkname+"("+pi.typeName+")");
		bowei1.setText(pi.getBoWei());
		bowei1.setTextColor(pi.getAndroidColor());
		bowei2.setText(pi.getZongCheWei());
		// The distance is measured from ma.myLatLng, so it reflects the last successful fix.
		juli.setText(String.valueOf(pi.getJuliKm(ma.myLatLng.latitude,ma.myLatLng.longitude)));
		addr.setText(pi.address);
		shijian.setText(pi.bussinessTime);
		shoufei.setText(pi.fee);
		
		bottom_info.setVisibility(View.VISIBLE);
		mapbts.setVisibility(View.GONE);
	}
	
}
