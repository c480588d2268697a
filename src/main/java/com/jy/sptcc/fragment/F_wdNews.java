package com.jy.sptcc.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.conf.UrlEnum;

public class F_wdNews extends F_htmlT1{
	public MyApplication ma=null;//全局对象
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		if(isNetworkConnected()){//有网络连接
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{//无网络连接
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.loadUrl(UrlEnum.NEWS.url());
		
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
			webView.reload();
		}else if(url_.startsWith("back")){
			if(webView.canGoBack()){
				webView.goBack();
			}
		}else if(url_.startsWith("loadData")){
		}else if(url_.startsWith("closePage")){
			getActivity().finish();
		}
		return false;
	}  
	
	 /**
	  * With no active network this returns false. A network that is still connecting counts as
	  * connected, so it gets the default cache mode.
	  */
	 public boolean isNetworkConnected() {  
         ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);  
         NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
         if (mNetworkInfo != null) {  
             return mNetworkInfo.isConnectedOrConnecting();  
         }  
         return false;  
     }  
}
