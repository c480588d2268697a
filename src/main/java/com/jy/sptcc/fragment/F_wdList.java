/*
 * Lists parks from the application's myListParkObj in F_wdList.html, either roadside parks (type
 * 0) or collected parks (type 1). On "loadData" the current list is sent to the page at once. For
 * collected parks, the list is then refetched by id on a worker thread; a non-empty reply replaces
 * the shared list and is re-sent through mHandler. "returnMap" either returns a chosen value to
 * the caller or opens the map, depending on type.
 */
package com.jy.sptcc.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.activity.A_map4;
import com.jy.sptcc.pojo.ParkObj;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class F_wdList extends F_htmlT1{
	public MyApplication ma=null;//全局对象
	/**
	 * Defaults to 0, the roadside list; both loadData and returnMap branch on it.
	 */
	public int type;//0:路边停车场列表；1：我的收藏列表
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		webView.loadUrl(getAssetURL()+"F_wdList.html");
		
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
		if("reload".equals(url_)){
		}else if(url_.startsWith("back")){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(url_.startsWith("loadData")){
			StringBuffer parkIds=new StringBuffer();
			int i=0;
			if(ma.myListParkObj!=null){
				JSONArray jsonarray=new JSONArray();
				for(ParkObj pi:ma.myListParkObj){
					// Each id is followed by "%20", so ids A and B give "A%20B%20" for the
					// refetch.
					parkIds.append(pi.parkid+"%20");
					JSONObject jsonobj=ParkObj.transformParkObj(pi);
					try {
						jsonobj.put("num", i);
						if (ma.myLatLng != null) // no distance while no location is known
							jsonobj.put("juli", pi.getJuliKm(ma.myLatLng.latitude,ma.myLatLng.longitude));
						jsonobj.put("color",pi.getColor());
						jsonarray.put(i, jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					i++;
				}
				//主动调用js  参数为jsonobj  返回参数
				webView.loadUrl("javascript:loadData("+jsonarray+");");
			}
			// i counts the parks sent, so the refetch only runs when the list was non-null and
			// non-empty.
			if(type==1&&i>0){//更新收藏列表
				final String ids=parkIds.toString();
				new Thread(){
					public void run() {
						try {
							List<ParkObj> list=ParkObj.getListByParkIds(ids);
							Message msg=mHandler.obtainMessage();
							// An empty reply keeps the old list and posts no message, so the page
							// keeps what it already shows.
							if(list.size()>0){
								ma.myListParkObj=list;
								msg.what=0;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		}else if(url_.startsWith("returnMap")){//返回地图画面
			System.out.println("returnMap>>"+url_);
			try{
				String temp[]=url_.split("\\?");
				// A missing or non-numeric value after "?" throws, the catch below handles it, and
				// nothing else happens.
				int flag = Integer.parseInt(temp[1]);
				if(type==0){
					Intent intent = new Intent();
					intent.putExtra("flag", flag);
					// For the roadside list the caller receives result code 1 with the flag extra,
					// and this screen closes.
					getActivity().setResult(1, intent);
					getActivity().finish();
				}else{
					Intent emulatorIntent = new Intent(getActivity(),A_map4.class);
					Bundle bundle = new Bundle();
					bundle.putInt("flag", flag);
					emulatorIntent.putExtras(bundle);
					startActivity(emulatorIntent);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
    			//主动调用js  参数为jsonobj  返回参数
    			int i=0;
    			JSONArray jsonarray=new JSONArray();
				for(ParkObj pi:ma.myListParkObj){
					JSONObject jsonobj=ParkObj.transformParkObj(pi);
					try {
						jsonobj.put("num", i);
						if (ma.myLatLng != null) // no distance while no location is known
							jsonobj.put("juli", pi.getJuliKm(ma.myLatLng.latitude,ma.myLatLng.longitude));
						jsonobj.put("color", pi.getColor());
						jsonarray.put(i, jsonobj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					i++;
				}
    			webView.loadUrl("javascript:loadData("+jsonarray+");");
                break;
            default:
                break;
            }
        }
    };
}
