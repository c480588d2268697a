/*
 * Hosts F_wdInfo inside A_wdPage under the title 车场详情, the park details page.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdInfo;

/**
 * 车场详情
 */
public class A_wdInfo extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdInfo();
	}

	@Override
	protected String title() {
		return "车场详情";
	}
}
