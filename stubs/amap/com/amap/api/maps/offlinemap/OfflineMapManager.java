// Stand-in for the AMap SDK: OfflineMapManager, offline city records kept as files (no rendering, no network).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.maps.AMapException;
import java.io.File;
import java.io.IOException;

public class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String name);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	/**
	 * Only this one city code is known, so nameOf throws for every other code, unlike AMap, which
	 * covers all the cities it offers offline.
	 */
	private static final String[][] CITIES = { { "021", "上海" } };

	private final File dir;
	private final OfflineMapDownloadListener listener;
	private volatile boolean destroyed;

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.dir = context.getFilesDir();
		this.listener = listener;
	}

	/**
	 * Creates an empty record file and posts three fixed progress reports instead of downloading,
	 * unlike AMap, which fetches the city's map data over the network.
	 */
	public void downloadByCityCode(String code) throws AMapException {
		final String name = nameOf(code);
		try {
			record(code).createNewFile();
		} catch (IOException e) {
			throw new AMapException("无法保存离线地图: " + e.getMessage(), 1);
		}
		postDownload(0, 0, name);
		postDownload(0, 50, name);
		postDownload(4, 100, name);
	}

	public void updateOfflineCityByCode(String code) throws AMapException {
		final String name = nameOf(code);
		final boolean hasNew = !record(code).exists();
		post(new Runnable() {
			public void run() {
				listener.onCheckUpdate(hasNew, name);
			}
		});
	}

	public void remove(final String cityName) {
		String code = null;
		for (String[] c : CITIES) if (c[1].equals(cityName)) code = c[0];
		final boolean success = code != null && record(code).delete();
		final String describe = success ? "删除成功" : "该城市未下载";
		post(new Runnable() {
			public void run() {
				listener.onRemove(success, cityName, describe);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}

	private String nameOf(String code) throws AMapException {
		for (String[] c : CITIES) if (c[0].equals(code)) return c[1];
		throw new AMapException("未知城市编码: " + code, 2);
	}

	private File record(String code) {
		return new File(dir, "offlinemap_" + code);
	}

	private void postDownload(final int status, final int completeCode, final String name) {
		post(new Runnable() {
			public void run() {
				listener.onDownload(status, completeCode, name);
			}
		});
	}

	// Posted reports are dropped once destroy() has been called.
	private void post(final Runnable r) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed && listener != null) r.run();
			}
		});
	}
}
