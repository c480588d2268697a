/*
 * Checks the update server for a newer build and, if the user agrees, downloads and installs it.
 * access() fetches the version on a worker thread and posts NEWER, NEWEST or FAILED to mHandler,
 * which runs on the thread that created this object and drives the dialogs. Choosing to update
 * opens the progress dialog and starts downloadApk(). That thread posts DOWNLOADING progress and
 * finally DOWNLOADED or FAILED, and cancelUpdate, set from the dialog, stops its copy loop.
 * installApk() then hands the saved file to the system installer.
 */
package com.jy.sptcc.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jy.sptcc.MyApplication;
import com.jy.sptcc.R;
import com.jy.sptcc.conf.UrlEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：检查版本，下载安装包，请求安装
 */
public class UpdateApp {
	private static final int NEWER = 1; // 有新版本
	private static final int NEWEST = 2; // 已是最新版本
	private static final int DOWNLOADING = 3; // 下载中
	private static final int DOWNLOADED = 4; // 下载完成
	private static final int FAILED = -1; // 网络错误

	private Context mContext;
	private MyApplication ma;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * Set by the cancel button on the main thread, and read by the download thread before every
	 * chunk.
	 */
	private boolean cancelUpdate = false;
	private File apkFile;

	public UpdateApp(Context context) {
		mContext = context;
		ma = (MyApplication) context.getApplicationContext();
	}

	/**
	 * 检查更新
	 */
	public void access() {
		new Thread() {
			public void run() {
				try {
					String temp = HttpMethod.access(UrlEnum.UPDATEHOST.url() + "&arg1=pms");
					// Only the first comma-separated field counts: a reply of "5,2.0" gives 5,
					// which is compared with ma.appcode. A reply that is not a number ends in
					// FAILED.
					int i = Integer.parseInt(temp.split(",")[0].trim());
					mHandler.sendEmptyMessage(i > ma.appcode ? NEWER : NEWEST);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEWER:
				showNoticeDialog();
				break;
			case NEWEST:
				Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
				break;
			case DOWNLOADING:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOADED:
				downloadDialog.dismiss();
				installApk();
				break;
			case FAILED:
				// The version check can fail before any download dialog exists, which is why this
				// null check is needed.
				if (downloadDialog != null) {
					downloadDialog.dismiss();
				}
				Toast.makeText(mContext, R.string.error_net, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, null);
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		// mProgress is assigned before downloadApk() starts, so every DOWNLOADING message finds it
		// set.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true; // 停止下载
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk();
	}

	private void downloadApk() {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(UrlEnum.UPDATEURL.url()).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					// Each download overwrites pms.apk in the app's external files directory,
					// which installApk() later points at.
					apkFile = new File(mContext.getExternalFilesDir(null), "pms.apk");
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int count = 0;
					int numread;
					// The cancel flag is checked before every read, so cancelling stops the copy
					// within one 1024-byte chunk and no DOWNLOADED is sent.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Percentage of the Content-Length: e.g. 2048 of 4096 bytes gives 50. With
						// no length header the value stays at 0.
						mHandler.obtainMessage(DOWNLOADING, length > 0 ? count * 100 / length : 0, 0).sendToTarget();
					}
					fos.close();
					is.close();
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOADED);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(FAILED);
				}
			}
		}.start();
	}

	/**
	 * 请求系统安装下载的安装包
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the start succeed when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
