// Stand-in for the AMap SDK: PoiSearch over a small table of Shanghai places (no rendering, no network).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;

public class PoiSearch {
	public static class Query {
		private final String query;
		private final String ctgr;
		private final String city;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.ctgr = ctgr;
			this.city = city;
		}

		public String getQueryString() {
			return query;
		}

		public String getCity() {
			return city;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	// name, address, latitude, longitude
	private static final Object[][] PLACES = {
		{ "人民广场", "黄浦区人民大道", 31.2317, 121.4752 },
		{ "南京东路步行街", "黄浦区南京东路", 31.2380, 121.4808 },
		{ "外滩", "黄浦区中山东一路", 31.2400, 121.4905 },
		{ "上海博物馆", "黄浦区人民大道201号", 31.2284, 121.4755 },
		{ "静安寺", "静安区南京西路1686号", 31.2235, 121.4456 },
		{ "徐家汇", "徐汇区虹桥路1号", 31.1955, 121.4375 },
		{ "陆家嘴", "浦东新区陆家嘴环路", 31.2360, 121.5020 },
		{ "东方明珠", "浦东新区世纪大道1号", 31.2416, 121.4956 },
		{ "上海火车站", "静安区秣陵路303号", 31.2495, 121.4560 },
		{ "新天地", "黄浦区马当路245号", 31.2196, 121.4750 },
		{ "豫园", "黄浦区安仁街132号", 31.2272, 121.4921 },
		{ "中山公园", "长宁区长宁路780号", 31.2208, 121.4168 },
		{ "上海图书馆", "徐汇区淮海中路1555号", 31.2087, 121.4430 },
		{ "上海科技馆", "浦东新区世纪大道2000号", 31.2185, 121.5430 },
		{ "上海虹桥站", "闵行区申贵路1500号", 31.1944, 121.3200 },
	};

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final PoiResult result = new PoiResult(query, search());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onPoiSearched(result, 0);
			}
		});
	}

	/**
	 * Matches the key as a substring of a name or address in the fixed table, ignores the
	 * category, and finds nothing for any city but 上海 or 021, unlike AMap, which queries its
	 * online POI service.
	 */
	private ArrayList<PoiItem> search() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		String key = query != null && query.query != null ? query.query.trim() : "";
		String city = query != null && query.city != null ? query.city.trim() : "";
		if (key.isEmpty() || !(city.isEmpty() || city.equals("上海") || city.equals("021"))) return found;
		for (int i = 0; i < PLACES.length; i++) {
			String name = (String) PLACES[i][0], address = (String) PLACES[i][1];
			if (name.contains(key) || address.contains(key)) {
				LatLonPoint p = new LatLonPoint((Double) PLACES[i][2], (Double) PLACES[i][3]);
				found.add(new PoiItem("SH" + (i + 1), p, name, address));
			}
		}
		return found;
	}
}
