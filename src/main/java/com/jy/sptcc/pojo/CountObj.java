/*
 * Fetches per-parking-lot space counts from the WDCOUNT endpoint, either as a raw JSONArray for
 * handing straight to a web page or as CountObj instances built field by field. Each instance
 * holds a name, a code and pairs of total and dynamic counts under the suffixes _P, _S and _D, all
 * kept as strings.
 */
package com.jy.sptcc.pojo;

import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.utils.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车场停车位统计
 */
public class CountObj {

	public String name;
	public String nameCode;
	public String totalNum_P;
	public String dynamicNum_P;
	public String totalNum_S;
	public String dynamicNum_S;
	public String totalNum_D;
	public String dynamicNum_D;

	/**
	 * 获取停车场停车位统计列表
	 */
	public static JSONArray getListJson() throws Exception{
		// The whole response must be a JSON array; any other body throws JSONException to the
		// caller.
		String result = HttpMethod.access(UrlEnum.WDCOUNT.url());
		return new JSONArray(result);
	}
	
	/**
	 * 获取停车场停车位统计列表
	 */
	public static List<CountObj> getList() throws Exception{
		String result = HttpMethod.access(UrlEnum.WDCOUNT.url());
		// Each element goes through transformJSONObject, so one malformed element aborts the whole
		// list.
		List<CountObj> list = new ArrayList<CountObj>();
		JSONArray jsonarray = new JSONArray(result);
		for(int i=0;i<jsonarray.length();i++){
			JSONObject jsonobj = jsonarray.getJSONObject(i);
			list.add(transformJSONObject(jsonobj));
		}
		return list;
	}
	
	/**
	 * JSON对象转CountObj
	 */
	public static CountObj transformJSONObject(JSONObject jsonobj) throws JSONException{
		// All eight keys are required: getString throws if any is missing, and numeric values
		// arrive as their string form.
		CountObj countObj = new CountObj();
		countObj.dynamicNum_D = jsonobj.getString("dynamicNum_D");
		countObj.dynamicNum_P = jsonobj.getString("dynamicNum_P");
		countObj.dynamicNum_S = jsonobj.getString("dynamicNum_S");
		countObj.name = jsonobj.getString("name");
		countObj.nameCode = jsonobj.getString("nameCode");
		countObj.totalNum_D = jsonobj.getString("totalNum_D");
		countObj.totalNum_P = jsonobj.getString("totalNum_P");
		countObj.totalNum_S = jsonobj.getString("totalNum_S");
		return countObj;
	}
}
