/*
 * Subclasses supply the page fragment and its title. onCreate inflates R.layout.a_wd and sets the
 * title text. It then builds the fragment through newFragment and only after that calls init,
 * which places the fragment in frame_content and turns the first title image into a back button.
 * Both are fetched on every creation, so each time the activity is recreated it builds a new
 * fragment.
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
import com.jy.sptcc.fragment.F_htmlT1;

/**
 * A screen that shows one page fragment in frame_content under its own title, the way A_wdSetting
 * shows F_wdSetting.
 */
public abstract class A_wdPage extends FragmentActivity {
	public MyApplication ma = null;
	protected F_htmlT1 fragment;
	/** 第一个标题影像 */
	private ImageView title_ImageView1;
	private TextView title_text;

	/** 页面 */
	protected abstract F_htmlT1 newFragment();

	/** 标题 */
	protected abstract String title();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wd);
		ma = (MyApplication) this.getApplication();

		title_ImageView1 = (ImageView) findViewById(R.id.title_ImageView1);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(title());

		fragment = newFragment();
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
				// Each tap first steps back one page in the fragment's web view history. Only when
				// that history is empty does the tap fall through to onBackPressed and leave this
				// screen.
				if (fragment.webView.canGoBack()) {
					fragment.webView.goBack();// 返回前一个页面
				} else {
					onBackPressed();
				}
			}
		});
	}
}
