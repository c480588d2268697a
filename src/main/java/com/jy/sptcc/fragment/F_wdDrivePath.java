/*
 * Shows a driving route on the bundled F_wdDrivePath.html page using the route and park kept on
 * MyApplication. On "loadData" it turns each route step into JSON and passes the step list plus a
 * park summary to the page's loadData function. Two navigation commands open A_simpleNavi toward
 * the park's entrance, one as a real route and one with the emulator flag set; both are refused
 * with a message when archType is "64".
 */
package com.jy.sptcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.activity.A_simpleNavi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_wdDrivePath extends F_htmlT1 {
	public MyApplication ma = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ma = (MyApplication) getActivity().getApplication();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(getAssetURL() + "F_wdDrivePath.html");
		return v;
	}

	@Override
	protected boolean doUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url);
		} else if (url.startsWith("sptcc://")) {
			String u = url.substring(8);
			if ("reload".equals(u)) {
			} else if (u.startsWith("back")) {
				if (webView.canGoBack()) {
					webView.goBack();// 返回前一个页面
				}
			} else if (u.startsWith("loadData")) {
				// Reads the route other code stored on the application object; it must be set
				// before the page asks for data.
				DrivePath drivePath = ma.myDrivePath;

				List<DriveStep> steps = drivePath.getSteps();
				int i = 0;
				JSONArray jsonarray = new JSONArray();
				for (DriveStep ds : steps) {
					JSONObject jsonobj = new JSONObject();
					try {
						jsonobj.put("Action", ds.getAction());
						jsonobj.put("AssistantAction",
								ds.getAssistantAction());
						jsonobj.put("Distance", ds.getDistance());
						jsonobj.put("Instruction", ds.getInstruction());
						jsonobj.put("Orientation", ds.getOrientation());
						jsonobj.put("Road", ds.getRoad());
						jsonobj.put("TollDistance", ds.getTollDistance());
						jsonobj.put("TollRoad", ds.getTollRoad());
						jsonobj.put("Tolls", ds.getTolls());

						// i advances even when a step fails, so a failed step's slot is left null
						// once a later step is stored at a higher index.
						jsonarray.put(i, jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					i++;
				}
				JSONObject jsonobj = new JSONObject();
				try {
					jsonobj.put("parkname", ma.myParkObj.parkname);
					jsonobj.put("typeName", ma.myParkObj.typeName);
					jsonobj.put("Distance", drivePath.getDistance());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The JSON text is placed in the script as JavaScript literals, for example
				// loadData([{...},{...}],{"parkname":...});
				webView.loadUrl("javascript:loadData(" + jsonarray + ","
						+ jsonobj + ");");
			} else if (u.startsWith("startNaviActivity")) {
				// On "64" the toast is shown and false is returned before any intent is built.
				if ("64".equals(ma.archType)) {
					Toast.makeText(getActivity(), R.string.error_64,
							Toast.LENGTH_LONG).show();
					return false;
				}
				Intent emulatorIntent = new Intent();
				emulatorIntent.setClass(getActivity(), A_simpleNavi.class);
				Bundle bundle = new Bundle();
				// false marks a real navigation run; the start_ML_NaviActivity branch below
				// differs only by passing true.
				bundle.putBoolean("isemulator", false);
				bundle.putDouble("lat", ma.myParkObj.entLati);
				bundle.putDouble("lng", ma.myParkObj.entLongi);
				emulatorIntent.putExtras(bundle);
				emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(emulatorIntent);
			} else if (u.startsWith("start_ML_NaviActivity")) {
				if ("64".equals(ma.archType)) {
					Toast.makeText(getActivity(), R.string.error_64,
							Toast.LENGTH_LONG).show();
					return false;
				}
				Intent emulatorIntent = new Intent();
				emulatorIntent.setClass(getActivity(), A_simpleNavi.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isemulator", true);
				bundle.putDouble("lat", ma.myParkObj.entLati);
				bundle.putDouble("lng", ma.myParkObj.entLongi);
				emulatorIntent.putExtras(bundle);
				emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(emulatorIntent);
			} else if (u.startsWith("returnMap")) {
			}
		} else {
			return true;
		}
		return false;
	}

}
