package com.jy.sptcc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.utils.HttpMethod;

public class F_wdJiucuo extends F_htmlT1{
	public MyApplication ma=null;//全局对象
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		webView.loadUrl(getAssetURL()+"F_wdJiucuo.html");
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
			
		}else if(url_.startsWith("submit_bt")){
			System.out.println("u>>>"+url_);
			try {
				final ParkObj pi=ma.myParkObj;
				// Expects "submit_bt?a&b&c&d". For example, "submit_bt?1&x&y&0" gives jcx "1", ms
				// "x", lxfs "y" and jshf "0". With fewer than four values the indexing throws, the
				// outer catch handles it, and nothing is sent.
				String temp[]=url_.split("\\?");
				String temp2[]=temp[1].split("\\&");
				final String parkid=pi.parkid;
				final String jcx=temp2[0];
				final String ms=temp2[1].trim();
				final String lxfs=temp2[2].trim();
				final String jshf=temp2[3];
				// The request runs off the main thread, where Android rejects network access. The
				// values are held in final locals so the thread can read them.
				new Thread(){
					public void run() {
						try{
							String url=UrlEnum.WDJIUCUO.url()+"&arg1="+parkid+"&arg2="+jcx+"&arg3="+ms+"&arg4="+lxfs+"&arg5="+jshf;
							String result=HttpMethod.access(url);
							System.out.println("result>>"+result);
						}catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url_.startsWith("closePage")){
			getActivity().finish();
		}
		return false;
	}  
}
