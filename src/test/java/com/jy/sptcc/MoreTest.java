/*
 * Drives the More screen and the screens it opens through their web pages, under Robolectric and
 * against the test server. The settings test waits for the main map's four default markers,
 * changes park type and radius on the settings page, and checks they are saved and appended to the
 * search URL. It then resumes the main screen and expects only the two road parks. The other tests
 * cover the version on the disclaimer page, the news address, the activity each More entry starts,
 * offline map download and deletion, the files removeCache deletes, and the update check.
 */
package com.jy.sptcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.maps.model.Marker;
import com.jy.sptcc.activity.A_main;
import com.jy.sptcc.activity.A_wdFankui;
import com.jy.sptcc.activity.A_wdList;
import com.jy.sptcc.activity.A_wdMianze;
import com.jy.sptcc.activity.A_wdMore;
import com.jy.sptcc.activity.A_wdNews;
import com.jy.sptcc.activity.A_wdSetting;
import com.jy.sptcc.conf.UrlEnum;
import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.utils.HttpMethod;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** More and the screens it opens: settings, disclaimer, news, offline map, cache, update check. */
public class MoreTest extends AppTest {

	@Test
	public void settingsAreKeptSentWithEveryRequestAndRelocateTheMainMap() throws Exception {
		ActivityController<A_main> main = controller(A_main.class, null);
		// Waiting for the four default markers first means the later count of two reflects the new
		// settings, not a map that is still loading.
		waitFor(() -> parkMarkers(main.get()).size() == 4);
		F_htmlT1 f = page(start(A_wdSetting.class, null));
		ask(f, "loadData");
		assertEquals("javascript:loadData({\"parkType\":\"0\",\"nearby\":\"1000\"});", js(f));
		ask(f, "setNearby", "2000");
		ask(f, "setParkType", "3");
		assertEquals("2000", ma.sp.getString("nearby", null));
		assertEquals("3", ma.sp.getString("parkType", null));
		assertTrue(UrlEnum.WDSELECT.url().endsWith("&parkType=3&nearby=2000"));
		// The test relies on the main screen searching again on resume; without that the marker
		// count would stay at four.
		main.pause().resume();
		waitFor(() -> parkMarkers(main.get()).size() == 2); // the road parking within 2000 m
		for (Marker m : parkMarkers(main.get())) {
			assertTrue(((ParkObj) m.getObject()).isDLTC());
		}
	}

	@Test
	public void disclaimerPageShowsTheAppVersion() throws Exception {
		F_htmlT1 f = page(start(A_wdMianze.class, null));
		ask(f, "loadData");
		assertEquals("javascript:loadData({\"v\":\"1.0\"});", js(f));
	}

	@Test
	public void newsComeFromTheServer() throws Exception {
		String url = js(page(start(A_wdNews.class, null)));
		assertTrue(url, url.startsWith(System.getProperty("sptcc.server") + "/News?"));
		assertTrue(HttpMethod.access(url).contains("</html>"));
	}

	@Test
	public void moreOpensEachScreenAndKeepsTheOfflineMapAndCache() throws Exception {
		A_wdMore a = start(A_wdMore.class, null);
		final F_htmlT1 f = page(a);
		// getNextStartedActivity removes each intent as it reads it, so each command is checked
		// against exactly the start it caused.
		String[][] entries = { { "news", A_wdNews.class.getName() }, { "setting", A_wdSetting.class.getName() },
				{ "fankui", A_wdFankui.class.getName() }, { "mianze", A_wdMianze.class.getName() },
				{ "wdsc", A_wdList.class.getName() } };
		for (String[] e : entries) {
			ask(f, e[0]);
			assertEquals(e[1], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		ask(f, "loadData");
		waitFor(() -> js(f).equals("javascript:loadData({\"offlineUpdate\":true});"));
		ask(f, "lxMap", "0");
		// The finished download must be reported before loadData is asked again, so that the
		// second answer reflects it.
		waitFor(() -> js(f).equals("javascript:onDownload({\"status\":4,\"completeCode\":100});"));
		ask(f, "loadData");
		waitFor(() -> js(f).equals("javascript:loadData({\"offlineUpdate\":false});"));
		ask(f, "delMap");
		waitFor(() -> "离线地图删除成功".equals(ShadowToast.getTextOfLatestToast()));

		// removeCache must tell these two apart: the img_ file goes and the favourites file stays.
		ma.writeFileData("img_0123456789abcdef0123456789abcdef", "picture");
		ma.writeFileData("myCollectParks", "[]");
		ask(f, "removeCache");
		List<String> files = Arrays.asList(ma.fileList());
		assertFalse(files.contains("img_0123456789abcdef0123456789abcdef"));
		assertTrue(files.contains("myCollectParks"));

		ask(f, "updateApp");
		waitFor(() -> a.getString(R.string.soft_update_no).equals(ShadowToast.getTextOfLatestToast()));
	}
}
