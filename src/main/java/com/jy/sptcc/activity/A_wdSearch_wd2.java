/*
 * Hosts an F_wdSearch web page in frame_content and lets top_button1 slide a panel inflated from
 * p_select1 over that content or take it away again. Whether the panel is attached is tracked in
 * flag (0 hidden, 1 shown), and top_button2 always hides it. The title's left image steps back
 * through the page history before leaving the activity. The right image opens A_search2 without
 * asking for a result, so no search text comes back here.
 */
package com.jy.sptcc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.fragment.F_wdSearch;

public class A_wdSearch_wd2 extends FragmentActivity {

	public MyApplication ma = null;

	private F_wdSearch fragment;

	/** 第一个标题影像 */
	private ImageView title_ImageView1, title_ImageView2;

	private FrameLayout frame_content;

	private Button top_button1, top_button2, top_button3;
	private LinearLayout select;
	private View select1;

	/**
	 * 0 means select1 is not attached to frame_content and 1 means it is; top_button1 also treats
	 * 2 and 3 as states to leave by setting 1.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wd2);
		ma = (MyApplication) this.getApplication();

		title_ImageView1 = (ImageView) findViewById(R.id.title_ImageView1);
		title_ImageView2 = (ImageView) findViewById(R.id.title_ImageView2);
		title_ImageView2.setVisibility(View.VISIBLE);

		top_button1 = (Button) findViewById(R.id.top_button1);
		top_button2 = (Button) findViewById(R.id.top_button2);
		top_button3 = (Button) findViewById(R.id.top_button3);

		frame_content = (FrameLayout) findViewById(R.id.frame_content);
		select = (LinearLayout) findViewById(R.id.select);
		// This layout section stays hidden; the panel shown to the user is select1, added at run
		// time.
		select.setVisibility(View.GONE);

		fragment = new F_wdSearch();
		init();
	}

	private void init() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.frame_content, fragment);
		fragmentTransaction.commit();

		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the view gets its layout params later from addView in
		// top_button1's handler.
		select1 = vi.inflate(R.layout.p_select1, null);

		title_ImageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first walks the web page's history and leaves the activity only when the
				// page cannot go back.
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
				myIntent.setClass(A_wdSearch_wd2.this, A_search2.class);
				// Started without a request code, so onActivityResult is not called for this
				// search.
				startActivity(myIntent);
			}
		});

		top_button1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle example: from 0 a tap attaches the panel and sets 1; a second tap
				// detaches it and sets 0. From 2 or 3 a tap only sets 1 and does not add the view.
				switch (flag) {
				case 0:
					// The animation is set before addView so it plays as the panel first appears.
					Animation animation = AnimationUtils.loadAnimation(A_wdSearch_wd2.this, R.anim.translate);
					select1.setAnimation(animation);
					// FrameLayout stacks its children, so the panel is laid out over the
					// fragment's content at full width and its own height.
					frame_content.addView(select1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					flag = 1;
					break;
				case 1:
					select1.setAnimation(null);
					frame_content.removeView(select1);
					flag = 0;
					break;
				case 2:
					flag = 1;
					break;
				case 3:
					flag = 1;
					break;
				}
			}
		});

		top_button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the animation first stops it from running on a view that is being
				// removed.
				select1.setAnimation(null);
				frame_content.removeView(select1);
				// Resetting to 0 lets the next top_button1 tap attach the panel again.
				flag = 0;
			}
		});

		top_button3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
}
