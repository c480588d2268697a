/*
 * Shows the route details page: A_wdPage hosts F_wdDrivePath under the title 路线详情.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdDrivePath;

/**
 * 驾车路线详情
 */
public class A_wdDrivePath extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdDrivePath();
	}

	@Override
	protected String title() {
		return "路线详情";
	}
}
