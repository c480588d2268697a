/*
 * Base fragment for the app's HTML pages. It inflates f_htmlt1, turns on JavaScript and DOM
 * storage in its WebView, and sends every link the page follows to the subclass's doUrl.
 * Activities talk to the page by loading javascript: URLs into webView.
 */
package com.jy.sptcc.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jy.sptcc.R;

/**
 * 本地页面的基类：页面跳转到的每个地址都交给doUrl
 */
public abstract class F_htmlT1 extends Fragment {

	/**
	 * Set only in onCreateView, so it stays null until the fragment's view exists.
	 */
	public WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.f_htmlt1, container, false);
		webView = (WebView) v.findViewById(R.id.webkit1);
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the javascript: calls that activities load into this view.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// doUrl answers true for a URL that is not the app's, which the WebView loads itself.
				return !doUrl(url);
			}
		});
		return v;
	}

	/**
	 * @return true: 不是本程序的地址，由WebView自己加载
	 */
	protected abstract boolean doUrl(String url);

	/**
	 * Base URL for pages bundled in the app's assets folder.
	 */
	public String getAssetURL() {
		return "file:///android_asset/";
	}
}
