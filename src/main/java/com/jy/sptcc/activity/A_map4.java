/*
 * Shows each park in ma.myListParkObj as a map marker that carries its ParkObj, and lets the user
 * pick one to see its details. Markers are added only after the map reports it has loaded; the
 * "flag" extra can preselect one of them by list index. The selected marker, held in
 * marker_select, is drawn at the larger MARK_ size and all others at MARK. Selecting a marker
 * fills the bottom panel through setInfoWindow and swaps that panel in for the zoom buttons, and
 * tapping the empty map swaps them back. The panel buttons copy the selected park into
 * ma.myParkObj or use its position to open the entrance list, the route map, navigation or the
 * info screen.
 */
package com.jy.sptcc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jy.sptcc.pojo.ParkObj;

/**
 * 描述说明：地图找停车场的地图界面
 */
public class A_map4 extends Activity {
	private AMap aMap;
	private MapView mapView;
	private UiSettings mUiSettings;
	/**
	 * Filled once in onCreate with the display metrics; ScaleEnum uses it to size the marker icons
	 * in pixels.
	 */
	private DisplayMetrics dm;
	
	private LinearLayout bottom_info;
	private RelativeLayout mapbts;
	private Button title_button2,bbt_1,bbt_2,bbt_3;
	private ImageView title_ImageView1,mapbt_1,mapbt_2,mapbt_3;
	private TextView park_title,bowei0,bowei1,bowei_,bowei2,juli,addr,shijian,shoufei;
	
	public MyApplication ma = null;
	
	/**
	 * Null until a marker is selected. The panel buttons that read it become visible only after
	 * setInfoWindow runs, and that always follows setting this field.
	 */
	private Marker marker_select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_map);

		ma = (MyApplication)this.getApplication();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		
		bottom_info = (LinearLayout)findViewById(R.id.bottom_info);
		mapbts = (RelativeLayout)findViewById(R.id.mapbts);
		// Initial state: the info panel is hidden and the zoom buttons are shown; setInfoWindow
		// and map taps toggle these two in opposite directions.
		bottom_info.setVisibility(View.GONE);
		mapbts.setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_info2).setVisibility(View.GONE);
		title_ImageView1 = (ImageView)findViewById(R.id.title_ImageView1);
		park_title = (TextView)findViewById(R.id.park_title);
		bowei0 = (TextView)findViewById(R.id.bowei0);
		bowei1 = (TextView)findViewById(R.id.bowei1);
		bowei_ = (TextView)findViewById(R.id.bowei_);
		bowei2 = (TextView)findViewById(R.id.bowei2);
		juli = (TextView)findViewById(R.id.juli);
		addr = (TextView)findViewById(R.id.addr);
		shijian = (TextView)findViewById(R.id.shijian);
		shoufei = (TextView)findViewById(R.id.shoufei);
		bbt_1 = (Button)findViewById(R.id.bbt_1);
		bbt_2 = (Button)findViewById(R.id.bbt_2);
		bbt_3 = (Button)findViewById(R.id.bbt_3);
		mapbt_1 = (ImageView)findViewById(R.id.mapbt_1);mapbt_1.setVisibility(View.GONE);
		mapbt_2 = (ImageView)findViewById(R.id.mapbt_2);
		mapbt_3 = (ImageView)findViewById(R.id.mapbt_3);
		title_button2 = (Button)findViewById(R.id.title_button2);
		title_button2.setVisibility(View.GONE);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Intent intent = getIntent();
		// May be null when the activity is started without extras; initMarker then adds no markers
		// at all.
		final Bundle bundle = intent.getExtras();
		
		init(bundle);
	}

	private void init(final Bundle bundle) {
		if (aMap == null) {
			LatLng shanghai = new LatLng(31.230417, 121.4737);// 初始化默认中心点位置经纬度
			//定义初始中心点及缩放倍数
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
			mUiSettings.setZoomControlsEnabled(false);// 缩放按钮
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ma.myLatLng!=null?ma.myLatLng:shanghai, 13));
			// 对amap添加各种事件监听器
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {// 对amap添加地图加载完毕监听
				@Override
				public void onMapLoaded() {
					initMarker(bundle);
				}
			});
			
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {// 对amap添加Camera改变监听
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					System.out.println("zoom level is:" + cameraPosition.zoom);// 地图放大倍数
				}
			});
			
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {// 对amap添加单击地图监听器
				@Override
				public void onMapClick(LatLng latLng) {
					// A tap on the map, rather than on a marker, closes the info panel and
					// restores the zoom buttons.
					if(bottom_info.getVisibility()==View.VISIBLE){
						bottom_info.setVisibility(View.GONE);
						mapbts.setVisibility(View.VISIBLE);
					}
				}
			});
			
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener(){
				@Override
				public boolean onMarkerClick(Marker mk) {
					// Shrinks the previously selected marker back to MARK size; any failure there
					// is swallowed so that the new selection still goes ahead.
					if(marker_select!=null){
						try{
							ParkObj pi = (ParkObj)marker_select.getObject();
							Bitmap bm = BitmapFactory.decodeResource(A_map4.this.getResources(), pi.getMarkResource());
				        	ImageView iv = new ImageView(A_map4.this);//创建一个ImageView  
							int w = ScaleEnum.MARK.w(dm);
				        	iv.setLayoutParams(new ViewGroup.LayoutParams(w, w));
				        	iv.setImageBitmap(bm);
				        	marker_select.setIcon(BitmapDescriptorFactory.fromView(iv));
						}catch(Exception e){
							/* 恢复上一个选中标记的图标失败时忽略 */
						}
					}
					// The tapped marker is redrawn at the larger MARK_ size and becomes the
					// selection.
					ParkObj pi = (ParkObj)mk.getObject();
					Bitmap bm = BitmapFactory.decodeResource(A_map4.this.getResources(), pi.getMarkResource());
	            	ImageView iv = new ImageView(A_map4.this);//创建一个ImageView  
					int w = ScaleEnum.MARK_.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w, w));
	            	iv.setImageBitmap(bm);
	            	mk.setIcon(BitmapDescriptorFactory.fromView(iv));
	            	
	            	marker_select = mk;
	            	setInfoWindow(pi);
	          		//点击标记，对应的图标变大，并在面板信息框显示信息，地图移到该标记
	            	if(aMap.getCameraPosition().zoom<16){
		            	aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mk.getPosition(), 16));
	            	}else{
		          		aMap.animateCamera(CameraUpdateFactory.changeLatLng(mk.getPosition()));
	            	}
	            	// Returning true marks the tap as handled by this listener.
	            	return true;
				}
			});
			
			title_ImageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			bbt_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A park with entrances (a non-empty portArrays) opens A_park; otherwise
					// A_map3 plans a route to ma.myParkObj. This matches the 出入口 / 到这去 label
					// chosen in setInfoWindow.
					ma.myParkObj = (ParkObj)marker_select.getObject();
					if(ma.myParkObj.portArrays.size()>0){
						Intent myIntent = new Intent();
						myIntent.setClass(A_map4.this,A_park.class);
						A_map4.this.startActivity(myIntent);
					}else{
						Intent myIntent = new Intent();
						myIntent.setClass(A_map4.this,A_map3.class);
						A_map4.this.startActivity(myIntent);
					}
				}
			});
			bbt_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When archType is "64", navigation is refused with the error_64 message.
					if("64".equals(ma.archType)){
						Toast.makeText(A_map4.this, R.string.error_64, Toast.LENGTH_LONG).show();
					}else{
						Intent emulatorIntent = new Intent(A_map4.this,A_simpleNavi.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("isemulator", false);
						// The destination is the marker position, which initMarker set from the
						// park's entLati and entLongi.
						bundle.putDouble("lat", marker_select.getPosition().latitude);
						bundle.putDouble("lng", marker_select.getPosition().longitude);
						emulatorIntent.putExtras(bundle);
						emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						A_map4.this.startActivity(emulatorIntent);
					}
				}
			});
			bbt_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selected park is stored globally before A_wdInfo is opened.
					ma.myParkObj = (ParkObj)marker_select.getObject();
					Intent myIntent = new Intent();
					myIntent.setClass(A_map4.this,A_wdInfo.class);
					A_map4.this.startActivity(myIntent);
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
		}
	}
	
	/* 标记 */
	private void initMarker(final Bundle bundle) {
		if(bundle!=null){
			// Without a "flag" extra the default of -1 matches no list index, so every marker is
			// drawn at normal size and the camera stays where init put it.
			int flag = bundle.getInt("flag", -1);
			for(int i = 0;i<ma.myListParkObj.size();i++){
				ParkObj pi = ma.myListParkObj.get(i);
				Marker mk = aMap.addMarker(new MarkerOptions().position(new LatLng(pi.entLati, pi.entLongi)));
				// Each marker keeps its ParkObj, which the click handlers and panel buttons read
				// back with getObject.
				mk.setObject(pi);
				if(i==flag){
					Bitmap bm2 = BitmapFactory.decodeResource(this.getResources(), pi.getMarkResource());
		        	ImageView iv2 = new ImageView(this);//创建一个ImageView  
					int w2 = ScaleEnum.MARK_.w(dm);
		        	iv2.setLayoutParams(new ViewGroup.LayoutParams(w2, w2));
		        	iv2.setImageBitmap(bm2);
		        	mk.setIcon(BitmapDescriptorFactory.fromView(iv2));
					
					marker_select = mk;//选中点击的某个停车场
					setInfoWindow(pi);
					//把点击的某个停车场图标放大移动到屏幕中央
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mk.getPosition(), 16));
				}else{
					Bitmap bm2 = BitmapFactory.decodeResource(this.getResources(), pi.getMarkResource());
		        	ImageView iv2 = new ImageView(this);//创建一个ImageView  
					int w2 = ScaleEnum.MARK.w(dm);
		        	iv2.setLayoutParams(new ViewGroup.LayoutParams(w2, w2));
		        	iv2.setImageBitmap(bm2);
		        	mk.setIcon(BitmapDescriptorFactory.fromView(iv2));
				}
			}
		}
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
	
	private void setInfoWindow(ParkObj pi){
		// The button label follows the same portArrays test that the bbt_1 click uses to pick its
		// target screen.
		if(pi.portArrays.size()>0){
			bbt_1.setText("出入口");
		}else{
			bbt_1.setText("到这去");
		}
		
		// For DLTC parks the berth figure is shown together with the total-spaces pair. For other
		// parks a surplusQuantity of -1 is labelled as the total berths, any other value as the
		// remaining berths, and the total fields are hidden.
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
		// The distance is measured from ma.myLatLng, and stays blank while no location is known.
		juli.setText(ma.myLatLng == null ? "" : pi.getJuliKm(ma.myLatLng.latitude, ma.myLatLng.longitude)+"");
		addr.setText(pi.address);
		shijian.setText(pi.bussinessTime);
		shoufei.setText(pi.fee);
		// Showing the panel hides the zoom buttons; a map tap reverses both.
		bottom_info.setVisibility(View.VISIBLE);
		mapbts.setVisibility(View.GONE);
	}
	
}
