/*
 * Hosts an F_wdSearch web page in frame_content, with a search bar whose text comes back from
 * A_search2. The search button and the title's right image both open A_search2 with request code
 * 1. onActivityResult either shows the returned text and passes it to the page's setKeyStr
 * JavaScript function, or hides the bar and calls setKeyStr with no argument. showLoading and
 * hideLoading switch an animated spinner on and off.
 */
package com.jy.sptcc.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.fragment.F_wdSearch;

public class A_wdSearch extends FragmentActivity {
	public MyApplication ma = null;
	private F_wdSearch fragment;
	/** 第一个标题影像 */
	private ImageView title_ImageView1, title_ImageView2;
	private ImageView loadAction;
	private AnimationDrawable animationDrawable;

	private Button buttonKey;
	private LinearLayout barKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wd3);
		ma = (MyApplication) this.getApplication();

		loadAction = (ImageView) findViewById(R.id.loadAction);
		// The cast needs the layout to give loadAction an AnimationDrawable; this same instance is
		// started and stopped by showLoading and hideLoading.
		animationDrawable = (AnimationDrawable) loadAction.getDrawable();

		buttonKey = (Button) findViewById(R.id.buttonKey);
		barKey = (LinearLayout) findViewById(R.id.barKey);
		// The bar stays hidden until a search text comes back in onActivityResult.
		barKey.setVisibility(View.GONE);

		title_ImageView1 = (ImageView) findViewById(R.id.title_ImageView1);
		title_ImageView2 = (ImageView) findViewById(R.id.title_ImageView2);
		title_ImageView2.setVisibility(View.VISIBLE);

		fragment = new F_wdSearch();
		init();
	}

	private void init() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.frame_content, fragment);
		fragmentTransaction.commit();

		title_ImageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first steps through the page's own history and leaves the activity only
				// when none is left.
				if (fragment.webView.canGoBack()) {
					fragment.webView.goBack();// 返回前一个页面
				} else {
					onBackPressed();
				}
			}
		});

		title_ImageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setClass(A_wdSearch.this, A_search2.class);
				startActivityForResult(myIntent, 1);
			}
		});

		buttonKey.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setClass(A_wdSearch.this, A_search2.class);
				startActivityForResult(myIntent, 1);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries a new search text and code 2 clears it; any other outcome,
		// including one with no data, only logs.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			String searchStr = data.getStringExtra("searchStr");
			System.out.println("searchStr>>>" + searchStr);
			buttonKey.setText(searchStr);
			barKey.setVisibility(View.VISIBLE);
			// escape so the text stays inside the JavaScript string literal
			String jsStr = searchStr == null ? null : searchStr.replace("\\", "\\\\").replace("'", "\\'");
			// Backslashes are doubled before quotes are escaped, so the backslash put in front of
			// a quote is not doubled again; for example a\b'c reaches the page as 'a\\b\'c'.
			fragment.webView.loadUrl("javascript:setKeyStr('" + jsStr + "')");
		} else if (requestCode == 1 && resultCode == 2 && data != null) {
			barKey.setVisibility(View.GONE);
			fragment.webView.loadUrl("javascript:setKeyStr()");
		} else {
			System.out.println("onActivityResult undefineds");
		}

	}

	public void showLoading() {
		loadAction.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}

	public void hideLoading() {
		// INVISIBLE rather than GONE keeps the spinner's space in the layout, so hiding it does
		// not shift the views around it.
		loadAction.setVisibility(View.INVISIBLE);
		animationDrawable.stop();
	}
}
