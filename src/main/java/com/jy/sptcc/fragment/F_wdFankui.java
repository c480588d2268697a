/*
 * Shows the bundled F_wdFankui.html feedback page and handles its commands.
 * "submit_bt?message&contact" sends both fields to the WDFANKUI endpoint on a new thread.
 * "closePage" finishes the activity, and "reload" reloads the page.
 */
package com.jy.sptcc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.utils.HttpMethod;

public class F_wdFankui extends F_htmlT1 {
	public MyApplication ma = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ma = (MyApplication) getActivity().getApplication();
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(getAssetURL() + "F_wdFankui.html");
		return v;
	}

	@Override
	protected boolean doUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			webView.loadUrl(url);
		} else if (url.startsWith("sptcc://")) {
			String u = url.substring(8);
			if ("reload".equals(u)) {
				// Unlike the sibling pages, "reload" here actually reloads the web view.
				webView.reload();
			} else if (u.startsWith("back")) {
				if (webView.canGoBack()) {
					webView.goBack();// 返回前一个页面
				}
			} else if (u.startsWith("loadData")) {
			} else if (u.startsWith("submit_bt")) {
				System.out.println("u>>>" + u);
				try {
					// submit_bt?aaa&bbb&adt3/asfd/sdf
					String[] args = u.split("\\?")[1].split("\\&");
					final String ms = args[0].trim();
					final String lxfs = args[1].trim();
					// The request runs off the main thread because Android blocks network calls
					// there. Its result is only printed, so the page gets no report of success.
					new Thread() {
						@Override
						public void run() {
							try {
								// This builds, for example,
								// ".../feedback?&sugContent=hello&telno=abc", since url() already
								// ends with "?".
								String result = HttpMethod.access(UrlEnum.WDFANKUI.url()
										+ "&sugContent=" + ms + "&telno="
										+ lxfs);
								System.out.println("result>>" + result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (u.startsWith("closePage")) {
				getActivity().finish();
			}
		} else {
			return true;
		}
		return false;
	}

}
