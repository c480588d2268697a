package com.jy.sptcc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class F_wdMianze extends F_htmlT1{
	public MyApplication ma=null;//全局对象
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		webView.loadUrl(getAssetURL()+"F_wdMianze.html");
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
			// Web links load in place; any other non-sptcc URL returns true with no action.
			return true;//不用往下走了
		}
		if("reload".equals(url_)){
		}else if(url_.startsWith("back")){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(url_.startsWith("loadData")){
			//主动调用js  参数为jsonobj  返回参数
			JSONObject jsonobj=new JSONObject();
			try {
				jsonobj.put("v",ma.appVer);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			webView.loadUrl("javascript:loadData("+jsonobj+");");
		}
		return false;
	}  
}
