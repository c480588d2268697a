package com.jy.sptcc.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.jy.sptcc.activity.A_map2;
import com.jy.sptcc.activity.A_search;

import java.net.URLDecoder;

public class F_search extends F_htmlT1 {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		webView.loadUrl(getAssetURL() + "F_search.html");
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
				try {
					// For "searchMap?2", the part after "?" parses to 2. A missing "?" or a
					// non-number throws here, lands in the catch, and no activity is started.
					int i = Integer.parseInt(u.split("\\?")[1]);
					Intent emulatorIntent = new Intent();
					emulatorIntent.setClass(getActivity(), A_map2.class);
					Bundle bundle = new Bundle();
					bundle.putInt("flag", i);
					emulatorIntent.putExtras(bundle);
					// REORDER_TO_FRONT brings a running A_map2 forward instead of stacking a new
					// copy.
					emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(emulatorIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (u.startsWith("clickHistory")) {
				try {
					// clickHistory?aa&0
					String searchStr = URLDecoder.decode(u.split("\\?")[1].split("\\&")[0], "utf-8");
					int i = Integer.parseInt(u.split("\\?")[1].split("\\&")[1]);
					System.out.println("i>>" + i);

					// The cast needs the host to be A_search; any other activity throws
					// ClassCastException, which the catch below prints.
					A_search a_search = (A_search) getActivity();
					a_search.editText1.setText(searchStr);
					// 收起键盘
					InputMethodManager imm = (InputMethodManager) a_search.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hiding the keyboard uses the edit box's window token, so it only works while
					// that box is attached.
					imm.hideSoftInputFromWindow(a_search.editText1.getWindowToken(), 0);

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
