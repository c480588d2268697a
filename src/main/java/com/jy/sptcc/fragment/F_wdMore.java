package com.jy.sptcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.jy.sptcc.MyApplication;
import com.jy.sptcc.activity.A_wdFankui;
import com.jy.sptcc.activity.A_wdList;
import com.jy.sptcc.activity.A_wdMianze;
import com.jy.sptcc.activity.A_wdNews;
import com.jy.sptcc.activity.A_wdSetting;
import com.jy.sptcc.utils.UpdateApp;

import org.json.JSONObject;

public class F_wdMore extends F_htmlT1 implements OfflineMapManager.OfflineMapDownloadListener{
	public MyApplication ma=null;//全局对象
	public OfflineMapManager amapManager = null;
	public boolean isUpdate = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		ma = (MyApplication)getActivity().getApplication();
		
		View v= super.onCreateView(inflater, container, savedInstanceState);
		//动态加载页面
		webView.loadUrl(getAssetURL()+"F_wdMore.html");
		// 离线地图下载控制器
    	if (amapManager == null) {
    		amapManager = new OfflineMapManager(getActivity(), this);
    	}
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
			//主动调用js  参数为jsonobj  返回参数
			webView.loadUrl("javascript:needUpdate("+ma.needUpdate+");");
			try{
				// The result arrives later in onCheckUpdate, not here.
				amapManager.updateOfflineCityByCode("021"); //判断上海是否更新
			}catch (AMapException e) {
				e.printStackTrace();
			}
		}else if(url_.startsWith("news")){//消息
			Intent myIntent = new Intent();
			myIntent.setClass(getActivity(), A_wdNews.class);
			startActivity(myIntent);
		}else if(url_.startsWith("setting")){//设置
			Intent myIntent = new Intent();
			myIntent.setClass(getActivity(), A_wdSetting.class);
			startActivity(myIntent);
		}else if(url_.startsWith("fankui")){//反馈与建议
			Intent myIntent = new Intent();
			myIntent.setClass(getActivity(), A_wdFankui.class);
			startActivity(myIntent);
		}else if(url_.startsWith("wdsc")){//我的收藏
			// Both fields now refer to the same list object, which the list screen reads when type
			// is 1.
			ma.myListParkObj=ma.myCollectParks;
			Intent emulatorIntent = new Intent(getActivity(),A_wdList.class);
			emulatorIntent.putExtra("type", 1);//1代表是收藏列表
			startActivity(emulatorIntent);
		}else if(url_.startsWith("lxMap")){
			try{
				String temp[]=url_.split("\\?");
				// "lxMap?0" starts the download, and any other value only shows a toast. Without a
				// "?" the index access throws and is caught.
				if("0".equals(temp[1])){
					amapManager.downloadByCityCode("021");//下载上海离线地图
				}else{
					Toast.makeText(getActivity(), "已下载最新离线地图", Toast.LENGTH_LONG).show();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(url_.startsWith("delMap")){
			// Success or failure is reported through onRemove.
			amapManager.remove("上海");//删除上海离线地图
		}else if(url_.startsWith("removeCache")){
			ma.removeFiles();
			Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_LONG).show();
		}else if(url_.startsWith("updateApp")){
			new UpdateApp(getActivity()).access();
			// The flag is cleared as soon as the updater starts, and the page is told at once.
			ma.needUpdate=false;
			webView.loadUrl("javascript:needUpdate("+ma.needUpdate+");");
		}else if(url_.startsWith("mianze")){//免责声明
			Intent myIntent = new Intent();
			myIntent.setClass(getActivity(), A_wdMianze.class);
			startActivity(myIntent);
		}
		return false;
	}
	
	@Override
    public void onDetach() {
		System.out.println("amapManager.destroy();");
		try {
			amapManager.destroy();//无引用了
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDetach();
    }

	@Override
	public void onDownload(int status, int completeCode, String name) {
		// Status 4 clears isUpdate, and any other status sets it. Status and completeCode go to
		// the page unchanged.
		if(status==4){
			isUpdate=false;
		}else{
			isUpdate=true;
		}
		System.out.println("status:"+status+",completeCode:"+completeCode+",name:"+name);
		try{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("status",status);
			jsonobj.put("completeCode", completeCode);
			webView.loadUrl("javascript:onDownload("+jsonobj+");");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {//有更新时
		try{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("offlineUpdate",hasNew);
			webView.loadUrl("javascript:loadData("+jsonobj+");");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRemove(boolean success, String name, String describe) {//删除离线地图包得回调
		if(success){//删除成功
			Toast.makeText(getActivity(), "离线地图删除成功", Toast.LENGTH_LONG).show();
			isUpdate=false;
			try{
				JSONObject jsonobj = new JSONObject();
				jsonobj.put("offlineUpdate", true);
				webView.loadUrl("javascript:loadData("+jsonobj+");");
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}  
}
