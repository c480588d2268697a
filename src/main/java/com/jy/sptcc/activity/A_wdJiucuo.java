/*
 * Hosts F_wdJiucuo inside A_wdPage under the title 我要纠错, the error-report page.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdJiucuo;

/**
 * 纠错
 */
public class A_wdJiucuo extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdJiucuo();
	}

	@Override
	protected String title() {
		return "我要纠错";
	}
}
