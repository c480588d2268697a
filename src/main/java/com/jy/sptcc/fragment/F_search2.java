/*
 * Shows the bundled F_search2.html page and turns a chosen search into the host activity's result.
 * Both "searchMap?text" and "clickHistory?text&index" decode the text, return it with result code
 * 1 under the "searchStr" extra, and finish the activity. A_wdSearch reads that result in its
 * onActivityResult.
 */
package com.jy.sptcc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.net.URLDecoder;

public class F_search2 extends F_htmlT1 {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(getAssetURL() + "F_search2.html");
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
			} else if (u.startsWith("searchMap")) {
				System.out.println("u>>" + u);
				try {
					// URLDecoder also turns "+" into a space, so "searchMap?a+b" returns "a b".
					String searchStr = URLDecoder.decode(u.split("\\?")[1],
							"UTF-8");
					System.out.println("searchMap>>searchStr>>" + searchStr);
					Intent intent = new Intent();
					intent.putExtra("searchStr", searchStr);
					// Result code 1 is the value A_wdSearch's onActivityResult treats as a new
					// search text.
					getActivity().setResult(1, intent);
					getActivity().finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (u.startsWith("clickHistory")) {
				System.out.println("u>>" + u);
				try {
					// clickHistory?aa&0
					String searchStr = URLDecoder.decode(u.split("\\?")[1]
							.split("\\&")[0], "utf-8");
					// The index must parse as a number or the whole branch is abandoned, even
					// though only the text is returned.
					int i = Integer.parseInt(u.split("\\?")[1].split("\\&")[1]);
					System.out.println("i>>" + i);
					System.out.println("clickHistory>>searchStr>>" + searchStr);
					Intent intent = new Intent();
					intent.putExtra("searchStr", searchStr);
					getActivity().setResult(1, intent);
					getActivity().finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return true;
		}
		return false;
	}

}
