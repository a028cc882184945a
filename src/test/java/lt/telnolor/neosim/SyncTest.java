package lt.telnolor.neosim;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import lt.telnolor.neosim.fragments.MainFragment;
import lt.telnolor.neosim.fragments.PinFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sync and update as the alarms start them, against files served on server_url's port.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keys are request paths without the leading slash, as fetch names them.
	 */
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();
	private HttpServer server;

	@Before
	public void serve() throws IOException {
		// Only the port of server_url is taken, so that URL has to point at this host for the
		// services to reach the server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Uri.parse(app.getString(R.string.server_url)).getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = served.get(exchange.getRequestURI().getPath().substring(1));
				if (body == null) {
					// Length -1 means no body; the 404 makes fetch throw, which each service logs
					// without changing anything.
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// Delay 0 frees the port at once for the next test's server.
		server.stop(0);
	}

	@Test
	public void syncKeepsServedSettingsAndShowsMainScreen() throws Exception {
		NeosimMain main = MainTest.startMain();
		assertTrue(MainTest.shown(main) instanceof PinFragment);
		served.put("settings.json", "{\"pin\": \"1234\", \"centers\": [\"North\", \"South\"]}".getBytes("UTF-8"));
		Start.fireAlarms();
		assertEquals("1234", Utils.getSettings(app).getPin());
		assertEquals(2, Utils.getAllCenters(main).size());
		assertEquals("South", Utils.getAllCenters(main).get(1).getCenter_name());
		// The SettingsEvent posted by the sync reached the started activity, which swapped in
		// MainFragment.
		assertTrue(MainTest.shown(main) instanceof MainFragment);

		// Settings without centers make getJSONArray throw, and a stopped server makes fetch
		// throw; either way the kept PIN and centers stay.
		served.put("settings.json", "{\"pin\": \"9999\"}".getBytes("UTF-8"));
		Start.fireAlarms();
		server.stop(0);
		Start.fireAlarms();
		assertEquals("1234", Utils.getSettings(app).getPin());
		assertEquals(2, Utils.getAllCenters(main).size());
	}

	@Test
	public void updateDownloadsOnlyANewerVersionAndOpensTheInstaller() throws Exception {
		NeosimMain main = MainTest.startMain();
		byte[] apk = "new version".getBytes("UTF-8");
		served.put("neosim.apk", apk);
		served.put("update.json", "{\"versionCode\": 1, \"apk\": \"neosim.apk\"}".getBytes("UTF-8"));
		Start.fireAlarms();
		// 1 is not above the app's own versionCode, so nothing is downloaded or opened; 2, below,
		// is.
		assertFalse(new File(app.getExternalFilesDir(null), "neosim.apk").exists());
		assertNull(shadowOf(main).getNextStartedActivity());

		served.put("update.json", "{\"versionCode\": 2, \"apk\": \"neosim.apk\"}".getBytes("UTF-8"));
		Start.fireAlarms();
		// fireAlarms idles the main looper, so the sticky UpdateReadyEvent reaches the activity,
		// which starts the installer.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
