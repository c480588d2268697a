/*
 * Holds app-wide state for the whole process and runs its startup sequence: a signing check that
 * ends the process on mismatch, then preference loading and construction of the shared request
 * query string. The setters for park type and search radius update that state, persist it to
 * SharedPreferences and rebuild UrlEnum.defalultParam so later requests use the new values. The
 * rest are helpers that screens share: private-file read and write, cached image cleanup, network
 * type, date reformatting and a SQLite database opened again on each call.
 */
package com.jy.sptcc;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.DrivePath;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.pojo.ParkInfo;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.utils.IsCPU_64;
import com.jy.sptcc.utils.Md5Encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

@SuppressWarnings("deprecation")
public class MyApplication extends Application {
	
	// 全局参数列表
	public int appcode = 0;
	/**
	 * Not set anywhere in this class; other code reads and writes it.
	 */
	public boolean needUpdate = false;
	public String appVer = "";
	/**
	 * Set to true whenever park type or search radius changes, so callers can tell that results
	 * from the old settings are out of date.
	 */
	public boolean needRelocalion = false;
	
	
	/**
	 * Shared holders that let screens pass search, park and route results to each other without
	 * intents; none is filled here except myCollectParks.
	 */
	public ParkObj myParkObj;
	public List<ParkObj> myListParkObj;
	public List<ParkInfo> myListParkInfo;
	public List<ParkObj> myCollectParks;
	public PoiResult myPoiResult;
	public String myJsonStr;
	public LatLng myLatLng;
	public DrivePath myDrivePath;
	
	// 全局变量
	public String parkType;
	public String nearby;
	
	/**
	 * Filled once in onCreate from IsCPU_64.getArchType.
	 */
	public String archType; // 32位还是64位
	
	/**
	 * Must be assigned before init() runs, because init reads the saved park type and radius from
	 * it.
	 */
	public SharedPreferences sp; // 存储器
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate() {
		// Runs before super.onCreate and before any state is loaded, so a failed check stops the
		// process before anything is initialised.
		boot();
		super.onCreate();
		sp = getSharedPreferences("MyApplication",Context.MODE_PRIVATE);
		archType = IsCPU_64.getArchType(this);
		init();
	}
	
	/**
	 * 启动检查
	 */
	private void boot() {
		// The package name comes from this class's Java package, which must match the installed
		// application id for the lookup to succeed.
		String pkgname = this.getClass().getPackage().getName();
		StringBuilder builder = new StringBuilder();
		try {
			final String signStr = "60969c83aa03f3c2cec695198e290336";
			// 读取签名信息(64表示包括数字证书在内的全部签名)
			PackageInfo pkginfo = this.getPackageManager().getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
			// 记录版本号
			appcode = pkginfo.versionCode;
			appVer = pkginfo.versionName;
			// 循环获取签名消息
			Signature[] signs = pkginfo.signatures;
			// The char strings of every signature are joined in the order the platform returns
			// them, and that order affects the digest.
			for (Signature sign : signs) {
				builder.append(sign.toCharsString());
			}
			// Any mismatch with the stored MD5 digest, or a missing package, ends the process at
			// once.
			if (signStr.equals(Md5Encrypt.md5(builder.toString())) == false) {
				System.exit(0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.exit(0);
		}
	}
	
	// 全局数据
	public void init(){
		// Defaults apply on first launch: park type "0" and search radius "1000".
		parkType = sp.getString("parkType", "0");
		nearby = sp.getString("nearby", "1000");
		
		try {
			String uuId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			String sysCode = URLEncoder.encode(Build.VERSION.RELEASE,"utf-8");
			String sysType = URLEncoder.encode(Build.MANUFACTURER,"utf-8");
			String model = URLEncoder.encode(Build.MODEL,"utf-8");
			// Build values are URL-encoded because they can contain spaces, but ANDROID_ID and
			// appVer are appended as they are.
			baseParma = "?sysType="+sysType+"&sysCode="+sysCode+"&uuId="+uuId+"&appVer="+appVer+"&model="+model;
			// If encoding throws, baseParma stays null and UrlEnum.defalultParam is left
			// unchanged.
			UrlEnum.defalultParam = baseParma+"&parkType="+parkType+"&nearby="+nearby;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// readFileData returns an empty string if the file does not exist yet, so an empty
			// string is what getListByCollect receives on first launch.
			String str = readFileData("myCollectParks");
			myCollectParks = ParkObj.getListByCollect(str);
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to an empty list so later code can add collected parks without a null
			// check.
			myCollectParks = new ArrayList<ParkObj>();
		}
	}
	private String baseParma;
	
	/**
	 * 设置车位类型
	 * @param pt 车位类型
	 */
	public void setParkType(String pt){
		// Editor.commit writes synchronously before the shared parameter string is rebuilt.
		needRelocalion=true;
		parkType = pt;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("parkType", parkType);
		editor.commit();
		// Rebuilt from baseParma, which holds the device part, so only the park type and radius
		// parts change.
		UrlEnum.defalultParam = baseParma+"&parkType="+parkType+"&nearby="+nearby;
	}
	/**
	 * 设置搜索范围
	 * @param nb 范围
	 */
	public void setNearby(String nb){
		needRelocalion=true;
		nearby = nb;
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("nearby", nearby);
		editor.commit();
		UrlEnum.defalultParam = baseParma+"&parkType="+parkType+"&nearby="+nearby;
	}
	
	
	
	/**
	 * 将文件从assets复制到指定路径
	 * @param context 上下文
	 * @param oldPath assets中的文件名
	 * @param newPath 新文件路径
	 */
	public boolean copyApkFromAssets(Context context, String oldPath, String newPath) {
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(oldPath);
			File file = new File(newPath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			while (true) {
				int i = is.read(temp);
				// A read result of -1 at end of stream, or 0, ends the copy.
				if (i <= 0) {
					break;
				}
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			// Becomes true only after both streams close without an IOException; on failure, a
			// partly written file can remain at newPath.
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}

	
	/**
	 * 写数据到文件
	 * 
	 * @param name 文件的名字
	 * @param message 需要写入的字符串
	 */
	public void writeFileData(String name, String message) {
		try {
			FileOutputStream fout = this.openFileOutput(name, Context.MODE_PRIVATE);
			// getBytes uses the platform default charset, while readFileData decodes as UTF-8.
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 写数据到文件
	 * 
	 * @param name 文件的名字
	 * @param message 需要写入的字节数组
	 */
	public void writeFileBytes(String name, byte[] message) {
		try {
			FileOutputStream fout = this.openFileOutput(name, Context.MODE_PRIVATE);
			fout.write(message);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取文件的的字符串内容
	 * 
	 * @param name 文件的名字
	 * @return 字符串
	 */
	public String readFileData(String name) {
		String res = "";
		try {
			FileInputStream fin = this.openFileInput(name);
			// The buffer size comes from available(), and the single read call fills it.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// Any failure, including a missing file, is logged and the empty initial value is
			// returned.
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 读取文件的字节内容
	 * 
	 * @param name 文件的名字
	 * @return 字节数组
	 */
	public byte[] readFileBytes(String name) {
		// Returns null rather than an empty array when the file cannot be read.
		byte[] res = null;
		try {
			FileInputStream fin = this.openFileInput(name);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = buffer;
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 清除缓存图片文件
	 */
	public void removeFiles() {
		try {
			String files[] = fileList();
			for (String file : files) {
				// Deletes only names made of "img_" followed by exactly 32 lowercase hex
				// characters; other private files are kept.
				if (file.matches("^(img_)[a-f0-9]{32}$") == true) {
					deleteFile(file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 获取当前网络状态
	 * 
	 * @param context 上下文
	 * @return 1:wifi 0:MNET -1:DIS
	 */
	public int getConnectedType(Context context) {
		int res = -1;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				// NetworkInfo.getType gives 1 for Wi-Fi and 0 for mobile; other connection types
				// return their own constants.
				res = mNetworkInfo.getType();
			}
		}
		return res;
	}

	/**
	 * 获取当前格式化时间戳
	 * 
	 * @return 格式化后的当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getCurrentTimestamp(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public String getFormatDate1(String date) {
		Date d1 = new Date();
		try {
			// If the input does not parse, d1 keeps the current time, so the method formats the
			// current time instead of failing.
			d1 = new SimpleDateFormat("yyyyMMddHHmmss").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d1);
	}
	@SuppressLint("SimpleDateFormat")
	public String getFormatDate2(String date) {
		Date d1 = new Date();
		try {
			d1 = new SimpleDateFormat("yyyyMMdd").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The single M and d drop leading zeros, so month and day have one digit when below ten.
		return new SimpleDateFormat("yyyy-M-d").format(d1);
	}
	
	
	
	
	
	/**
	 * 数据库管理
	 */
	private SQLiteDatabase db;
	
	private void openDB(){
    	// The database is opened lazily and reopened after each closeDB.
    	if(db==null || !db.isOpen()){
    		db = this.openOrCreateDatabase("MyApplication.db", MODE_PRIVATE, null);
    	}
    }
	
	public void execSQL(String sql){
		openDB();
		db.execSQL(sql);
		// Closing after each statement means every execSQL call reopens the database file.
		closeDB();
	}
	
	public void execSQL(String sql,Object[] args){
		openDB();
		db.execSQL(sql,args);
		System.out.println("执行sql:"+sql);
		closeDB();
	}
	public Cursor execQuery(String sql,String[] selectionArgs){
		openDB();
		// The database stays open so that the returned Cursor can be read.
		return db.rawQuery(sql, selectionArgs);
    }

	public void closeDB(){
		if(db.isOpen()){
    		db.close();
    	}
	}
	
}
