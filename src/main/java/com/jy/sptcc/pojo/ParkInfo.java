package com.jy.sptcc.pojo;

import com.jy.sptcc.R;

/**
 * Holds one parking site's details, maps its free-to-total ratio onto one of three marker
 * drawables, and converts the stored metre distance to kilometres.
 */
public class ParkInfo{

	public Integer bowei;
	public String addr;
	public String buss;
	public String site;
	public Double lng;
	public Double lat;
	public Integer zongchewei;
	public String quyu;
	public String roadNo;
	public String teln;
	public String stype;
	
	public Double juli; //距离(米)

	/**
	 * 获取剩余车位-地图标注图片
	 */
	public int getMarkResource(){
		int leftResourceId;
		// The thresholds are 0.5 and 0.1; for example 5 free of 20 gives 0.25 and picks mark2.
		double bi = bowei.doubleValue() / zongchewei.doubleValue();//剩余车位总比例
		if(bi >= 0.5)
			leftResourceId = R.drawable.mark1;
		else if(bi >= 0.1)
			leftResourceId = R.drawable.mark2;
		else
			leftResourceId = R.drawable.mark3;
		return leftResourceId;
	}
	
	/**
	 * 获取距离(公里)
	 */
	public double getJuliKm(){
		// Rounds to two decimals in kilometres: 12345 m becomes 1234.5, rounds to 1235 and gives
		// 12.35.
		return (double)Math.round(juli / 10) / 100;
	}

}
