/*
 * Hosts F_wdFankui inside A_wdPage under the title 反馈与建议, the feedback page.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdFankui;

/**
 * 反馈与建议
 */
public class A_wdFankui extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdFankui();
	}

	@Override
	protected String title() {
		return "反馈与建议";
	}
}
