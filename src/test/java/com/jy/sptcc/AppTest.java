package com.jy.sptcc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.jy.sptcc.fragment.F_htmlT1;
import com.jy.sptcc.pojo.ParkObj;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app under Robolectric, behind the licence check (TestApplication), with the device at
 * People's Square and the parking server stand-in started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final double LAT = 31.2304, LNG = 121.4737;
	/**
	 * One log file per JVM process; it is passed to the server as PMS_LOG and read back by log().
	 */
	static final File LOG = new File(System.getProperty("java.io.tmpdir"), "pms-test-" + ProcessHandle.current().pid() + ".log");
	private static Process server;
	private static String serverVersion;
	private static int port;
	/**
	 * Every activity started through controller(); the list is cleared after each test once their
	 * splashes are done.
	 */
	private static final List<Activity> started = new ArrayList<Activity>();
	protected MyApplication ma;

	@Before
	public void startApp() throws Exception {
		server(null);
		ma = (MyApplication) RuntimeEnvironment.getApplication();
		setLocation(LAT, LNG);
	}

	/**
	 * Ends each test only after the 1.5 s splash of every A_main it started has run, so that no
	 * splash message shows its disclaimer during a later test.
	 */
	@After
	public void splashesDone() throws Exception {
		for (final Activity a : started) {
			if (a instanceof com.jy.sptcc.activity.A_main) {
				waitFor(() -> a.findViewById(R.id.homeImage) == null);
			}
		}
		started.clear();
	}

	/** Starts the server stand-in, again when the newest build it offers (PMS_VERSION) changes. */
	protected static synchronized void server(String version) throws Exception {
		// A dead process or a different version forces a restart. A null version is compared as
		// the string "null", so it matches only a server that was started with null.
		if (server == null || !server.isAlive() || !String.valueOf(version).equals(serverVersion)) {
			startServer(version);
		}
		// Set on every call, because a test may point sptcc.server elsewhere and the next @Before
		// must restore it.
		System.setProperty("sptcc.server", "http://127.0.0.1:" + port);
	}

	private static void startServer(String version) throws Exception {
		if (server != null) {
			server.destroy();
			// Waiting for the old process to end lets it release its port before the new server
			// starts.
			server.waitFor();
		}
		// The socket only finds a free port and is closed at once, so the server can bind that
		// port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder("node", "stubs/server/pms.js", "" + port).redirectErrorStream(true);
		pb.environment().put("PMS_LOG", LOG.getPath());
		// Removing the variable first keeps any PMS_VERSION in the test runner's own environment
		// from reaching a server started with null.
		pb.environment().remove("PMS_VERSION");
		if (version != null) {
			pb.environment().put("PMS_VERSION", version);
		}
		server = pb.start();
		serverVersion = String.valueOf(version);
		// Blocks until the server's first output line. stderr is merged into it, so a start-up
		// error shows up as the assertion message.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue(line, line != null && line.contains("listening"));
	}

	protected void setLocation(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		shadowOf((LocationManager) ma.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	/** Runs the main looper until the condition holds (background requests answer meanwhile). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 10 s, idling the main looper each round so posted messages run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				// not yet
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return controller(c, intent).get();
	}

	protected static <T extends Activity> ActivityController<T> controller(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent).setup();
		started.add(ac.get());
		return ac;
	}

	protected static F_htmlT1 page(FragmentActivity a) {
		return (F_htmlT1) a.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}

	/** The page navigates to an sptcc:// request. */
	protected static void ask(F_htmlT1 f, String name, String... args) throws Exception {
		StringBuilder url = new StringBuilder("sptcc://" + name);
		for (int i = 0; i < args.length; i++) {
			url.append(i == 0 ? "?" : "&").append(URLEncoder.encode(args[i], "UTF-8").replace("+", "%20"));
		}
		shadowOf(f.webView).getWebViewClient().shouldOverrideUrlLoading(f.webView, url.toString());
	}

	/** What the page was told last. */
	protected static String js(F_htmlT1 f) {
		return shadowOf(f.webView).getLastLoadedUrl();
	}

	protected static AMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	protected static List<Marker> parkMarkers(Activity a) {
		List<Marker> list = new ArrayList<Marker>();
		// Only markers carrying a ParkObj count, so the location marker and the search pin are
		// left out.
		for (Marker m : map(a).getMapScreenMarkers()) {
			if (m.getObject() instanceof ParkObj) {
				list.add(m);
			}
		}
		return list;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static String log() throws Exception {
		return LOG.exists() ? new String(Files.readAllBytes(LOG.toPath()), "UTF-8") : "";
	}
}
