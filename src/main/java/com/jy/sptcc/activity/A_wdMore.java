/*
 * Hosts F_wdMore inside A_wdPage under the title 更多, the page of further options.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdMore;

/**
 * 更多
 */
public class A_wdMore extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdMore();
	}

	@Override
	protected String title() {
		return "更多";
	}
}
