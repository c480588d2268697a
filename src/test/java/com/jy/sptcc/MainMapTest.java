/*
 * Robolectric tests of the main map screens, run against the local server. They cover A_main's
 * start with its disclaimer and update check, park markers around the fixed location, relocation
 * failures, returning from A_wdList with a chosen park, and A_map's pin search. Each test starts
 * activities through AppTest, waits on the main looper for the asynchronous results, and then
 * checks views, dialogs, toasts and started intents.
 */
package com.jy.sptcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.jy.sptcc.activity.A_main;
import com.jy.sptcc.activity.A_map;
import com.jy.sptcc.activity.A_wdList;
import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.pojo.ParkObj;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main map: start, update check, nearby parks, the park list, and the pin search. */
public class MainMapTest extends AppTest {

	private A_main startMain() throws Exception {
		final A_main a = start(A_main.class, null);
		// Returns only once at least one park marker exists, that is, once the nearby query has
		// answered.
		waitFor(() -> parkMarkers(a).size() > 0);
		return a;
	}

	private static AlertDialog disclaimerAfterSplash(final A_main a) throws Exception {
		// The disclaimer is looked for only after the splash has removed homeImage; a dialog that
		// is not showing counts as none.
		waitFor(() -> a.findViewById(R.id.homeImage) == null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The README's start command: A_main behind the licence check, printed as a user sees it. */
	@Test
	public void startShowsMapParksAndDisclaimerUntilNeverAgain() throws Exception {
		A_main a = startMain();
		for (Marker m : parkMarkers(a)) {
			System.out.println("marker " + ((ParkObj) m.getObject()).parkname + " " + m.getPosition());
		}
		// Calling the map's listener directly fills the bottom panel before the view tree is
		// printed.
		map(a).getOnMarkerClickListener().onMarkerClick(parkMarkers(a).get(0)); // as a user's tap
		describe(a.getWindow().getDecorView(), "");
		assertEquals("1000", ma.nearby);
		assertNotNull(ma.myCollectParks);
		AlertDialog d = disclaimerAfterSplash(a);
		assertEquals("免责声明", shadowOf(d).getTitle().toString());
		// After 确定 the second start is still expected to show the disclaimer; after 不再提示 the third
		// start must show none.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
		// Resetting makes the latest dialog seen next come from the new start, not from this one.
		ShadowAlertDialog.reset();
		d = disclaimerAfterSplash(start(A_main.class, null));
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不再提示
		ShadowAlertDialog.reset();
		assertNull(disclaimerAfterSplash(start(A_main.class, null)));
	}

	private static void describe(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = v.getClass().getSimpleName();
		System.out.println(indent + name + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		// MapView children are skipped, so only the app's own views are printed.
		if (v instanceof android.view.ViewGroup && !(v instanceof com.amap.api.maps.MapView)) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void startUpCheckOffersNewerBuildAndInstallsIt() throws Exception {
		// Restarts the server with PMS_VERSION "5,2.0", and the test expects that build to be
		// offered as newer.
		server("5,2.0");
		ma.sp.edit().putInt("mzsm", 1).commit(); // no disclaimer over it
		A_main a = start(A_main.class, null);
		// Waiting on the dialog's message tells the update notice apart from any other dialog.
		waitFor(() -> a.getString(R.string.soft_update_info).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(ma.needUpdate && shown(a, R.id.mdot_1));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button starts the download thread, and the install intent appears only once
		// the copy has finished.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points at must hold the downloaded bytes.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void nearbyParksShowAsMarkersAndTheTappedOneInThePanel() throws Exception {
		A_main a = startMain();
		List<Marker> parks = parkMarkers(a);
		assertEquals(4, parks.size()); // within 1000 m of People's Square
		assertEquals("HP0001", ((ParkObj) parks.get(0).getObject()).parkid);
		AMap map = map(a);
		map.getOnMarkerClickListener().onMarkerClick(parks.get(0));
		assertTrue(shown(a, R.id.bottom_info));
		assertEquals("人民广场地下停车场(公共停车场)", text(a, R.id.park_title));
		assertEquals("312", text(a, R.id.bowei1));
		assertEquals("0.21", text(a, R.id.juli));
		assertEquals("出入口", text(a, R.id.bbt_1));
		// The selected park's icon is expected to be wider than an unselected one.
		assertTrue(parks.get(0).getIcon().getWidth() > parks.get(1).getIcon().getWidth());
		assertEquals(16f, map.getCameraPosition().zoom, 0);
		// A plain map click clears the selection and hides the panel.
		map.getOnMapClickListener().onMapClick(map.getCameraPosition().target);
		assertFalse(shown(a, R.id.bottom_info));
		a.findViewById(R.id.mapbt_3).performClick(); // 缩小
		assertEquals(15f, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void relocatingWithNoParkOrNoServerToasts() throws Exception {
		A_main a = startMain();
		setLocation(39.9, 116.4); // no park near
		a.findViewById(R.id.mapbt_1).performClick();
		waitFor(() -> a.getString(R.string.no_park_1).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, parkMarkers(a).size());
		assertEquals(1, map(a).getMapScreenMarkers().size()); // only where you are
		// The property is overwritten for this test only; the next test's @Before sets it back
		// through server(null).
		System.setProperty("sptcc.server", "http://127.0.0.1:9"); // nothing answers
		a.findViewById(R.id.mapbt_1).performClick();
		waitFor(() -> a.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void parkListReturnsToTheMapWithTheChosenParkSelected() throws Exception {
		A_main a = startMain();
		a.findViewById(R.id.tbt_3).performClick();
		Intent toList = shadowOf(a).getNextStartedActivity();
		assertEquals(A_wdList.class.getName(), toList.getComponent().getClassName());
		A_wdList list = start(A_wdList.class, toList);
		F_htmlT1 f = page(list);
		ask(f, "loadData");
		assertTrue(js(f).startsWith("javascript:loadData([") && js(f).contains("大世界公共停车场"));
		// Choosing index 2 ends the list with result 1, and delivering that result to A_main
		// selects ma.myListParkObj.get(2).
		ask(f, "returnMap", "2");
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		shadowOf(a).receiveResult(toList, 1, shadowOf(list).getResultIntent());
		ParkObj chosen = ma.myListParkObj.get(2);
		assertEquals(chosen.parkname + "(" + chosen.typeName + ")", text(a, R.id.park_title));
		assertEquals("总泊位数", text(a, R.id.bowei0)); // no live count
	}

	@Test
	public void pinSearchFindsTheParksAroundTheMapCentre() throws Exception {
		final A_map a = start(A_map.class, null); // before any location is known
		// The only marker at first is the search pin; tapping it shows title_button2 and leads to
		// four park markers.
		waitFor(() -> map(a).getMapScreenMarkers().size() == 1);
		Marker pin = map(a).getMapScreenMarkers().get(0);
		map(a).getOnMarkerClickListener().onMarkerClick(pin);
		assertTrue(shown(a, R.id.title_button2));
		waitFor(() -> parkMarkers(a).size() == 4);
		map(a).getOnMarkerClickListener().onMarkerClick(parkMarkers(a).get(0));
		assertTrue(shown(a, R.id.bottom_info));
		assertEquals("", text(a, R.id.juli)); // no distance yet
	}

	@Test
	public void relocationAskedForBeforeTheMapHasLoadedHappensOnceItHas() throws Exception {
		ma.needRelocalion = true; // as a changed setting leaves it, with the main map opened anew
		startMain();
		// The pending relocation request is expected to be cleared by the time startMain has seen
		// park markers.
		assertFalse(ma.needRelocalion);
	}
}
