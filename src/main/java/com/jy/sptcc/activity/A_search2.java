/*
 * Reuses A_wdPage to show F_search2 under the 关键字 title, and adds a 清除 button to the title bar.
 */
package com.jy.sptcc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jy.sptcc.R;
import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_search2;

/**
 * 关键字：页面以结果1和"searchStr"结束，标题栏的"清除"以结果2结束
 */
public class A_search2 extends A_wdPage {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate because the a_wd layout, which holds title_button2, is
		// set there.
		Button title_button2 = (Button) findViewById(R.id.title_button2);
		title_button2.setText("清除");
		title_button2.setVisibility(View.VISIBLE);
		title_button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(2, new Intent());
				finish();
			}
		});
	}

	@Override
	protected F_htmlT1 newFragment() {
		return new F_search2();
	}

	@Override
	protected String title() {
		return "关键字";
	}
}
