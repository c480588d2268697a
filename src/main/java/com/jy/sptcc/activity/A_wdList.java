/*
 * Hosts F_wdList in A_wdPage and passes it the intent's "type" extra.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdList;

/**
 * 停车场列表，intent的"type"为1时是我的收藏
 */
public class A_wdList extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		F_wdList f = new F_wdList();
		// A missing extra defaults to 0, so both the page and title() fall back to the plain park
		// list.
		f.type = getIntent().getIntExtra("type", 0);
		return f;
	}

	@Override
	protected String title() {
		return getIntent().getIntExtra("type", 0) == 1 ? "我的收藏" : "停车场列表";
	}
}
