/*
 * Represents one gate of a parking facility. setUrl stores a lookup address and starts a thread
 * that fetches the picture address into url_img. getImg waits for that thread, then reads the
 * picture from the application's file cache under a name derived from url_img, downloading and
 * storing it when nothing is cached. The marker methods choose drawables by type, and any type
 * other than ent or ext counts as a combined gate.
 */
package com.jy.sptcc.pojo;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.utils.HttpMethod;
import com.jy.sptcc.utils.Md5Encrypt;

public class PortObj {

	public String id;
	public String url;
	public Double longi;
	public Double lati;
	public String type;
	public String info;
	public byte[] picByte = null;
	public String url_img;
	/**
	 * Set only by setUrl, so setUrl must run before getImg joins on it.
	 */
	private Thread urlLookup;
	
	public void setUrl(String value){
		url = value;
		urlLookup = new Thread(){
			@Override
			public void run() {
				try {
					// On failure url_img stays unset.
					url_img = HttpMethod.access(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		urlLookup.start();
	}
	
	public byte[] getImg(MyApplication ma){
		// The picture's address comes from the lookup that setUrl started; wait until it is known.
		try {
			// Joining makes sure url_img holds the lookup result before it names the cache file;
			// if interrupted, the method carries on anyway.
			urlLookup.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		picByte = ma.readFileBytes("img_" + getCacheName());
		if(picByte == null || picByte.length == 0){
			System.out.println("请求图片>>>" + url_img);
			try {
				picByte = HttpMethod.accessBytes(url_img);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("请求图片失败>>>" + url_img);
			}
			ma.writeFileBytes("img_" + getCacheName(), picByte);
		}else{
			System.out.println("图片已缓存>>>" + url_img);
		}
		return picByte;
	}
	
	public String getCacheName(){
		// The cache key comes from the picture address, not from url, so gates that resolve to the
		// same picture share one cache file.
		return Md5Encrypt.md5(url_img);
	}
	
	/**
	 * 获取地图标注图片
	 */
	public int getMarkResource(){
		int leftResourceId;
		if("ent".equals(type))//入口
			leftResourceId = R.drawable.ru2;
		else if("ext".equals(type))//出口
			leftResourceId = R.drawable.chu2;
		else//出入口
			leftResourceId = R.drawable.churu2;
		return leftResourceId;
	}
	
	/**
	 * 获取地图标注图片(select)
	 */
	public int getMarkResource_select(){
		int leftResourceId;
		if("ent".equals(type))//入口
			leftResourceId = R.drawable.ru1;
		else if("ext".equals(type))//出口
			leftResourceId = R.drawable.chu1;
		else//出入口
			leftResourceId = R.drawable.churu1;
		return leftResourceId;
	}

}
