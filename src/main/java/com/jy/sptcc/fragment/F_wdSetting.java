/*
 * Shows a settings page from assets and lets it read and change two application-wide values,
 * parkType and nearby. loadData returns both to the page as one JSON object through
 * javascript:loadData, and setNearby and setParkType pass the text after '?' straight to the
 * MyApplication setters. Links and back navigation are handled as on the search page.
 */
package com.jy.sptcc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车位查询-设置
 */
public class F_wdSetting extends F_htmlT1{

	public MyApplication ma = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ma = (MyApplication)getActivity().getApplication();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(this.getAssetURL() +"F_wdSetting.html");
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
			JSONObject jsonobj = new JSONObject();
			try {
				jsonobj.put("parkType", ma.parkType);
				jsonobj.put("nearby", ma.nearby);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If a put fails, the object is sent without the missing keys instead of aborting.
			webView.loadUrl("javascript:loadData(" + jsonobj +");");
			return false;
		}
		if(url.startsWith("setNearby")){
			try {
				// "setNearby?x" passes x unchanged; without a '?', the index error is caught and
				// the setting stays as it was.
				ma.setNearby(url.split("\\?")[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		if(url.startsWith("setParkType")){
			try {
				ma.setParkType(url.split("\\?")[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}
}
