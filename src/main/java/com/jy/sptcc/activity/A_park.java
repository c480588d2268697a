/*
 * Shows one park's entrances and exits, taken from ma.myParkObj.portArrays, as markers on an AMap
 * map, and keeps at most one of them selected. Markers are added only once the map has loaded, and
 * the first port becomes the selection. A tap on another marker goes through select(), which swaps
 * the two icons, fills the info text, recentres the camera and fetches the port's picture on a
 * worker thread. The picture comes back through mHandler on the main thread. The route button
 * passes the selected port's coordinates to A_simpleNavi, and each lifecycle callback is forwarded
 * to the MapView.
 */
package com.jy.sptcc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.conf.ScaleEnum;
import com.jy.sptcc.pojo.PortObj;

/**
 * 车场出入口：地图上每个出入口一个标记，选中的显示信息和图片
 */
public class A_park extends Activity {
	public MyApplication ma = null;
	private MapView mapView;
	private AMap aMap;
	private DisplayMetrics dm;
	private TextView portInfo;
	private ImageView viewpager;// 出入口图片
	/**
	 * The marker whose port is shown in portInfo and viewpager. It is null until the map has
	 * loaded, and its object is always a PortObj because select() is only given such markers.
	 */
	private Marker marker_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_park);
		ma = (MyApplication) this.getApplication();
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		((TextView) findViewById(R.id.title_text)).setText(ma.myParkObj.parkname);
		portInfo = (TextView) findViewById(R.id.portInfo);
		viewpager = (ImageView) findViewById(R.id.viewpager);
		dm = new DisplayMetrics();
		// Screen metrics are read once here and fed to ScaleEnum.CHURU.w() in icon(), which sizes
		// every marker.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		init();
	}

	private void init() {
		aMap = mapView.getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// The map starts centred on the park's entrance coordinates at zoom 17, before any marker
		// exists.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(ma.myParkObj.entLati, ma.myParkObj.entLongi), 17));
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				for (PortObj po : ma.myParkObj.portArrays) {
					Marker mk = aMap.addMarker(new MarkerOptions().position(new LatLng(po.lati, po.longi)).icon(icon(po.getMarkResource())));
					mk.setObject(po);
					// Only the first iteration sees null here, so the first port in the list
					// becomes selected; an empty list leaves nothing selected.
					if (marker_select == null) {
						select(mk);
					}
				}
			}
		});
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker mk) {
				// Taps on the selected marker and on markers without a PortObj are ignored.
				// Returning true consumes every tap, so the map's default marker handling does not
				// run.
				if (mk.getObject() instanceof PortObj && mk != marker_select) {
					select(mk);
				}
				return true;
			}
		});
		findViewById(R.id.title_ImageView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When ma.archType is "64", navigation is refused with the error_64 toast instead
				// of opening A_simpleNavi.
				if ("64".equals(ma.archType)) {
					Toast.makeText(A_park.this, R.string.error_64, Toast.LENGTH_LONG).show();
				} else {
					PortObj po = (PortObj) marker_select.getObject();
					Intent emulatorIntent = new Intent(A_park.this, A_simpleNavi.class);
					Bundle bundle = new Bundle();
					// false makes A_simpleNavi start GPS navigation rather than emulated
					// navigation.
					bundle.putBoolean("isemulator", false);
					bundle.putDouble("lat", po.lati);
					bundle.putDouble("lng", po.longi);
					emulatorIntent.putExtras(bundle);
					// REORDER_TO_FRONT brings an existing A_simpleNavi in this task to the front
					// instead of stacking a new one.
					emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(emulatorIntent);
				}
			}
		});
	}

	/**
	 * Builds a marker icon by decoding the drawable into a square ImageView whose side is
	 * ScaleEnum.CHURU.w(dm), then rendering that view. The normal and selected icons differ only
	 * in the resource passed in.
	 */
	private BitmapDescriptor icon(int resource) {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), resource);
		ImageView iv = new ImageView(this);
		int w = ScaleEnum.CHURU.w(dm);
		iv.setLayoutParams(new ViewGroup.LayoutParams(w, w));
		iv.setImageBitmap(bm);
		return BitmapDescriptorFactory.fromView(iv);
	}

	/**
	 * 选中出入口：上一个恢复原图标
	 */
	private void select(Marker mk) {
		// The previous selection gets its normal icon back before the new marker takes the
		// selected one.
		if (marker_select != null) {
			marker_select.setIcon(icon(((PortObj) marker_select.getObject()).getMarkResource()));
		}
		final PortObj po = (PortObj) mk.getObject();
		mk.setIcon(icon(po.getMarkResource_select()));
		marker_select = mk;
		portInfo.setText(po.info);
		// nopic stays as the placeholder until the handler delivers the port's bytes, and remains
		// if none arrive.
		viewpager.setImageResource(R.drawable.nopic);
		aMap.animateCamera(CameraUpdateFactory.changeLatLng(mk.getPosition()));
		// getImg runs off the main thread. Its result is posted together with the PortObj, so the
		// handler can tell which port the result belongs to.
		new Thread() {
			public void run() {
				po.getImg(ma);// 读缓存或请求图片，存入picByte
				mHandler.sendMessage(mHandler.obtainMessage(0, po));
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			PortObj po = (PortObj) msg.obj;
			// Only the picture of the port still selected is shown.
			if (po == marker_select.getObject() && po.picByte != null) {
				// Example: select port A, then port B quickly. A's reply arrives while
				// marker_select is on B, so only B's picture is decoded here.
				viewpager.setImageBitmap(BitmapFactory.decodeByteArray(po.picByte, 0, po.picByte.length));
			}
		}
	};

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
