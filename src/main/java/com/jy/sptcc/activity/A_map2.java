/*
 * Shows a map of parking lots around a searched place and lets the user pick one to route,
 * navigate to or look up. onCreate binds the views, then init sets up the map once and registers
 * every listener. When the map has loaded, dingInit does one of two things. It either places a
 * single pin on the search result chosen by the intent's "flag" and fetches nearby lots on a
 * background thread, or it draws all search results through a PoiOverlay. Fetch threads store
 * their list in ma.myListParkObj and post to mHandler, which adds the lot markers on the main
 * thread. Tapping a lot marker enlarges it, remembers it in marker_select and fills the bottom
 * panel through setInfoWindow, and the bottom buttons act on that stored selection.
 */
package com.jy.sptcc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.conf.ScaleEnum;
import com.jy.sptcc.pojo.ParkObj;

import java.util.List;

public class A_map2 extends Activity {

	private AnimationDrawable  animationDrawable ;
	public MyApplication ma = null ;

	private ImageView loadAction ;
	private MapView mapView;
	
	private TextView park_title;
	private TextView bowei0;
	private TextView bowei1;
	private TextView bowei2;
	private TextView bowei_;
	private TextView juli;
	private TextView addr;
	private TextView shijian;
	private TextView shoufei;
	
	private LinearLayout bottom_info ;
	private RelativeLayout mapbts ;
	
	private Button bbt_1;//路线
	private Button bbt_2;//导航
	private Button bbt_3;//车位
	private ImageView mapbt_1;//购买车位
	private ImageView mapbt_2;//放大
	private ImageView mapbt_3;//缩小
	private ImageView title_ImageView1;//返回按钮
	private Button title_button2;//风格按钮
	
	private DisplayMetrics  dm;
	
	private AMap aMap;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	/**
	 * Anchor pin for the searched place. In overlay mode it stays null until a search-result
	 * marker is tapped, and it is reset to null after the overlay is redrawn.
	 */
	private Marker marker_ding ;//地图上搜索后在地图上锚点标记
	/**
	 * The lot marker currently shown enlarged. bbt_1, bbt_2 and bbt_3 read its position and
	 * attached ParkObj, and setInfoWindow runs before the panel holding those buttons becomes
	 * visible.
	 */
	private Marker marker_select ;//地图上选中车场后的标记
	private PoiOverlay  poiOverlay ;
	
	/**
	 * Index into ma.myPoiResult.getPois(), read from the intent extra "flag". -1 selects overlay
	 * mode, which shows every result instead of one pin.
	 */
	private int flag= -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_map);
		ma = ((MyApplication) this.getApplication());
		
		loadAction = (ImageView) findViewById(R.id.loadAction);
		animationDrawable = (AnimationDrawable) loadAction.getDrawable();
	
		/**
		 * 地图设置
		 */
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive the saved state before init calls getMap on it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		bottom_info = (LinearLayout)findViewById(R.id.bottom_info);
		mapbts = (RelativeLayout)findViewById(R.id.mapbts);
		/**
		 * 设置默认不可见
		 */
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
		
		// The screen metrics are passed to ScaleEnum.w so that marker icons get a pixel size
		// suited to this display.
		dm = new DisplayMetrics();  
        this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
        
		init(getIntent().getExtras());
	}
	private void init(Bundle bundle) {

		// Because of this null check, the camera setup and all listeners are registered only once
		// per activity instance.
		if (aMap == null) {
			// 上海坐标，如果获取到具体坐标了 就从给定坐标开始显示地图了
			LatLng shanghai = new LatLng(31.230417, 121.4737);
		
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			mUiSettings.setZoomControlsEnabled(false);
			// Starts at zoom 13 over the user's last known position, or over central Shanghai when
			// ma.myLatLng is still null.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ma.myLatLng != null ? ma.myLatLng : shanghai, 13));
			// Stored in the field so that the load callback, the marker listener and
			// onActivityResult all see the same index.
			flag = bundle.getInt("flag",-1);
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				@SuppressWarnings("deprecation")
				public void onMapLoaded() {
					// The pin or overlay is drawn only after the map reports that it has loaded,
					// not during onCreate.
					dingInit(flag);

				}
			});
			
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener(){  
		        @Override  
		        public void onCameraChangeFinish(CameraPosition cameraPosition) {  
		            System.out.println("zoom level is:" + cameraPosition.zoom);  
		        }
				 @Override
				 public void onCameraChange(CameraPosition cameraPosition) {  
				 }
				  
		    });  
			
			/**
			 * 地图触摸事件
			 */
			aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

				@Override
				public void onMapClick(LatLng point) {
					// A tap on empty map closes the detail panel and brings back the zoom buttons;
					// otherwise it does nothing.
					if (bottom_info.getVisibility()==View.VISIBLE) {
						
						bottom_info.setVisibility(View.GONE);
						mapbts.setVisibility(View.VISIBLE);
					}
					
				}
			});
			
			
			/**
			 * 地图标记点事件
			 */
			aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {

					// In overlay mode the first tapped search-result marker becomes the anchor.
					// getPoiIndex returns -1 for markers that are not overlay items, such as lot
					// markers.
					if (marker_ding==null && poiOverlay != null) {
						int poiIndex = poiOverlay.getPoiIndex(marker);
						System.out.println("index>>"+poiIndex);
						if (poiIndex != -1) {
							Toast.makeText(A_map2.this, poiOverlay.getPoiItem(poiIndex).getTitle(), Toast.LENGTH_LONG).show();
							marker_ding = marker;
						}
					}

					// Tapping the anchor starts a new search around it. The map is cleared, the
					// camera zooms to 16 over 1000 ms, the pins are redrawn, and lots near the
					// anchor are fetched.
					if (marker_ding !=null && marker.getId().equals(marker_ding.getId()) ) {
						
						bottom_info.setVisibility(View.GONE);
						mapbts.setVisibility(View.VISIBLE);
						title_button2.setVisibility(View.VISIBLE);
						final LatLng latLng = marker_ding.getPosition();
						// clear removes every marker, including old lot markers and the anchor
						// itself, so the pins below have to be added again.
						aMap.clear();
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16),1000,null);
						//重新画listPoiItems
						if(poiOverlay != null){
							poiOverlay.removeFromMap();
							// The overlay is rebuilt with all results. marker_ding is then reset
							// so that the next result tap picks a new anchor.
							poiOverlay = new PoiOverlay(aMap,ma.myPoiResult.getPois()) {
								@Override
								protected BitmapDescriptor getBitmapDescriptor(int index) {
									Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ding);
									
									ImageView iv = new ImageView(A_map2.this);
									int w = ScaleEnum.DING.w(dm);
									iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
									iv.setImageBitmap(bm);
									return BitmapDescriptorFactory.fromView(iv);
								}
							};
							poiOverlay.addToMap();
							marker_ding = null;
						}else{
							// Single-pin mode re-adds the pin at the flag index and plays the
							// bounce animation on it.
							final LatLonPoint latLonPoint = ma.myPoiResult.getPois().get(flag).getLatLonPoint();
					    	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ding);
							
					    	ImageView iv = new ImageView(A_map2.this);
							int w = ScaleEnum.DING.w(dm);
							iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
							iv.setImageBitmap(bm);
							
							marker_ding = aMap.addMarker(new MarkerOptions()
							    	.position(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude())) 
							    	.icon(BitmapDescriptorFactory.fromView(iv)));
							jumpPoint(marker_ding);
						}
						
						showLoading();
						
						// The network lookup runs off the main thread. Success sets
						// ma.myListParkObj and sends what=0; any exception sends what=-1. mHandler
						// handles both and hides the loading spinner.
						new Thread(){
							@Override
							public void run() {
								try {
									List<ParkObj> list = ParkObj.getListByLocation(latLng.latitude, latLng.longitude);
									Message msg = mHandler.obtainMessage();
									// The list is stored before the message is sent, so the
									// handler always reads the new result.
									ma.myListParkObj = list ;
									msg.what = 0 ;
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = mHandler.obtainMessage();
									msg.what = -1 ;
									mHandler.sendMessage(msg);
								}
								
							};
						}.start();
						
						
					} else {
						//恢复之前选择的Marker图标
						if (marker_select!=null) {
							try {
								ParkObj obj = (ParkObj)marker_select.getObject();
								Bitmap bm = BitmapFactory.decodeResource(getResources(), obj.getMarkResource());
								
								ImageView iv = new ImageView(A_map2.this);
								int w = ScaleEnum.MARK.w(dm);
								iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
								iv.setImageBitmap(bm);
								marker_select.setIcon(BitmapDescriptorFactory.fromView(iv));
							} catch (Exception e) {
							}
						}
						
						// Lot markers carry the ParkObj that was attached with setObject in
						// mHandler or onActivityResult.
						ParkObj obj = (ParkObj)marker.getObject();
						
						Bitmap bm = BitmapFactory.decodeResource(getResources(), obj.getMarkResource());
						
						ImageView iv = new ImageView(A_map2.this);
						// The selected marker uses the larger MARK_ size, while unselected lots
						// use MARK.
						int w = ScaleEnum.MARK_.w(dm);
						iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
						iv.setImageBitmap(bm);
						marker.setIcon(BitmapDescriptorFactory.fromView(iv));
						marker_select = marker;
						setInfoWindow(obj);
						// The camera zooms in to 16 only when it is further out; otherwise it just
						// pans and keeps the user's zoom.
						if (aMap.getCameraPosition().zoom < 16) {
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
						}else{
							aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
						}
						
						
					
						
					}
					// Returning true marks the tap as handled by this listener.
					return true;
				}
			});
			
			
			/**
			 * 
			 * 地图页顶部事件
			 * 
			 */
			title_ImageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			
			bbt_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chosen lot is handed to the next screen through ma.myParkObj. Lots that
					// have entrances open A_park; the others open A_map3.
					ma.myParkObj = (ParkObj)marker_select.getObject();
					if (ma.myParkObj.portArrays.size()>0) {
						//打开车场出入口
						Intent myIntent=new Intent();
						myIntent.setClass(A_map2.this,A_park.class);
						startActivity(myIntent);
					} else {
						//打开车场详情
						Intent myIntent=new Intent();
						myIntent.setClass(A_map2.this, A_map3.class);
						startActivity(myIntent);
					}
					
				}
			});
			bbt_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/******
					 * 关于导航-->64位问题
					 */
					if ("64".equals(ma.archType)) {
						Toast.makeText(A_map2.this, R.string.error_64, Toast.LENGTH_LONG).show();
					} else {
						Intent emulatorIntent = new Intent(A_map2.this, A_simpleNavi.class);
						Bundle mbundle = new Bundle();
						mbundle.putBoolean("isemulator", false);
						// The navigation screen receives the selected lot's coordinates as "lat"
						// and "lng" extras.
						mbundle.putDouble("lat",marker_select.getPosition().latitude);
						mbundle.putDouble("lng",marker_select.getPosition().longitude);
						emulatorIntent.putExtras(mbundle);
						emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(emulatorIntent);
					}
					
				}
			});
			bbt_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ma.myParkObj = (ParkObj)marker_select.getObject();
					Intent myIntent=new Intent();
					myIntent.setClass(A_map2.this, A_wdInfo.class);
					startActivity(myIntent);
				}
			});
			
			title_button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent=new Intent();
					myIntent.setClass(A_map2.this,A_wdList.class);
					// Request code 1 ties this call to the handling in onActivityResult.
					startActivityForResult(myIntent,1);
				}
			});
			
			/**
			 * 放大/缩小
			 */
			mapbt_2.setOnClickListener(new View.OnClickListener() {//放大
				@Override
				public void onClick(View v) {
					aMap.animateCamera(CameraUpdateFactory.zoomIn());
				}
			});
			mapbt_3.setOnClickListener(new View.OnClickListener() {//缩小
				@Override
				public void onClick(View v) {
					aMap.animateCamera(CameraUpdateFactory.zoomOut());
				}
			});
			
		}
	}
	
	/**
	 * 跳动
	 * @param marker
	 */
	public void jumpPoint(final Marker marker) {
		// The marker falls from 100 screen pixels above its real spot and bounces into place. The
		// raised pixel point is converted back to a LatLng, and the runnable then interpolates
		// between the two positions over 1500 ms.
		final LatLng latLng = marker.getPosition();
		Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(latLng);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final Interpolator interpolator = new BounceInterpolator();
		final long duration = 1500;

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The first run comes 160 ms after start, so elapsed begins at about 160 and the
				// fraction at about 0.11.
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				// This is a linear blend: t=0 puts the marker at startLatLng and t=1 at its real
				// position. The bounce comes entirely from how t moves over time.
				double lng = t * latLng.longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * latLng.latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng)); 
				// The runnable reposts itself about every 16 ms until the interpolated value
				// reaches 1.0.
				if (t < 1.0) {
					handler.postDelayed(this, 16); 
				}
			}
		}, 160); 
	}
	
	
	/**
	 * MapView needs each of the activity's lifecycle calls forwarded to it; onPause,
	 * onSaveInstanceState and onDestroy below do the same.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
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
	}
	
	

	/**
	 * With a valid index it drops one pin on that result, zooms to 16, shows the list button and
	 * fetches lots near the pin. With -1 it draws every result as an overlay and lets zoomToSpan
	 * fit the camera to all of them.
	 */
	private void dingInit(int flag) {
    	if (flag != -1) {
    		final LatLonPoint latLonPoint = ma.myPoiResult.getPois().get(flag).getLatLonPoint();
	    	Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ding);
			
	    	ImageView iv = new ImageView(this);
			// DING gives the pin its own icon size, separate from the lot marker sizes.
			int w = ScaleEnum.DING.w(dm);
			iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
			iv.setImageBitmap(bm);
			
			marker_ding = aMap.addMarker(new MarkerOptions()
		    	.position(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude())) 
		    	.icon(BitmapDescriptorFactory.fromView(iv)));
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude()), 16));	
			/**
			 * 设置风格按钮为可见
			 */
			title_button2.setVisibility(View.VISIBLE);
			
			showLoading(); 
			new Thread(){
				@Override
				public void run() {
					try {
						List<ParkObj> list = ParkObj.getListByLocation(latLonPoint.getLatitude(),latLonPoint.getLongitude());
						Message msg = mHandler.obtainMessage();
						ma.myListParkObj = list ;
						msg.what = 0 ;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = mHandler.obtainMessage();
						msg.what = -1;
						mHandler.sendMessage(msg);
					}
				};
			}.start();
    	} else {
    		
    		// Any earlier overlay is removed first, so repeated calls do not stack duplicate pins.
    		if(poiOverlay != null){
    			poiOverlay.removeFromMap();
			}
    		
    		poiOverlay = new PoiOverlay(aMap,ma.myPoiResult.getPois()) {
				@Override
				protected BitmapDescriptor getBitmapDescriptor(int index) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ding);
					
					ImageView iv = new ImageView(A_map2.this);
					int w = ScaleEnum.DING.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
					iv.setImageBitmap(bm);
					return BitmapDescriptorFactory.fromView(iv);
				}
			};
			poiOverlay.addToMap();
			poiOverlay.zoomToSpan();
		}
    	
    	
    	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A_wdList reports the chosen row as the "flag" extra in data, and both the request and
		// result codes must be 1. For example, with flag 2 every lot is redrawn at MARK size
		// except the third, which gets MARK_, becomes marker_select, fills the panel and is zoomed
		// to.
		super.onActivityResult(requestCode, resultCode, data); 
        // A_wdList 返回的请求码与结果码均为1且带有数据时处理
        if (requestCode == 1 && resultCode == 1 && data != null) {
        	
        	/**
        	 * 
        	 * 确定选中后的车位，画到地图上
        	 * 
        	 */
        	aMap.clear();//先清除所有
        	dingInit(flag);//重画ding图标
        	
        	for (int i = 0; i < ma.myListParkObj.size(); i++) {//再设置【可以】选择的车位
        		ParkObj obj = ma.myListParkObj.get(i);
        		Marker marker = aMap.addMarker(new MarkerOptions().position(new LatLng(obj.entLati, obj.entLongi)));
        		marker.setObject(obj);
        		// When "flag" is missing, getIntExtra returns -1, which matches no index, so no
        		// lot is selected.
        		if (i==data.getIntExtra("flag", -1)) {
        			Bitmap bm = BitmapFactory.decodeResource(getResources(), obj.getMarkResource());

					ImageView iv = new ImageView(A_map2.this);
					int w = ScaleEnum.MARK_.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
					iv.setImageBitmap(bm);
					marker.setIcon(BitmapDescriptorFactory.fromView(iv));							
					marker_select = marker;
					setInfoWindow(obj);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16),1000,null);
				}else{
					Bitmap bm = BitmapFactory.decodeResource(getResources(), obj.getMarkResource());
					
					ImageView iv = new ImageView(A_map2.this);
					int w = ScaleEnum.MARK.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
					iv.setImageBitmap(bm);
					marker.setIcon(BitmapDescriptorFactory.fromView(iv));
				}
			}
        }else{
        	System.out.println("onActivityResult undefineds");
        }
	}
	
	
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage can change the
	 * map and views that the fetch threads must not touch.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hideLoading();
				Bitmap bm ;
				// Each lot gets a MARK-sized marker with its ParkObj attached, which the marker
				// click listener later reads back.
				for (ParkObj pi : ma.myListParkObj) {
					bm = BitmapFactory.decodeResource(getResources(), pi.getMarkResource());
					
					ImageView iv = new ImageView(A_map2.this);
					int w = ScaleEnum.MARK.w(dm);
					iv.setLayoutParams(new ViewGroup.LayoutParams(w,w));
					iv.setImageBitmap(bm);
					
					
					Marker mk = aMap.addMarker(new MarkerOptions()
							.position(new LatLng(pi.entLati, pi.entLongi))
							.icon(BitmapDescriptorFactory.fromView(iv)));
					mk.setObject(pi);
				}
				// An empty result still clears the loading state but shows a "no parking" toast
				// instead of markers.
				if (ma.myListParkObj.size() == 0) {
					Toast.makeText(A_map2.this, R.string.no_park_1, Toast.LENGTH_LONG).show();
				}
				break;
			case -1:
				hideLoading();
				// A failed fetch adds no markers and shows a network error toast.
				Toast.makeText(A_map2.this, R.string.error_net, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Fills the bottom panel for one lot, then swaps it in for the zoom buttons; a map tap swaps
	 * them back.
	 */
	private void setInfoWindow(ParkObj obj){
		// The label depends on whether the lot has entrances, matching the A_park/A_map3 choice
		// made in bbt_1.
		if (obj.portArrays.size()>0) {
			bbt_1.setText("出入口");
		}else{
			bbt_1.setText("到这去");
		}
		
		// For isDLTC lots, both the count and the total with its separator are shown. Other lots
		// hide the total; a surplusQuantity of -1 changes the caption from remaining spaces to
		// total spaces.
		if (obj.isDLTC()) {
			bowei0.setText("泊位");
			bowei_.setVisibility(View.VISIBLE);
			bowei2.setVisibility(View.VISIBLE);
		}else{
			if (obj.surplusQuantity ==-1) {
				bowei0.setText("总泊位数");
			}else{
				bowei0.setText("剩余泊位");
			}
			
			bowei_.setVisibility(View.GONE);
			bowei2.setVisibility(View.GONE);
		}
		
		park_title.setText(obj.parkname+"("+obj.typeName+")");
		bowei1.setText(obj.getBoWei());
		bowei1.setTextColor(obj.getAndroidColor());
		bowei2.setText(obj.getZongCheWei());
		// Blank while ma.myLatLng is unknown. The + "" makes the distance a String, so setText shows
		// it as text.
		juli.setText(ma.myLatLng == null ? "" : obj.getJuliKm(ma.myLatLng.latitude,ma.myLatLng.longitude)+"");
		addr.setText(obj.address);
		shijian.setText(obj.bussinessTime);
		shoufei.setText(obj.fee);
    	
    	bottom_info.setVisibility(View.VISIBLE);
		mapbts.setVisibility(View.GONE);
	}
	
	
	public  void showLoading(){
		
		// The loading image is shown and its frame animation started; showLoading and hideLoading
		// are called in pairs around each fetch.
		loadAction.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}
	
	public void hideLoading(){
		
		// INVISIBLE hides the image but keeps its space in the layout, and the frame animation is
		// stopped.
		loadAction.setVisibility(View.INVISIBLE);
		animationDrawable.stop();
	}
	
}
