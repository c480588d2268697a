/*
 * Shows a map with a pin fixed near the screen centre and lets the user search for parks around it
 * and pick one. Tapping the pin reads the camera target and fetches parks on a worker thread. The
 * handler then draws one marker per park. Tapping a park marker enlarges it and fills the bottom
 * panel, whose buttons open other screens for the selected park. The parks, the selection and the
 * user's location live on MyApplication, so onActivityResult can redraw the last result without
 * fetching again. The MapView needs each activity lifecycle call forwarded to it.
 */
package com.jy.sptcc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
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

import java.util.List;

/**
 * 地图
 * 
 */
public class A_map extends Activity {

	/**
	 * Shared application object: myLatLng is read here, myListParkObj is written by the search and
	 * read when drawing, and myParkObj passes the chosen park to the next screens.
	 */
	public MyApplication ma = null;

	private ImageView loadAction;// 读取动画
	private AnimationDrawable animationDrawable;// 读取动画

	private MapView mapView;
	private AMap aMap;// 操作地图的主要入口点
	private UiSettings mUiSettings;// 定义一个UiSettings对象

	private LinearLayout bottom_info;
	private RelativeLayout mapbts;
	private TextView park_title, bowei0, bowei1, bowei_, bowei2, juli, addr,
			shijian, shoufei;
	private Button bbt_1, bbt_2, bbt_3;
	private ImageView mapbt_1, mapbt_2, mapbt_3;
	private ImageView title_ImageView1;
	private Button title_button2;

	/**
	 * Pin marker, placed by screen pixels rather than by a LatLng. It is rebuilt after every
	 * aMap.clear(), so its id changes and the click handler must read this field fresh.
	 */
	private Marker marker_ding;
	/**
	 * Currently enlarged park marker. It is assigned just before setInfoWindow in both selection
	 * paths, and the panel buttons read the park object from it.
	 */
	private Marker marker_select;
	private DisplayMetrics dm;
	/**
	 * Vertical offset of the pin above screen centre; on a 1920-pixel-tall screen the pin rests at
	 * y = 960 - 100 = 860.
	 */
	int pixh = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_map);
		ma = (MyApplication) this.getApplication();

		loadAction = (ImageView) findViewById(R.id.loadAction);
		animationDrawable = (AnimationDrawable) loadAction.getDrawable();

		mapView = (MapView) findViewById(R.id.map);
		// The map view gets the saved state before getMap is called in init.
		mapView.onCreate(savedInstanceState);
		bottom_info = (LinearLayout) findViewById(R.id.bottom_info);
		mapbts = (RelativeLayout) findViewById(R.id.mapbts);
		// The info panel and the map buttons are toggled as a pair: one is visible while the other
		// is GONE.
		bottom_info.setVisibility(View.GONE);
		mapbts.setVisibility(View.VISIBLE);
		findViewById(R.id.bottom_info2).setVisibility(View.GONE);

		title_ImageView1 = (ImageView) findViewById(R.id.title_ImageView1);
		park_title = (TextView) findViewById(R.id.park_title);
		bowei0 = (TextView) findViewById(R.id.bowei0);
		bowei1 = (TextView) findViewById(R.id.bowei1);
		bowei_ = (TextView) findViewById(R.id.bowei_);
		bowei2 = (TextView) findViewById(R.id.bowei2);
		juli = (TextView) findViewById(R.id.juli);
		addr = (TextView) findViewById(R.id.addr);
		shijian = (TextView) findViewById(R.id.shijian);
		shoufei = (TextView) findViewById(R.id.shoufei);

		bbt_1 = (Button) findViewById(R.id.bbt_1);
		bbt_2 = (Button) findViewById(R.id.bbt_2);
		bbt_3 = (Button) findViewById(R.id.bbt_3);
		mapbt_1 = (ImageView) findViewById(R.id.mapbt_1);
		mapbt_1.setVisibility(View.GONE);
		mapbt_2 = (ImageView) findViewById(R.id.mapbt_2);
		mapbt_3 = (ImageView) findViewById(R.id.mapbt_3);
		title_button2 = (Button) findViewById(R.id.title_button2);

		// Display metrics are filled before init because every marker icon size and the pin's
		// pixel position are derived from them.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		init();
	}

	private void init() {

		
		// Map setup and its listeners run only while aMap is still unset; the view click listeners
		// below are attached on every call.
		if (aMap == null) {
			LatLng shanghai = new LatLng(31.230417,
					121.4737);
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();// 实例化UiSettings类对象
			mUiSettings.setZoomControlsEnabled(false);// 隐藏默认的放大缩小按钮
			
			// Falls back to the fixed coordinate at zoom 13 when no user location has been stored
			// yet.
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					ma.myLatLng == null ? shanghai : ma.myLatLng, 13.0f));// 移动到初始地点

			// The pin is first created once the map reports it has loaded, using the same
			// icon-building steps as the other rebuild sites.
			aMap.setOnMapLoadedListener(new OnMapLoadedListener() {
				@Override
				public void onMapLoaded() {
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.ding);
					ImageView iv = new ImageView(A_map.this);
					// Side length in pixels of the square icon, computed from the display metrics.
					int w = ScaleEnum.DING.w(dm); 					// 缩放维度
					iv.setLayoutParams(new LayoutParams(w, w));
					iv.setImageBitmap(bm);
					marker_ding = aMap.addMarker(
							new MarkerOptions().icon(BitmapDescriptorFactory
									.fromView(iv)));
					marker_ding.setPositionByPixels(dm.widthPixels / 2,
							dm.heightPixels / 2 - pixh);
				}
			});

			aMap.setOnCameraChangeListener(new OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
					System.out.println("zoom level is:" + cameraPosition.zoom);
				}
			});

			// Tapping empty map closes the park panel and brings back the map buttons; it does
			// nothing if the panel is already hidden.
			aMap.setOnMapClickListener(new OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {
					if (bottom_info.getVisibility() == View.VISIBLE) {
						bottom_info.setVisibility(View.GONE);
						mapbts.setVisibility(View.VISIBLE);
					}

				}

			});

			aMap.setOnMarkerClickListener(new OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(final Marker mk) {

					// Markers are compared by id to tell the pin apart from park markers.
					if (mk.getId().equals(marker_ding.getId())) { 				// 定位Marker被点击
						bottom_info.setVisibility(View.GONE);
						mapbts.setVisibility(View.VISIBLE);
						title_button2.setVisibility(View.VISIBLE);

						// The point under the screen centre is captured before clear() and then
						// used both for the zoom and for the search.
						final LatLng latLng = aMap.getCameraPosition().target;
						// clear() removes every marker, the pin included, so the pin is recreated
						// at the same pixel spot and bounced.
						aMap.clear();
						aMap.animateCamera(
								CameraUpdateFactory.newLatLngZoom(latLng, 16f),
								1000, null);

						Bitmap bm = BitmapFactory.decodeResource(getResources(),
								R.drawable.ding);
						ImageView iv = new ImageView(A_map.this);
						int w = ScaleEnum.DING.w(dm); 				// 缩放维度
						iv.setLayoutParams(new LayoutParams(w, w));
						iv.setImageBitmap(bm);
						marker_ding = aMap.addMarker(
								new MarkerOptions()
										.icon(BitmapDescriptorFactory.fromView(iv)));
						
						marker_ding.setPositionByPixels(dm.widthPixels / 2,
								dm.heightPixels / 2 - pixh);
						jumpPointByPixels(marker_ding);
						showLoading();
						// The park lookup runs off the UI thread. The list is stored on ma before
						// message 0 is sent, so the handler can read it. Any exception sends -1
						// instead.
						new Thread() {
							@Override
							public void run() {
								try {
									List<ParkObj> list = ParkObj
											.getListByLocation(latLng.latitude,
													latLng.longitude);

									Message msg = mHandler.obtainMessage();
									ma.myListParkObj = list;
									msg.what = 0;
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
						// The previous selection goes back to the normal MARK size. Failures here
						// are swallowed, for example when that marker no longer has a park object.
						if (marker_select != null) {
							try {
								ParkObj pi = (ParkObj) marker_select.getObject();
								Bitmap bm = BitmapFactory.decodeResource(getResources(),
										pi.getMarkResource());
								ImageView iv = new ImageView(A_map.this);
								int w = ScaleEnum.MARK.w(dm); 		// 缩放维度
								iv.setLayoutParams(new LayoutParams(w, w));
								iv.setImageBitmap(bm);
								marker_select.setIcon(BitmapDescriptorFactory.fromView(iv));
							} catch (Exception e) {
							}
						}

						ParkObj pi = (ParkObj) mk.getObject();
						Bitmap bm = BitmapFactory.decodeResource(getResources(),
								pi.getMarkResource());
						ImageView iv = new ImageView(A_map.this);
						// The selected marker uses the larger MARK_ size.
						int w = ScaleEnum.MARK_.w(dm); 				// 缩放维度
						iv.setLayoutParams(new LayoutParams(w, w));
						iv.setImageBitmap(bm);
						mk.setIcon(BitmapDescriptorFactory.fromView(iv));

						marker_select = mk;
						setInfoWindow(pi);
					}
					// Returning true marks the click as handled, so the map's default marker-click
					// behaviour is skipped.
					return true;
				}
			});

		}

		title_ImageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		bbt_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected park is published on ma for the next screen. Parks with entrance
				// entries open A_park, others open A_map3, matching the label chosen in
				// setInfoWindow.
				ma.myParkObj = (ParkObj) marker_select.getObject();
				if (ma.myParkObj.portArrays.size() > 0) {
					Intent myIntent = new Intent();
					myIntent.setClass(A_map.this, A_park.class);
					startActivity(myIntent);
				} else {
					Intent myIntent = new Intent();
					myIntent.setClass(A_map.this, A_map3.class);
					startActivity(myIntent);
				}
			}
		});

		bbt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// When archType is "64", navigation is refused with a toast.
				if("64".equals(ma.archType)){
					Toast.makeText(A_map.this, R.string.error_64,
							Toast.LENGTH_LONG).show();
					return ;
				}

				// The navigation screen gets the selected marker's coordinates. REORDER_TO_FRONT
				// brings back an existing instance instead of stacking a new one.
				Intent calculateIntent = new Intent(A_map.this, A_simpleNavi.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isemulator", false);
				bundle.putDouble("lat", marker_select.getPosition().latitude);
				bundle.putDouble("lng", marker_select.getPosition().longitude);

				calculateIntent.putExtras(bundle);
				calculateIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(calculateIntent);

			}
		});

		bbt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ma.myParkObj = (ParkObj) marker_select.getObject();
				Intent myIntent = new Intent();
				myIntent.setClass(A_map.this, A_wdInfo.class);
				startActivity(myIntent);
			}
		});

		title_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setClass(A_map.this, A_wdList.class);
				// Request code 1 is the one onActivityResult checks before redrawing.
				startActivityForResult(myIntent, 1);
			}
		});

		mapbt_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});
		mapbt_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views and the map.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case -1:
				hideLoading();
				Toast.makeText(A_map.this, R.string.error_net, Toast.LENGTH_LONG)
						.show();
				break;
			case 0:
				hideLoading();
				
				// Each park gets a MARK-size marker at its entrance coordinates, with the ParkObj
				// attached so the marker click can read it back.
				for (ParkObj pi : ma.myListParkObj) {
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							pi.getMarkResource());
					ImageView iv = new ImageView(A_map.this);
					int w = ScaleEnum.MARK.w(dm); 					// 缩放维度
					iv.setLayoutParams(new LayoutParams(w, w));
					iv.setImageBitmap(bm);

					aMap.addMarker(
							new MarkerOptions().position(new LatLng(pi.entLati,
									pi.entLongi)).icon(
									BitmapDescriptorFactory.fromView(iv))).setObject(pi);
				}
				
				// An empty result still clears the loading state; it only adds a toast.
				if (ma.myListParkObj.size() == 0)
					Toast.makeText(A_map.this, R.string.no_park_1,
							Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Bounces the marker into its resting pixel spot after a 160 ms delay. Frames are posted every
	 * 16 ms and the progress is elapsed/1500 through a BounceInterpolator. y = t*start_h +
	 * (1-t)*(start_h-100), so with start_h 860 the pin starts at y 760 (t=0) and lands at 860
	 * (t=1). Frames stop once t reaches 1.
	 */
	public void jumpPointByPixels(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final Interpolator interpolator = new BounceInterpolator();
		final int start_h = dm.heightPixels / 2 - pixh;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation(elapsed / 1500f);
				marker.setPositionByPixels(dm.widthPixels / 2,
						(int) (t * (start_h) + (1 - t) * (start_h - 100))); 		// -100:向下移动的总高度 1500:总共花费时间
				if (t < 1.0) {											
					handler.postDelayed(this, 16); 								// 延迟回调
				}
			}
		}, 160);
	}

	/**
	 * The MapView lifecycle forwarding below mirrors the activity callbacks one for one.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the list screen redraws the pin and the cached park list without a new
		// search. The park whose index equals the "flag" extra is highlighted and shown in the
		// panel; the default -1 highlights none.
		if (requestCode == 1 && resultCode == 1 && data != null) {

			aMap.clear();

			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ding);
			ImageView iv = new ImageView(this);
			int w = ScaleEnum.DING.w(dm); 						// 缩放维度
			iv.setLayoutParams(new LayoutParams(w, w));
			iv.setImageBitmap(bm);
			marker_ding = aMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromView(iv)));

			marker_ding.setPositionByPixels(dm.widthPixels / 2,
					dm.heightPixels / 2 - pixh);

			// Markers are added first and get their icon afterwards, so every park has its ParkObj
			// attached whether or not it is selected.
			for (int i = 0; i < ma.myListParkObj.size(); i++) {
				ParkObj pi = ma.myListParkObj.get(i);
				Marker mk = aMap.addMarker(new MarkerOptions()
						.position(new LatLng(pi.entLati, pi.entLongi)));
				mk.setObject(pi);
				if (i == data.getIntExtra("flag", -1)) {
					Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
							pi.getMarkResource());
					ImageView iv2 = new ImageView(this);
					int w2 = ScaleEnum.MARK_.w(dm); 				// 缩放维度
					iv2.setLayoutParams(new LayoutParams(w2, w2));
					iv2.setImageBitmap(bm2);
					mk.setIcon(BitmapDescriptorFactory.fromView(iv2));

					marker_select = mk;
					setInfoWindow(pi);
				} else {
					Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
							pi.getMarkResource());
					ImageView iv2 = new ImageView(this);
					int w2 = ScaleEnum.MARK.w(dm); 				// 缩放维度
					iv2.setLayoutParams(new LayoutParams(w2, w2));
					iv2.setImageBitmap(bm2);
					mk.setIcon(BitmapDescriptorFactory.fromView(iv2));
				}
			}
		} else {
			System.out.println("onActivityResult undefineds");
		}
	}

	/**
	 * Fills the bottom panel from a park and shows it in place of the map buttons.
	 */
	private void setInfoWindow(ParkObj pi) {

		// The button label matches the screen bbt_1 will open: the entrance list when there are
		// entries, otherwise plain directions.
		if (pi.portArrays.size() > 0) {
			bbt_1.setText("出入口");
		} else {
			bbt_1.setText("到这去");
		}

		// isDLTC parks show the two-part count with the total field visible; other parks hide it.
		if (pi.isDLTC()) {
			bowei0.setText("泊位");
			bowei_.setVisibility(View.VISIBLE);
			bowei2.setVisibility(View.VISIBLE);
		} else {
			// A surplusQuantity of -1 switches the label from remaining spaces to total spaces.
			if (pi.surplusQuantity == -1) {
				bowei0.setText("总泊位数");
			} else {
				bowei0.setText("剩余泊位");
			}
			bowei_.setVisibility(View.GONE);
			bowei2.setVisibility(View.GONE);
		}

		// The title combines the park name with its type name in parentheses.
		park_title.setText(pi.parkname + "(" + pi.typeName + ")");
		bowei1.setText(pi.getBoWei());
		bowei1.setTextColor(pi.getAndroidColor());
		
		bowei2.setText(pi.getZongCheWei());
		// With no location known yet the distance stays blank.
		juli.setText(ma.myLatLng == null ? "" : "" + pi.getJuliKm(ma.myLatLng.latitude, ma.myLatLng.longitude));
		addr.setText(pi.address);

		shijian.setText(pi.bussinessTime);
		shoufei.setText(pi.fee);

		bottom_info.setVisibility(View.VISIBLE);
		mapbts.setVisibility(View.GONE);

	}

	/**
	 * showLoading and hideLoading are paired around the search. Hiding uses INVISIBLE, so the
	 * spinner keeps its layout space.
	 */
	public void showLoading() {
		loadAction.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	public void hideLoading() {
		loadAction.setVisibility(View.INVISIBLE);
		animationDrawable.stop();
	}
}
