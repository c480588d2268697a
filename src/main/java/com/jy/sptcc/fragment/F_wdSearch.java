package com.jy.sptcc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.activity.A_map4;
import com.jy.sptcc.activity.A_simpleNavi;
import com.jy.sptcc.activity.A_wdSearch;
import com.jy.sptcc.pojo.CountObj;
import com.jy.sptcc.pojo.ParkObj;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车位查询
 */
public class F_wdSearch extends F_htmlT1{

	private A_wdSearch a_wdSearch;
	public MyApplication ma = null;
	private List<ParkObj> listParkObj;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The host activity is cast to A_wdSearch, so the fragment can only be attached to that
		// activity; any other host throws ClassCastException here.
		a_wdSearch = (A_wdSearch)getActivity();
		ma = (MyApplication)a_wdSearch.getApplication();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(this.getAssetURL() +"F_wdSearch.html");
		return v;
	}
	@Override
	protected boolean doUrl(String url) {

		if(url.startsWith("http://") || url.startsWith("https://")){
			webView.loadUrl(url);
			return false;
		}
		if(!url.startsWith("sptcc://"))
			return true;
		url = url.substring(8);
		if("reload".equals(url)){
			return false;
		}
		if(url.startsWith("back")){
			if(webView.canGoBack())
				webView.goBack();
			return false;
		}
		if(url.startsWith("loadData")){
			a_wdSearch.showLoading();
			// The request runs off the main thread; its result reaches the page only through
			// mHandler, with what=1 carrying the JSON text and what=-1 marking any failure.
			new Thread(){
				@Override
				public void run() {
					try {
						JSONArray jsonarray = CountObj.getListJson();
						Message msg = mHandler.obtainMessage();
						msg.what = 1;
						msg.obj = jsonarray.toString();
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						Message msg = mHandler.obtainMessage();
						msg.what = -1;
						mHandler.sendMessage(msg);
					}
				}
			}.start();
			return false;
		}
		if(url.startsWith("startNaviActivity")){
			// When archType is "64", only an error toast is shown and navigation is not started.
			if("64".equals(ma.archType)){
				Toast.makeText(a_wdSearch, R.string.error_64, Toast.LENGTH_LONG).show();
				return false;
			}
			Intent emulatorIntent = new Intent(a_wdSearch, A_simpleNavi.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isemulator", true);
			// Fixed coordinates are passed together with isemulator=true, so A_simpleNavi receives
			// the same start point on every call.
			bundle.putDouble("lat", 31.217296);
			bundle.putDouble("lng", 121.428452);
			emulatorIntent.putExtras(bundle);
			// REORDER_TO_FRONT brings a running A_simpleNavi forward instead of stacking a second
			// instance.
			emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(emulatorIntent);
			return false;
		}
		if(url.startsWith("queryWD")){
			System.out.println("u>>>"+url);
			try {
				// The text after '?' is split on '&' into six positional values, and each "0"
				// turns into an empty string; for example "queryWD?0&0&0&0&1&10" gives empty
				// keyword, area, price and payment, currentPage "1" and pageSize "10". With no '?'
				// or fewer than six values an exception is caught below before showLoading runs,
				// so no request starts.
				String[] args = url.split("\\?")[1].split("\\&");
				final String keyword = "0".equals(args[0]) ? "" : args[0];
				final String areaName = "0".equals(args[1]) ? "" : args[1];
				final String price = "0".equals(args[2]) ? "" : args[2];
				final String payment = "0".equals(args[3]) ? "" : args[3];
				final String currentPage = "0".equals(args[4]) ? "" : args[4];
				final String pageSize = "0".equals(args[5]) ? "" : args[5];
				a_wdSearch.showLoading();
				new Thread(){
					@Override
					public void run() {
						try {
							List<ParkObj> list = ParkObj.getListBySelect(keyword, areaName, price, payment, currentPage, pageSize);
							Message msg = mHandler.obtainMessage();
							// Page "1" replaces the shared list and any other page appends to it;
							// a currentPage of "0" has become "", so it appends.
							if("1".equals(currentPage))
								ma.myListParkObj = list;
							else
								ma.myListParkObj.addAll(list);
							// Only the newest page is kept here, so handler case 0 sends the page
							// just the new rows through addList.
							listParkObj = list;
							msg.what = 0;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = mHandler.obtainMessage();
							msg.what = -1;
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		// "openMap?N" passes the integer N to A_map4 as "flag"; a missing or non-numeric value is
		// caught and no activity starts.
		if(url.startsWith("openMap")){
			System.out.println("openMap>>"+url);
			try {
				int flag = Integer.parseInt(url.split("\\?")[1]);
				Intent emulatorIntent = new Intent(a_wdSearch, A_map4.class);
				Bundle bundle = new Bundle();
				bundle.putInt("flag", flag);
				emulatorIntent.putExtras(bundle);
				startActivity(emulatorIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
			
		// Unknown sptcc commands are still consumed by returning false.
		return false;
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case -1:
				a_wdSearch.hideLoading();
				Toast.makeText(a_wdSearch, R.string.error_net, Toast.LENGTH_LONG).show();
				break;
			case 0:
				a_wdSearch.hideLoading();
				JSONArray jsonarray = new JSONArray();
				int i=0;
				// Because i advances even when a row's puts throw, a failed row leaves an empty
				// slot at its index instead of shifting later rows down.
				for(ParkObj park : listParkObj){
					JSONObject jsonobj = ParkObj.transformParkObj(park);
					try {
						if (ma.myLatLng != null) // no distance while no location is known
							jsonobj.put("juli", park.getJuliKm(ma.myLatLng.latitude, ma.myLatLng.longitude));
						// The color name uses the same free-to-total thresholds as the map
						// markers.
						jsonobj.put("color", park.getColor());
						jsonarray.put(i, jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					i++;
				}
				// An empty page still calls addList, with an empty array, after the toast.
				if(listParkObj.size()==0)
					Toast.makeText(a_wdSearch, R.string.no_park_2, Toast.LENGTH_LONG).show();
				webView.loadUrl("javascript:addList(" + jsonarray +");");
				break;
			case 1:
				a_wdSearch.hideLoading();
				// msg.obj is the array's JSON text, inserted directly as a JavaScript literal.
				webView.loadUrl("javascript:loadData(" + msg.obj +");");
				break;
			default:break;
			}
		};
	};
}
