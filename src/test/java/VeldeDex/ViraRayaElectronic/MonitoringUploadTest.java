/*
 * Tests the monitoring upload with a relay in front of the app over UDP and a local HTTPS server.
 * A reading from the relay makes one JSON post and two toasts. Readings from another device's SMS
 * are not posted. A missing server shows the error text. The last test pins which unicode escapes
 * are decoded.
 */
package VeldeDex.ViraRayaElectronic;

import static org.junit.Assert.*;


import devicehub.MonitoringServer;
import devicehub.RelayServer;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MonitoringUploadTest {
	static final String SERIAL = "867994064035435";
	static final String READ = "Temp & Hum S1: 23.5'C 45.7% S2: 24.0'C 50%";
	RelayServer relay;
	MonitoringServer srv;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		// Home uses connection type 'U', so commands go by UDP. Garage gives a second SIM number
		// to send SMS from.
		Host.seed("INSERT INTO App_Setting_Table VALUES ('0912')",
				"INSERT INTO Devices_Table VALUES ('Home', '3', '" + SERIAL + "', '09121234567')",
				"INSERT INTO Devices_Table VALUES ('Garage', '3', '4471', '09351112233')",
				"INSERT INTO Other_Setting_Table VALUES ('Home', 'U', 'P', 'D')");
		Host.dataUp();
	}

	/** Starts the app with the relay stand-in in front of it; the app's hello gives the relay its address. */
	void start() throws Exception {
		relay = Host.bind(() -> new RelayServer(18, SERIAL, "0912"));
		Host.startMain();
		// The app's first packet reaching the relay shows the service is running and known to it.
		assertTrue(Host.await(() -> !relay.received.isEmpty(), 5000));
	}

	@After
	public void tearDown() {
		if (relay != null)
			relay.close();
		if (srv != null)
			srv.close();
	}

	@Test
	public void postsOnlyTheSerialsReadingsAndShowsReply() throws Exception {
		srv = Host.bind(() -> new MonitoringServer(443, "target/monitoring.p12", "changeit"));
		start();
		relay.sendToApp(READ);
		// Two toasts: the sending notice, then the server's reply.
		assertTrue(Host.await(() -> ShadowToast.shownToastCount() == 2, 10000));
		assertTrue(ShadowToast.showedToast("Send API ..."));
		assertEquals("{\"message\":\"stored 16 readings for " + SERIAL + "\"}", ShadowToast.getTextOfLatestToast());
		assertEquals(1, srv.bodies.size());
		assertEquals("application/json", srv.headers.get(0).get("Content-Type"));
		assertEquals("application/json", srv.headers.get(0).get("Accept"));
		JSONObject j = new JSONObject(srv.bodies.get(0));
		assertEquals(3, j.length());
		assertEquals(SERIAL, j.getString("device_id"));
		// Unreported sensors are posted as -100 for temperature and 0 for humidity. Humidity is a
		// whole number, 45.7 becoming 45.
		double[] s1 = { 23.5, 24, -100, -100, -100, -100, -100, -100 };
		int[] s2 = { 45, 50, 0, 0, 0, 0, 0, 0 };
		assertEquals(8, j.getJSONArray("s1").length());
		assertEquals(8, j.getJSONArray("s2").length());
		for (int k = 0; k < 8; k++) {
			assertEquals(s1[k], j.getJSONArray("s1").getDouble(k), 0);
			// Compared as objects, so each humidity entry must parse as an Integer, not a Double.
			assertEquals(s2[k], j.getJSONArray("s2").get(k));
		}
		// another device's SMS readings after that packet are not posted; the serial's own are
		Host.sms("09351112233", "Temp & Hum S1: 40'C 10% S2: 41'C 11%");
		// The other device's SMS still updates the shared sensor state.
		assertEquals("40", dev_main._t_sensor[0].Value);
		assertEquals(2, ShadowToast.shownToastCount());
		Host.sms("09121234567", READ);
		// The loaded device's own SMS makes a second post and two more toasts.
		assertTrue(Host.await(() -> srv.bodies.size() == 2 && ShadowToast.shownToastCount() == 4, 10000));
	}

	@Test
	public void showsTheErrorMessageWhenNoServerAnswers() throws Exception {
		start();
		relay.sendToApp(READ);
		assertTrue(Host.await(() -> ShadowToast.shownToastCount() == 2, 10000));
		// With no server bound, the exception text itself is the toast.
		assertEquals("java.net.ConnectException: Connection refused", ShadowToast.getTextOfLatestToast());
		// the fixed texts stand only for a message that is just one of the two class names
		httpjob job = new httpjob();
		job._errormessage = "java.net.UnknownHostException";
		vr_service._jobdone(job);
		assertEquals("Internet Connection", ShadowToast.getTextOfLatestToast());
		job._errormessage = "java.net.SocketTimeoutException";
		vr_service._jobdone(job);
		assertEquals("Server Response TimeOut", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void convertsOnlyWholeHexEscapes() throws Exception {
		// The service is created before the call.
		Robolectric.buildService(vr_service.class).create();
		assertEquals("A", vr_service._convertunicodetopersian("\\u0041"));
		assertEquals("\u0633\u0644\u0627\u0645 \\uZZZZ \\u06c", vr_service._convertunicodetopersian("\\u0633\\u0644\\u0627\\u0645 \\uZZZZ \\u06c"));
	}
}
