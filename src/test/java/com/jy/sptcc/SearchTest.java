/*
 * Runs the place search and the parking search against the test server. Typing in A_search fills
 * its page with matching places, and picking one place or all of them opens A_map2 with markers
 * for the place and the parks around it. A_wdSearch shows district statistics, adds result batches
 * to ma.myListParkObj and opens a chosen park on A_map4. It takes a keyword back from A_search2 as
 * an activity result. One test runs with no location and then with a server that does not answer.
 */
package com.jy.sptcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.jy.sptcc.activity.A_map2;
import com.jy.sptcc.activity.A_map4;
import com.jy.sptcc.activity.A_search;
import com.jy.sptcc.activity.A_search2;
import com.jy.sptcc.activity.A_wdSearch;
import com.jy.sptcc.fragment.F_htmlT1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Place search (A_search, A_map2) and parking search (A_wdSearch, A_search2). */
public class SearchTest extends AppTest {

	@Test
	public void placeSearchListsPlacesAndShowsOneWithItsParksOrAll() throws Exception {
		ma.myLatLng = new LatLng(LAT, LNG);
		A_search a = start(A_search.class, null);
		final F_htmlT1 f = page(a);
		// Setting the text is enough to start the search; the wait is for the results to reach the
		// page.
		a.editText1.setText("人民广场");
		waitFor(() -> js(f).startsWith("javascript:loadData(\"人民广场\",[{\"title\":\"人民广场\""));
		// places is read after the page is filled, because the all-places map must show one marker
		// for each place in ma.myPoiResult.
		int places = ma.myPoiResult.getPois().size();

		ask(f, "searchMap", "0");
		final A_map2 one = start(A_map2.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> parkMarkers(one).size() > 0); // the parks around that place

		// With -1 the map gets one marker per place; clicking the first one then brings in its
		// parks.
		ask(f, "searchMap", "-1");
		final A_map2 all = start(A_map2.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> map(all).getMapScreenMarkers().size() == places);
		map(all).getOnMarkerClickListener().onMarkerClick(map(all).getMapScreenMarkers().get(0));
		waitFor(() -> parkMarkers(all).size() > 0);

		// A history entry goes back into the edit box and runs the search again.
		ask(f, "clickHistory", "外滩", "0");
		assertEquals("外滩", a.editText1.getText().toString());
		waitFor(() -> js(f).startsWith("javascript:loadData(\"外滩\""));
	}

	@Test
	public void beforeAnyLocationParksAroundAPlaceShowWithNoDistanceOrAMissingServerIsReported() throws Exception {
		A_search a = start(A_search.class, null);
		a.editText1.setText("人民广场");
		waitFor(() -> ma.myPoiResult != null);
		ask(page(a), "searchMap", "0");
		Intent toMap = shadowOf(a).getNextStartedActivity();
		final A_map2 one = start(A_map2.class, toMap);
		waitFor(() -> parkMarkers(one).size() > 0);
		map(one).getOnMarkerClickListener().onMarkerClick(parkMarkers(one).get(0));
		assertTrue(shown(one, R.id.bottom_info));
		assertEquals("", text(one, R.id.juli));

		final F_htmlT1 f = page(start(A_wdSearch.class, null));
		ask(f, "queryWD", "0", "黄浦区", "0", "0", "1", "3");
		// Without a location the list JSON has no juli.
		waitFor(() -> js(f).startsWith("javascript:addList(") && !js(f).contains("juli"));

		// The server address is read again when the map opens, so the same intent now ends in
		// error_net, and the loading view must be hidden afterwards.
		System.setProperty("sptcc.server", "http://127.0.0.1:9"); // nothing answers
		final A_map2 down = start(A_map2.class, toMap);
		waitFor(() -> down.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(shown(down, R.id.loadAction));
	}

	@Test
	public void parkingSearchShowsStatisticsPagesResultsAndTakesAKeyword() throws Exception {
		ma.myLatLng = new LatLng(LAT, LNG);
		final A_wdSearch a = start(A_wdSearch.class, null);
		final F_htmlT1 f = page(a);
		ask(f, "loadData");
		waitFor(() -> js(f).contains("\"name\":\"黄浦区\""));
		assertTrue(js(f), js(f).contains("\"totalNum_P\":\"780\""));
		ask(f, "queryWD", "0", "黄浦区", "0", "0", "1", "3");
		waitFor(() -> js(f).startsWith("javascript:addList("));
		assertEquals(3, ma.myListParkObj.size());
		ask(f, "queryWD", "0", "黄浦区", "0", "0", "2", "3");
		// The list grows from 3 to 4, so the second request adds to ma.myListParkObj rather than
		// replacing it.
		waitFor(() -> ma.myListParkObj.size() == 4);
		ask(f, "openMap", "3");
		Intent toMap = shadowOf(a).getNextStartedActivity();
		assertEquals(A_map4.class.getName(), toMap.getComponent().getClassName());
		// The flag extra carries the index that was asked for.
		assertEquals(3, toMap.getIntExtra("flag", -1));

		a.findViewById(R.id.title_ImageView2).performClick();
		Intent toKey = shadowOf(a).getNextStartedActivity();
		A_search2 k = start(A_search2.class, toKey);
		ask(page(k), "searchMap", "人民");
		assertTrue(k.isFinishing());
		// Robolectric does not pass results between activities by itself, so the result that
		// A_search2 set is handed to A_wdSearch by hand.
		shadowOf(a).receiveResult(toKey, shadowOf(k).getResultCode(), shadowOf(k).getResultIntent());
		assertTrue(shown(a, R.id.barKey));
		assertEquals("javascript:setKeyStr('人民')", js(f));

		A_search2 clear = start(A_search2.class, toKey);
		clear.findViewById(R.id.title_button2).performClick();
		shadowOf(a).receiveResult(toKey, shadowOf(clear).getResultCode(), shadowOf(clear).getResultIntent());
		assertFalse(shown(a, R.id.barKey));
		// When the keyword is cleared in A_search2, the bar is hidden and setKeyStr is called with
		// no argument.
		assertEquals("javascript:setKeyStr()", js(f));
	}
}
