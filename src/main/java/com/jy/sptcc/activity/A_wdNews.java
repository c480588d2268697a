/*
 * Hosts F_wdNews inside A_wdPage under the title 消息, the messages page.
 */
package com.jy.sptcc.activity;

import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.fragment.F_wdNews;

/**
 * 消息
 */
public class A_wdNews extends A_wdPage {

	@Override
	protected F_htmlT1 newFragment() {
		return new F_wdNews();
	}

	@Override
	protected String title() {
		return "消息";
	}
}
