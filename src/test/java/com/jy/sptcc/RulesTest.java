/*
 * Checks the model and utility rules directly, with few screens involved. It covers how the free
 * share picks the marker image and colour and what the counts fall back to, and great-circle
 * distances with longitude first and their rounding. It also covers parsing parks with and without
 * ports, how settings reach the search URL, how the primary ABI gives the arch type, and the MD5
 * picture cache name. The last tests check that a server error reaches the caller and that pages
 * refuse requests with missing arguments.
 */
package com.jy.sptcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebView;

import com.jy.sptcc.activity.A_search2;
import com.jy.sptcc.activity.A_wdFankui;
import com.jy.sptcc.activity.A_wdList;
import com.jy.sptcc.activity.A_wdSearch;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.pojo.PortObj;
import com.jy.sptcc.utils.Distance;
import com.jy.sptcc.utils.HttpMethod;
import com.jy.sptcc.utils.IsCPU_64;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules and error paths that the screens rest on. */
public class RulesTest extends AppTest {

	/**
	 * Sets only the type name and the three counts; every other field keeps ParkObj's default.
	 */
	private static ParkObj park(String typeName, int surplus, int total, int totalNum) {
		ParkObj p = new ParkObj();
		p.typeName = typeName;
		p.surplusQuantity = surplus;
		p.totalQuantity = total;
		p.totalNum = totalNum;
		return p;
	}

	@Test
	public void freeShareDecidesMarkerAndColourAndCountsFallBack() {
		String gg = "公共停车场", dl = "道路停车";
		// With a total of 100, a public park needs at least 50 free for mark1 and at least 10 for
		// mark2. 9 free gives mark3, and a surplus of -1 gives mark4.
		assertEquals(R.drawable.mark1, park(gg, 50, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark2, park(gg, 49, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark2, park(gg, 10, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark3, park(gg, 9, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark4, park(gg, -1, 100, 100).getMarkResource());
		// Road parking uses the _s images: 0 free lands on mark3_s, just as 9 free does for a
		// public park.
		assertEquals(R.drawable.mark1_s, park(dl, 50, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark3_s, park(dl, 0, 100, 100).getMarkResource());
		assertEquals(R.drawable.mark4_s, park(dl, -1, 100, 100).getMarkResource());
		assertEquals("green", park(gg, 50, 100, 100).getColor());
		assertEquals("orange", park(gg, 10, 100, 100).getColor());
		assertEquals("red", park(gg, 9, 100, 100).getColor());
		assertEquals("gray", park(gg, -1, 100, 100).getColor());
		assertEquals(Color.RED, park(gg, 9, 100, 100).getAndroidColor());
		assertEquals("100", park(gg, -1, 100, 100).getBoWei()); // no live count: the total
		// A road park with no live count shows a dash instead of its total.
		assertEquals("-", park(dl, -1, 100, 100).getBoWei());
		// When totalQuantity is -1, getZongCheWei falls back to totalNum, and shows a dash when
		// totalNum is also 0.
		assertEquals("150", park(gg, -1, -1, 150).getZongCheWei());
		assertEquals("-", park(gg, -1, -1, 0).getZongCheWei());
		// The centre pixel of each of the four images is collected, and four distinct colours are
		// required, so the images must really differ.
		Set<Integer> colours = new HashSet<Integer>();
		for (int res : new int[] { R.drawable.mark1, R.drawable.mark2, R.drawable.mark3, R.drawable.mark4 }) {
			android.graphics.Bitmap b = BitmapFactory.decodeResource(ma.getResources(), res);
			colours.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
		}
		assertEquals(4, colours.size());
	}

	@Test
	public void distancesAreGreatCircleMetresLongitudeFirst() {
		// GetDistance takes longitude before latitude. One degree along a meridian is 6378137 × π
		// / 180 ≈ 111319.49 m, checked to the centimetre.
		assertEquals(6378137 * Math.PI / 180, Distance.GetDistance(121, 31, 121, 32), 0.01);
		// At 31° one degree of longitude shrinks by cos 31° ≈ 0.857 to about 95420 m; the 60 m
		// tolerance allows for the difference between the great-circle result and this simple
		// product.
		assertEquals(6378137 * Math.PI / 180 * Math.cos(Math.toRadians(31)), Distance.GetDistance(121, 31, 122, 31), 60);
		ParkObj p = park("公共停车场", 1, 1, 1);
		p.entLati = 31.2318;
		p.entLongi = 121.4752;
		// getJuliM gives whole metres, and getJuliKm keeps two decimals, so 211 m becomes 0.21.
		assertEquals(211, p.getJuliM(LAT, LNG));
		assertEquals(0.21, p.getJuliKm(LAT, LNG), 0);
		p.entLati = 31.2335;
		p.entLongi = 121.4765;
		assertEquals(0.44, p.getJuliKm(LAT, LNG), 0); // 436 m rounds up
	}

	@Test
	public void parksParseWithAndWithoutPorts() throws Exception {
		// The ids are passed already URL-encoded, each followed by %20, which is a space.
		List<ParkObj> parks = ParkObj.getListByParkIds("JA0001%20HP0003%20");
		ParkObj withPorts = parks.get(0);
		String types = "";
		for (PortObj po : withPorts.portArrays) {
			types += po.type + " ";
		}
		assertEquals("ent crk ext ", types);
		// info joins the park's name, its type and the port kind in brackets.
		assertEquals("南京西路商厦停车场配建停车场(出入口)", withPorts.portArrays.get(1).info);
		assertTrue(parks.get(1).portArrays.isEmpty());
		// A park with no ports still serialises an empty port array, and its counts go out as
		// strings.
		JSONObject j = ParkObj.transformParkObj(parks.get(1));
		assertEquals(0, j.getJSONArray("port").length());
		assertEquals("3", j.getString("surplusQuantity"));
		// src holds the park's JSON as received, so parsing a one-item array of it gives back all
		// three ports.
		assertEquals(3, ParkObj.getListByCollect("[" + withPorts.src + "]").get(0).portArrays.size());
	}

	@Test
	public void settingsChangeTheParametersOfEveryUrl() {
		ma.setNearby("3000");
		ma.setParkType("2");
		// Either setter raises needRelocalion.
		assertTrue(ma.needRelocalion);
		String url = UrlEnum.WDSELECT.url();
		assertTrue(url, url.startsWith(System.getProperty("sptcc.server") + "/handapp_pms/search?sysType="));
		// appVer is the version name from the package, and the two settings end the URL in the
		// order parkType, nearby.
		assertTrue(url, url.contains("&appVer=1.0&") && url.endsWith("&parkType=2&nearby=3000"));
	}

	@Test
	public void primaryAbiDecidesTheArchType() {
		String abi = Build.CPU_ABI;
		// CPU_ABI is static and shared by every test in the process, so finally puts the real
		// value back even when an assertion fails.
		try {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
			assertEquals("64", IsCPU_64.getArchType(ma));
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
			assertEquals("64", IsCPU_64.getArchType(ma));
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
			assertEquals("32", IsCPU_64.getArchType(ma));
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		}
	}

	@Test
	public void pictureCacheNamesAreTheMd5OfThePictureUrl() {
		PortObj po = new PortObj();
		po.url_img = "abc";
		// The name is the lowercase hex MD5 of url_img, 32 characters long.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", po.getCacheName());
	}

	@Test
	public void aServerErrorReachesTheCaller() {
		try {
			HttpMethod.access(System.getProperty("sptcc.server") + "/nothing");
			// fail() throws an AssertionError, which catch (Exception) does not take, so a call
			// that returns normally still fails the test.
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("404"));
		}
	}

	@Test
	public void pageRequestsWithMissingArgumentsAreRefused() throws Exception {
		A_wdFankui fankui = start(A_wdFankui.class, null);
		// A submit with text but no phone number must be dropped. Waiting for the complete one to
		// be logged gives the short one time to show up, so its absence afterwards means it was
		// refused.
		ask(page(fankui), "submit_bt", "只有意见");
		ask(page(fankui), "submit_bt", "完整的意见", "13900000000");
		waitFor(() -> log().contains("完整的意见"));
		assertFalse(log().contains("只有意见"));
		WebView web = page(fankui).webView; // the app's requests stay with it, other pages load
		// Returning true from shouldOverrideUrlLoading stops the WebView from loading that address
		// itself.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sptcc://reload"));
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/F_wdMianze.html"));

		A_search2 key = start(A_search2.class, null);
		// Each of these commands lacks arguments that its screen needs and must be ignored:
		// neither screen closes, and A_wdSearch starts no search.
		ask(page(key), "clickHistory", "人民");
		assertFalse(key.isFinishing());
		A_wdList list = start(A_wdList.class, null);
		ask(page(list), "returnMap");
		assertFalse(list.isFinishing());
		A_wdSearch search = start(A_wdSearch.class, null);
		ask(page(search), "queryWD", "0", "黄浦区");
		assertFalse(shown(search, R.id.loadAction));
	}
}
