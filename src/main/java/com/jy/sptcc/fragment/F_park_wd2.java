package com.jy.sptcc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;

public class F_park_wd2 extends F_htmlT1 {

	public MyApplication ma = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before super.onCreateView so the application object is ready before the page starts
		// loading.
		ma = (MyApplication) getActivity().getApplication();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(getAssetURL() + "F_park.html");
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
			} else if (u.startsWith("startNaviActivity")) {
			} else if (u.startsWith("returnMap")) {
			}
		} else {
			// Every other scheme returns true, while handled http, https and sptcc links fall
			// through to return false.
			return true;
		}
		return false;
	}

}
