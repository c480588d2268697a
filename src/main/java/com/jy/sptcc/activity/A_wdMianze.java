/*
 * Hosts F_wdMianze inside A_wdPage under the title 免责声明, the disclaimer page.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdMianze;

/**
 * 免责声明
 */
public class A_wdMianze extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdMianze();
	}

	@Override
	protected String title() {
		return "免责声明";
	}
}
