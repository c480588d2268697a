/*
 * Models a parking facility parsed from a JSON element, including its entrance, exit and combined
 * gate points, and converts it back to JSON for the web pages. Four static loaders get a JSON
 * array from an endpoint, or from a given string for collected parks, and map each element through
 * transformJSONObject. A surplusQuantity of -1 marks a missing live count. The marker, color and
 * text methods all split the free-to-total ratio at 0.5 and 0.1, and the distance methods measure
 * from a given position to the entrance coordinates.
 */
package com.jy.sptcc.pojo;

import android.graphics.Color;

import com.jy.sptcc.R;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.utils.Distance;
import com.jy.sptcc.utils.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkObj{

	/**
	 * Fallback total, used by getZongCheWei only when totalQuantity is -1.
	 */
	public Integer totalNum;
	
	public String parkid;
	public String typeName;
	public String chargeTypeString;
	public String areaName;
	public String address;
	public String fee;
	public String bussinessTime;
	public Double entLongi;
	public Double entLati;
	public Integer totalQuantity;//总车位
	public Integer surplusQuantity;//剩余车位
	public String telephone;
	public String parkname;
	public Double juli; //距离(米)
	
	public List<PortObj> entArrays;   //入口坐标数组
	public List<PortObj> crkArrays;   //出入口坐标数组
	public List<PortObj> extArrays;   //出口坐标数组
	/**
	 * Filled in the order entrance, combined, exit, and left empty if parsing the gates fails.
	 */
	public List<PortObj> portArrays;   //入口+出入口+出口坐标数组
	
	/**
	 * Raw JSON text of the element this object was parsed from.
	 */
	public String src;



	/**
	 * 是否为道路停车
	 */
	public boolean isDLTC(){
		// Exact match on the type label; a match picks the _s drawable variants and the "-" text
		// in getBoWei.
		return "道路停车".equals(typeName);
	}
	
	/**
	 * 获取剩余车位-地图标注图片
	 */
	public int getMarkResource(){
		int leftResourceId;
		if(surplusQuantity == -1){//无实见返回-1
			// With no live count the fourth marker variant is used, whatever the total is.
			leftResourceId = isDLTC() ? R.drawable.mark4_s : R.drawable.mark4;
		}else{
			// For example 3 free of 40 gives 0.075 and the lowest marker. A total of 0 gives
			// Infinity, which picks the top marker, unless free is also 0: then NaN fails both
			// checks and picks the lowest.
			double bi = surplusQuantity.doubleValue() / totalQuantity.doubleValue();//剩余车位总比例
			if(bi >= 0.5)
				leftResourceId = isDLTC() ? R.drawable.mark1_s : R.drawable.mark1;
			else if(bi >= 0.1)
				leftResourceId = isDLTC() ? R.drawable.mark2_s : R.drawable.mark2;
			else
				leftResourceId = isDLTC() ? R.drawable.mark3_s : R.drawable.mark3;
		}
		return leftResourceId;
	}

	/**
	 * 获取剩余车位-颜色
	 */
	public String getColor(){
		String color;
		if(surplusQuantity == -1){//无实见返回-1
			color = "gray";
		}else{
			// Boundaries are inclusive: 10 free of 20 gives exactly 0.5 and "green".
			double bi = surplusQuantity.doubleValue() / totalQuantity.doubleValue();//剩余车位总比例
			if(bi >= 0.5)
				color = "green";
			else if(bi >= 0.1)
				color = "orange";
			else
				color = "red";
		}
		return color;
	}
	
	public int getAndroidColor(){
		int color;
		if(surplusQuantity == -1){//无实见返回-1
			color = Color.GRAY;
		}else{
			// Uses the same thresholds as getColor, so the color of a list row and the color on
			// the map agree.
			double bi = surplusQuantity.doubleValue() / totalQuantity.doubleValue();//剩余车位总比例
			if(bi >= 0.5)
				color = 0xFF04B404;
			else if(bi >= 0.1)
				color = 0xFFffa500;
			else
				color = Color.RED;
		}
		return color;
	}

	/**
	 * 获取距离(公里)
	 */
	public double getJuliKm(double selfLat, double selfLng){
		//保留2位小数 公里
		return (double)Math.round(Distance.GetDistance(selfLng, selfLat, entLongi, entLati) / 10) / 100;
	}
	
	/**
	 * 获取距离(米)
	 */
	public int getJuliM(double selfLat, double selfLng){
		// The cast truncates, so 1534.9 m becomes 1534.
		return (int)Distance.GetDistance(selfLng, selfLat, entLongi, entLati);
	}
		
	/**
	 * 获取剩余车位数描述
	 */
	public String getBoWei(){
		// When the live count is missing, road parking shows "-" and other types show the total
		// description instead.
		if(isDLTC())
			return surplusQuantity == -1 ? "-" : surplusQuantity + "";
		else
			return surplusQuantity == -1 ? getZongCheWei() : surplusQuantity + "";
	}
	
	/**
	 * 获取总车位数描述
	 */
	public String getZongCheWei(){
		// With no total count, totalNum is used, or "-" if that is 0; for example -1 and 120 give
		// "120", and -1 and 0 give "-".
		return totalQuantity == -1 ? (totalNum == 0 ? "-" : totalNum + "") : totalQuantity + "";
	}
	
	/**
	 * ParkObj转JSON对象
	 */
	public static JSONObject transformParkObj(ParkObj park){
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.put("typeName", park.typeName);
			jsonobj.put("parkname", park.parkname);
			jsonobj.put("address", park.address);
			jsonobj.put("telephone", park.telephone);
			jsonobj.put("fee", park.fee);
			jsonobj.put("bussinessTime", park.bussinessTime);
			jsonobj.put("chargeTypeString", park.chargeTypeString);
			jsonobj.put("entLati", park.entLati);
			jsonobj.put("entLongi", park.entLongi);
			
			jsonobj.put("parkid", park.parkid);
			jsonobj.put("areaName", park.areaName);
			// The counts are exported as display strings from getBoWei and getZongCheWei, not as
			// raw numbers.
			jsonobj.put("surplusQuantity", park.getBoWei());
			jsonobj.put("totalQuantity", park.getZongCheWei());
			
			JSONArray portArray = new JSONArray();
			// Relies on portArrays being non-null, which transformJSONObject ensures by creating
			// it before parsing the gates.
			for(int i=0;i<park.portArrays.size();i++){
				PortObj portObj = park.portArrays.get(i);
				JSONObject obj = new JSONObject();
				obj.put("info", portObj.info);
				obj.put("id", portObj.id);
				obj.put("lati", portObj.lati);
				obj.put("longi", portObj.longi);
				obj.put("url_img", portObj.url_img);
				portArray.put(obj);
			}
			jsonobj.put("port", portArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonobj;
	}
	
	/**
	 * JSON对象转ParkObj
	 */
	public static ParkObj transformJSONObject(JSONObject jsonobj) throws JSONException{
		ParkObj park = new ParkObj();
		park.src = jsonobj.toString();
		park.typeName = jsonobj.getString("typeName");
		park.parkname = jsonobj.getString("parkname");
		park.address = jsonobj.getString("address");
		park.telephone = jsonobj.getString("telephone");
		park.fee = jsonobj.getString("fee");
		park.bussinessTime = jsonobj.getString("bussinessTime");
		park.chargeTypeString = jsonobj.getString("chargeTypeString");
		park.entLati = jsonobj.getDouble("entLati");
		park.entLongi = jsonobj.getDouble("entLongi");
		
		park.parkid = jsonobj.getString("parkid");
		park.areaName = jsonobj.getString("areaName");
		// These scalar fields are required: a missing key throws JSONException out to the loader,
		// while gate parsing below has its own try.
		park.surplusQuantity = jsonobj.getInt("surplusQuantity");
		park.totalQuantity = jsonobj.getInt("totalQuantity");
		park.totalNum = jsonobj.getInt("totalNum");
		// Created before the try so it stays non-null, though possibly empty, when gate parsing
		// fails.
		park.portArrays = new ArrayList<PortObj>();
		
		//入口
		try {
			JSONArray entArrays = jsonobj.getJSONArray("entArrays");
			park.entArrays = new ArrayList<PortObj>();
			for(int i=0;i<entArrays.length();i++){
				JSONObject obj = entArrays.getJSONObject(i);
				PortObj portObj = new PortObj();
				portObj.type = "ent";
				portObj.info = park.parkname + park.typeName + "(入口)";
				portObj.id = obj.getString("id");
				portObj.lati = obj.getDouble("lati");
				portObj.longi = obj.getDouble("longi");
				// setUrl also starts a background lookup of the gate's picture address.
				portObj.setUrl(obj.getString("url"));
				park.entArrays.add(portObj);
			}
			
			//出口
			JSONArray extArrays = jsonobj.getJSONArray("extArrays");
			park.extArrays = new ArrayList<PortObj>();
			for(int i=0;i<extArrays.length();i++){
				JSONObject obj = extArrays.getJSONObject(i);
				PortObj portObj = new PortObj();
				portObj.type = "ext";
				portObj.info = park.parkname + park.typeName + "(出口)";
				portObj.id = obj.getString("id");
				portObj.lati = obj.getDouble("lati");
				portObj.longi = obj.getDouble("longi");
				portObj.setUrl(obj.getString("url"));
				park.extArrays.add(portObj);
			}
			
			//出入口
			JSONArray crkArrays = jsonobj.getJSONArray("crkArrays");
			park.crkArrays = new ArrayList<PortObj>();
			for(int i=0;i<crkArrays.length();i++){
				JSONObject obj = crkArrays.getJSONObject(i);
				PortObj portObj = new PortObj();
				portObj.type = "crk";
				portObj.info = park.parkname + park.typeName + "(出入口)";
				portObj.id = obj.getString("id");
				portObj.lati = obj.getDouble("lati");
				portObj.longi = obj.getDouble("longi");
				portObj.setUrl(obj.getString("url"));
				park.crkArrays.add(portObj);
			}
			// The merged order, entrance then combined then exit, is the order the "port" array
			// has in transformParkObj.
			park.portArrays.addAll(park.entArrays);
			park.portArrays.addAll(park.crkArrays);
			park.portArrays.addAll(park.extArrays);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return park;
	}
	
	/**
	 * 获取停车场停车位和导航停车场信息 根据位置
	 */
	public static List<ParkObj> getListByLocation(double lat, double lng) throws Exception{
		String result = HttpMethod.access(UrlEnum.WDINFO.url() + "&longitude="+ lng +"&latitude="+ lat);
		List<ParkObj> list = new ArrayList<ParkObj>();
		JSONArray jsonarray = new JSONArray(result);
		for(int i=0;i<jsonarray.length();i++){
			JSONObject jsonobj = jsonarray.getJSONObject(i);
			list.add(transformJSONObject(jsonobj));
		}
		return list;
	}
	
	/**
	 * 获取停车场停车位和导航停车场信息 搜索
	 */
	public static List<ParkObj> getListBySelect(String keyword, String areaName, String price, String payment, String currentPage, String pageSize) throws Exception{
		// Empty values, such as the ones the search page makes from "0", are sent as empty
		// parameters like "keyword=".
		String result = HttpMethod.access(UrlEnum.WDSELECT.url() + "&keyword="+ keyword +"&areaName="+ areaName +"&price="+ price +"&payment="+ payment +"&currentPage="+ currentPage +"&pageSize="+ pageSize);
		List<ParkObj> list = new ArrayList<ParkObj>();
		JSONArray jsonarray = new JSONArray(result);
		for(int i=0;i<jsonarray.length();i++){
			JSONObject jsonobj = jsonarray.getJSONObject(i);
			list.add(transformJSONObject(jsonobj));
		}
		return list;
	}
	
	/**
	 * 获取停车场停车位和导航停车场信息 根据parkid
	 */
	public static List<ParkObj> getListByParkIds(String parkIds) throws Exception{
		// All ids go in a single parkid parameter, exactly as given.
		String result = HttpMethod.access(UrlEnum.WDPARKIDS.url() + "&parkid="+ parkIds);
		List<ParkObj> list = new ArrayList<ParkObj>();
		JSONArray jsonarray = new JSONArray(result);
		for(int i=0;i<jsonarray.length();i++){
			JSONObject jsonobj = jsonarray.getJSONObject(i);
			list.add(transformJSONObject(jsonobj));
		}
		return list;
	}
	
	/**
	 * 获取收藏的停车场停车位和导航停车场信息
	 */
	public static List<ParkObj> getListByCollect(String json) throws Exception{
		// No network call: the given text is parsed directly, and one bad element aborts the whole
		// list.
		List<ParkObj> list = new ArrayList<ParkObj>();
		JSONArray jsonarray = new JSONArray(json);
		for(int i=0;i<jsonarray.length();i++){
			JSONObject jsonobj = jsonarray.getJSONObject(i);
			list.add(transformJSONObject(jsonobj));
		}
		return list;
	}
	
}
