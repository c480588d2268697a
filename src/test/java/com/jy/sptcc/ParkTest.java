/*
 * Tests the screens for one park against the test server. The park helper puts the user at the
 * fixed test position, fetches the parks near it and stores the chosen one as ma.myParkObj; the
 * detail, route, entrance and correction screens are then started with no intent and work on that
 * park. The tests cover adding and removing favourites and the favourites list refreshed from the
 * server, screens with no known location, correction and feedback requests, route planning with
 * simulated navigation, GPS navigation and its refusal on 64-bit, and entrance markers with cached
 * pictures.
 */
package com.jy.sptcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.jy.sptcc.activity.A_map3;
import com.jy.sptcc.activity.A_map4;
import com.jy.sptcc.activity.A_park;
import com.jy.sptcc.activity.A_simpleNavi;
import com.jy.sptcc.activity.A_wdDrivePath;
import com.jy.sptcc.activity.A_wdFankui;
import com.jy.sptcc.activity.A_wdInfo;
import com.jy.sptcc.activity.A_wdJiucuo;
import com.jy.sptcc.activity.A_wdList;
import com.jy.sptcc.activity.A_wdMore;
import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.pojo.ParkObj;
import com.jy.sptcc.pojo.PortObj;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** One park: detail and favourites, correction, feedback, route, navigation and entrances. */
public class ParkTest extends AppTest {

	/** The park as the main map hands it on: from the server, with you at People's Square. */
	private ParkObj park(String id) throws Exception {
		// The location is set before the list is fetched. The ParkObj returned is the same object
		// kept in ma.myParkObj, so a test that changes or waits on it sees what the app sees.
		ma.myLatLng = new LatLng(LAT, LNG);
		ma.myListParkObj = ParkObj.getListByLocation(LAT, LNG);
		for (ParkObj p : ma.myListParkObj) {
			if (p.parkid.equals(id)) {
				return ma.myParkObj = p;
			}
		}
		// An id that is not in the server's answer fails the test at once instead of leaving an
		// earlier park current.
		throw new AssertionError(id);
	}

	@Test
	public void detailKeepsFavouritesAndTheirListComesFromTheServer() throws Exception {
		park("HP0002");
		F_htmlT1 info = page(start(A_wdInfo.class, null));
		ask(info, "loadData");
		// juli is in whole metres from the test position, and shoucang is -1 before the park is
		// added to favourites.
		assertTrue(js(info), js(info).contains("\"juli\":436,\"color\":\"orange\",\"shoucang\":-1"));
		ask(info, "shoucang");
		assertEquals("javascript:shoucang();", js(info));
		// Favourites are written to the private file myCollectParks as a JSON array, so they
		// outlast the screen.
		assertTrue(ma.readFileData("myCollectParks").contains("\"HP0002\""));

		A_wdMore more = start(A_wdMore.class, null);
		ask(page(more), "wdsc");
		Intent toList = shadowOf(more).getNextStartedActivity();
		A_wdList list = start(A_wdList.class, toList);
		final F_htmlT1 f = page(list);
		// If loadData showed the saved copy, the page would hold 旧名 and the wait for the server's
		// name would time out.
		ma.myCollectParks.get(0).parkname = "旧名"; // the kept copy; the list is refreshed from the server
		ask(f, "loadData");
		waitFor(() -> js(f).contains("来福士广场停车场"));
		// Index 0 opens A_map4 on the first favourite, and its bottom panel shows the name with
		// the park type in brackets.
		ask(f, "returnMap", "0");
		Intent toMap = shadowOf(list).getNextStartedActivity();
		assertEquals(A_map4.class.getName(), toMap.getComponent().getClassName());
		final A_map4 m = start(A_map4.class, toMap);
		waitFor(() -> shown(m, R.id.bottom_info));
		assertEquals("来福士广场停车场(配建停车场)", text(m, R.id.park_title));

		// The detail screen, still open, removes the favourite; the file is left holding an empty
		// array rather than being deleted.
		ask(info, "quxiaoshoucang");
		assertEquals("javascript:quxiaoshoucang();", js(info));
		assertEquals("[]", ma.readFileData("myCollectParks"));
	}

	@Test
	public void beforeAnyLocationAParkShowsWithNoDistanceAndNoRouteIsSought() throws Exception {
		park("HP0004");
		// Clearing the location after park() has fetched the list means the server was still
		// queried, but the screens now have no position to measure from.
		ma.myLatLng = null; // no location known yet
		F_htmlT1 info = page(start(A_wdInfo.class, null));
		ask(info, "loadData");
		// Without a position the JSON has no juli key at all, rather than a zero.
		assertTrue(js(info), js(info).contains("\"parkid\":\"HP0004\"") && !js(info).contains("juli"));
		ask(info, "shoucang");
		A_wdMore more = start(A_wdMore.class, null);
		ask(page(more), "wdsc");
		A_wdList list = start(A_wdList.class, shadowOf(more).getNextStartedActivity());
		final F_htmlT1 f = page(list);
		ma.myCollectParks.get(0).parkname = "旧名";
		ask(f, "loadData");
		waitFor(() -> js(f).contains("大世界公共停车场") && !js(f).contains("juli")); // refreshed from the server
		ask(f, "returnMap", "0");
		A_map4 m = start(A_map4.class, shadowOf(list).getNextStartedActivity());
		assertEquals("大世界公共停车场(公共停车场)", text(m, R.id.park_title));
		assertEquals("", text(m, R.id.juli));

		A_map3 route = start(A_map3.class, null);
		// With no start point the route screen reports no_result when it opens, and its details
		// button starts nothing, so A_wdDrivePath is never opened without a route.
		assertEquals(route.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
		route.findViewById(R.id.title_button2).performClick(); // 详细
		assertNull(shadowOf(route).getNextStartedActivity());
	}

	@Test
	public void correctionReachesTheServer() throws Exception {
		park("HP0001");
		A_wdJiucuo a = start(A_wdJiucuo.class, null);
		ask(page(a), "submit_bt", "收费错误", "现在是二十元", "13800000000", "1");
		waitFor(() -> log().contains("现在是二十元"));
		// The id in arg1 is not sent by the page, so it must come from the current park. Because
		// this is a literal substring match, arg1 must also come directly before arg2 in the
		// logged JSON.
		assertTrue(log().contains("\"arg1\":\"HP0001\",\"arg2\":\"收费错误\""));
		ask(page(a), "closePage");
		// closePage must finish the activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		A_wdFankui a = start(A_wdFankui.class, null);
		ask(page(a), "submit_bt", "希望增加充电桩信息", "13900000000");
		waitFor(() -> log().contains("\"sugContent\":\"希望增加充电桩信息\",\"telno\":\"13900000000\""));
	}

	@Test
	public void routeToTheParkListsItsStepsAndStartsSimulatedNavigation() throws Exception {
		park("HP0004");
		A_map3 a = start(A_map3.class, null);
		// The route from the test position to HP0004 is planned when the screen opens and kept in
		// ma.myDrivePath for the steps screen; its 668 m may be off by one metre either way.
		waitFor(() -> ma.myDrivePath != null);
		assertEquals(668, ma.myDrivePath.getDistance(), 1);
		assertTrue(map(a).getMapScreenMarkers().size() >= 2);
		a.findViewById(R.id.title_button2).performClick(); // 详细
		A_wdDrivePath steps = start(A_wdDrivePath.class, shadowOf(a).getNextStartedActivity());
		F_htmlT1 f = page(steps);
		ask(f, "loadData");
		assertTrue(js(f), js(f).contains("到达目的地") && js(f).contains("\"parkname\":\"大世界公共停车场\""));
		ask(f, "start_ML_NaviActivity");
		Intent navi = shadowOf(steps).getNextStartedActivity();
		assertEquals(A_simpleNavi.class.getName(), navi.getComponent().getClassName());
		// Navigation started from the steps page asks for simulation, and its target is the park's
		// entrance latitude, compared exactly.
		assertTrue(navi.getBooleanExtra("isemulator", false));
		assertEquals(ma.myParkObj.entLati, navi.getDoubleExtra("lat", 0), 0);
		start(A_simpleNavi.class, navi);
		final AMapNavi n = AMapNavi.getInstance(ma);
		waitFor(() -> n.isNaviStarted() && n.getNaviMode() == AMapNavi.EmulatorNaviMode);
	}

	@Test
	public void navigationStartsTheModeAskedForAndIsRefusedOn64Bit() throws Exception {
		park("HP0004");
		A_map3 a = start(A_map3.class, null);
		// The navigate button on the route screen starts GPS navigation instead, aimed at the same
		// entrance.
		a.findViewById(R.id.dhbt).performClick();
		Intent toNavi = shadowOf(a).getNextStartedActivity();
		// The controller is kept so the activity can later be taken through pause, stop and
		// destroy; leaving the screen that way must stop the shared navigator.
		ActivityController<A_simpleNavi> c = Robolectric.buildActivity(A_simpleNavi.class, toNavi).setup();
		final AMapNavi navi = AMapNavi.getInstance(ma);
		waitFor(() -> navi.isNaviStarted());
		assertEquals(AMapNavi.GPSNaviMode, navi.getNaviMode());
		assertEquals(ma.myParkObj.entLati, navi.getDestination().getLatitude(), 0);
		c.pause().stop().destroy();
		assertFalse(navi.isNaviStarted());

		// Changing archType after the route screen has opened is enough to refuse the next click,
		// so the check is made when the button is pressed.
		ma.archType = "64";
		a.findViewById(R.id.dhbt).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(a.getString(R.string.error_64), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void entrancesShowTheFirstSelectedWithItsCachedPicture() throws Exception {
		final ParkObj p = park("HP0001");
		// The entrances' url_img values are filled in after the list comes back, so the test waits
		// for the first and third before opening the screen.
		waitFor(() -> p.portArrays.get(0).url_img != null && p.portArrays.get(2).url_img != null);
		final A_park a = start(A_park.class, null);
		final ImageView picture = (ImageView) a.findViewById(R.id.viewpager);
		// The width check keeps waiting until the server's 64-pixel picture has replaced whatever
		// the view showed first.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64); // the server's picture
		List<Marker> ports = map(a).getMapScreenMarkers();
		assertEquals(3, ports.size());
		assertEquals("人民广场地下停车场公共停车场(入口)", text(a, R.id.portInfo));
		// The first entrance is shown by default, and its picture is cached as img_ followed by
		// its MD5 cache name.
		assertTrue(new File(ma.getFilesDir(), "img_" + p.portArrays.get(0).getCacheName()).length() > 0);
		// Clicking the third marker through the map's own listener changes the text and makes the
		// navigate button aim at that port.
		map(a).getOnMarkerClickListener().onMarkerClick(ports.get(2));
		assertEquals("人民广场地下停车场公共停车场(出口)", text(a, R.id.portInfo));
		a.findViewById(R.id.button1).performClick(); // 导航
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals(p.portArrays.get(2).lati, navi.getDoubleExtra("lat", 0), 0);

		// A PortObj built by hand, like one just parsed, has only its url set; getImg must still
		// return the picture's bytes.
		PortObj asSoonAsParsed = new PortObj();
		asSoonAsParsed.setUrl(p.portArrays.get(1).url);
		assertTrue(asSoonAsParsed.getImg(ma).length > 0); // waits for the picture's address
	}
}
