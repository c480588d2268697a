package com.jy.sptcc;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jy.sptcc.utils.IsCPU_64;

/**
 * The app as tests and tries run it: behind the licence check in MyApplication.boot(), which stays
 * in force. It reads the version as boot() does before its check, then does what
 * MyApplication.onCreate does after boot().
 */
public class TestApplication extends MyApplication {
	@Override
	public void onCreate() {
		try {
			PackageInfo pkginfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appcode = pkginfo.versionCode;
			appVer = pkginfo.versionName;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		sp = getSharedPreferences("MyApplication", Context.MODE_PRIVATE);
		archType = IsCPU_64.getArchType(this);
		init();
	}
}
