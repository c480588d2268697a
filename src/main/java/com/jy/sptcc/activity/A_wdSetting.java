/*
 * Shows the settings web page from F_wdSetting inside frame_content under the title "软件设置". The
 * title's left image acts as back: it first steps through the page's history and leaves the
 * activity only when that history is used up.
 */
package com.jy.sptcc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.fragment.F_wdSetting;

public class A_wdSetting extends FragmentActivity {
	public MyApplication ma = null;
	private F_wdSetting fragment;
	/** 第一个标题影像 */
	private ImageView title_ImageView1;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wd);
		ma = (MyApplication) this.getApplication();

		title_ImageView1 = (ImageView) findViewById(R.id.title_ImageView1);
		title_text = (TextView) findViewById(R.id.title_text);
		// The title text is set in code because the shared a_wd layout is used by more than one
		// screen.
		title_text.setText("软件设置");

		fragment = new F_wdSetting();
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
				// The fragment's webView is reached directly, so it must already exist when the
				// user taps.
				if (fragment.webView.canGoBack()) {
					fragment.webView.goBack();// 返回前一个页面
				} else {
					onBackPressed();
				}
			}
		});
	}
}
