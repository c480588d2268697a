package com.jy.sptcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.activity.A_simpleNavi;
import com.jy.sptcc.activity.A_wdJiucuo;
import com.jy.sptcc.pojo.ParkObj;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_wdInfo extends F_htmlT1{  
	public MyApplication ma=null;//全局对象
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// doUrl dereferences ma for most commands, so ma is set here before the page is loaded.
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		webView.loadUrl(getAssetURL()+"F_wdInfo.html");
		return v;
	}

	@Override
	protected boolean doUrl(String url) {
		//sptcc://reload
		String url_="";
		if(url.startsWith("http://")||url.startsWith("https://")){
			webView.loadUrl(url);
			return false;
		}
		if (url.startsWith("sptcc://")) {//执行自己的程序
			url_=url.substring("sptcc://".length());
			
		}else{
			return true;//不用往下走了
		}
		// "reload" must match exactly, while every other command matches by prefix, so "back?x"
		// still counts as back.
		if("reload".equals(url_)){
			webView.reload();
		}else if(url_.startsWith("back")){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(url_.startsWith("loadData")){
			//主动调用js  参数为jsonobj  返回参数
			ParkObj pi=ma.myParkObj;
			JSONObject jsonobj=ParkObj.transformParkObj(pi);
			try {
				if (ma.myLatLng != null) // no distance while no location is known
					jsonobj.put("juli", pi.getJuliM(ma.myLatLng.latitude,ma.myLatLng.longitude));
				jsonobj.put("color",pi.getColor());
				// x ends as the index of the last entry whose parkid matches, or -1. For example,
				// list [A, B, C] with current park B sends shoucang 1.
				int x=-1;
				int i=0;
				for(ParkObj pi_:ma.myCollectParks){//在收藏列表中的位置，未收藏为-1
					if(pi_.parkid.equals(pi.parkid)){
						x=i;
					}
					i++;
				}
				jsonobj.put("shoucang",x);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webView.loadUrl("javascript:loadData("+jsonobj+");");
		}else if(url_.startsWith("startNaviActivity")){//启动导航
			if("64".equals(ma.archType)){//64位架构时提示错误
				Toast.makeText(getActivity(), R.string.error_64, Toast.LENGTH_LONG).show();
				return false;
			}
			Intent emulatorIntent = new Intent(getActivity(),A_simpleNavi.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isemulator", false);
			bundle.putDouble("lat", ma.myParkObj.entLati);
			bundle.putDouble("lng", ma.myParkObj.entLongi);
			emulatorIntent.putExtras(bundle);
			// REORDER_TO_FRONT brings an existing navigation activity forward instead of stacking
			// a new one.
			emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(emulatorIntent);
		}else if(url_.startsWith("jiucuo")){//我的纠错
			Intent myIntent = new Intent();
			myIntent.setClass(getActivity(), A_wdJiucuo.class);
			startActivity(myIntent);
		}else if(url_.startsWith("shoucang")){//收藏路边停车场
			try {
				// The park is appended before the file is rebuilt. If any stored src fails to
				// parse, the in-memory list keeps the addition but the file is not rewritten.
				ma.myCollectParks.add(ma.myParkObj);
				int i=0;
				JSONArray jsonarray=new JSONArray();
				for(ParkObj pi:ma.myCollectParks){
					JSONObject jsonobj = new JSONObject(pi.src);
					jsonarray.put(i, jsonobj);
					i++;
				}
				ma.writeFileData("myCollectParks", jsonarray.toString());
				webView.loadUrl("javascript:shoucang();");//刷新界面
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url_.startsWith("quxiaoshoucang")){//取消收藏
			try {
				int i=0;
				JSONArray jsonarray=new JSONArray();
				// Iterating a copy lets remove() change the live list without a
				// ConcurrentModificationException. Every entry with the current parkid is dropped,
				// and i only advances for kept entries, so the array indices stay contiguous.
				for(ParkObj pi:new ArrayList<ParkObj>(ma.myCollectParks)){//遍历副本，以便在循环中删除
					if(pi.parkid.equals(ma.myParkObj.parkid)){
						ma.myCollectParks.remove(pi);
						continue;
					}
					JSONObject jsonobj = new JSONObject(pi.src);
					jsonarray.put(i, jsonobj);
					i++;
				}
				ma.writeFileData("myCollectParks", jsonarray.toString());
				webView.loadUrl("javascript:quxiaoshoucang();");//刷新界面
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url_.startsWith("returnMap")){
		}
		return false;
	}  
}
