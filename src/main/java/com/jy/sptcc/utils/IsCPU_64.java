/*
 * Classifies the primary ABI: "arm64-v8a" or "x86_64" gives "64", while "armeabi-v7a" or null
 * gives "32".
 */
package com.jy.sptcc.utils;

import android.content.Context;
import android.os.Build;

public class IsCPU_64 {

	/**
	 * 设备主ABI是否为64位
	 * 
	 * @return "64" 或 "32"
	 */
	@SuppressWarnings("deprecation")
	public static String getArchType(Context context) {
		return Build.CPU_ABI != null && Build.CPU_ABI.contains("64") ? "64" : "32";
	}
}
