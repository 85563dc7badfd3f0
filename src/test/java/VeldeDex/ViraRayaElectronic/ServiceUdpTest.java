/*
 * Runs vr_service with connection type U against loopback port 18, bound either by a RelayServer
 * that answers or by a bare socket that only records what arrives. The tests cover the hello
 * cycle, relay packets reaching the tables, network loss and return, and a destroyed service that
 * ignores UDP and SMS until main starts it again. tearDown closes the service and both sockets so
 * the port is free for the next test.
 */
package VeldeDex.ViraRayaElectronic;

import static VeldeDex.ViraRayaElectronic.ServiceSmsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Telephony;

import anywheresoftware.b4a.keywords.Common;

import devicehub.RelayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ServiceUdpTest {
	RelayServer relay;
	DatagramSocket silent;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		Host.dataUp();
	}

	@After
	public void tearDown() {
		if (Host.service != null)
			Host.service.destroy();
		if (relay != null)
			relay.close();
		if (silent != null)
			silent.close();
	}

	void relay() throws Exception {
		relay = Host.bind(() -> new RelayServer(18, "55", "0912"));
	}

	/** A relay that never answers. */
	void silent() throws Exception {
		silent = Host.bind(() -> new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18)));
	}

	/** The next packet the silent relay gets within ms, null if none. */
	String next(int ms) throws Exception {
		// Packets longer than 512 bytes would be cut off.
		DatagramPacket p = new DatagramPacket(new byte[512], 512);
		silent.setSoTimeout(ms);
		try {
			silent.receive(p);
		} catch (SocketTimeoutException e) {
			return null;
		}
		return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
	}

	void connected() throws Exception {
		assertTrue(Host.await(() -> vr_service._server_connected.equals("C"), 5000));
	}

	static void network(boolean up) {
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up));
		Host.idle(0.1);
	}

	@Test
	public void helloIsRetriedUntilTheRelayRepliesAndAfterAMinuteOfSilence() throws Exception {
		silent();
		start("U");
		assertEquals("Y", vr_service._f_hello_rdy);
		assertEquals("@0912*0912*RDY#", next(5000));
		// With no reply, another hello arrives within the next two seconds.
		Host.idle(2);
		assertEquals("@0912*0912*RDY#", next(5000));
		silent.close();
		// The silent socket is closed first so the relay can take the same port.
		relay();
		Host.idle(2);
		connected();
		// Once connected, 58 quiet seconds send nothing more; three seconds later, past a minute
		// of silence, a second hello is expected.
		Host.idle(58);
		assertEquals(1, relay.received.size());
		Host.idle(3);
		assertTrue(Host.await(() -> relay.received.size() == 2, 5000));
	}

	@Test
	public void relayPacketsReachTheDeviceTables() throws Exception {
		relay();
		start("U");
		connected();
		relay.sendToApp("OUT 1 ON");
		assertTrue(Host.await(() -> q("SELECT LastState FROM DOUT_Table WHERE ID = '0'").equals("1"), 5000));
		relay.sendToApp("JB_NOK");
		assertTrue(Host.await(() -> "دستگاه متصل نیست".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
		// Calling the Hello_Server sub directly sends one more packet.
		Common.CallSubNew(main.processBA, vr_service.getObject(), "Hello_Server");
		assertTrue(Host.await(() -> relay.received.size() == 2, 5000));
	}

	@Test
	public void networkLossStopsHellosAndItsReturnSendsOne() throws Exception {
		silent();
		start("U");
		assertNotNull(next(5000));
		network(false);
		// Losing the network closes the UDP socket, and no hello is sent while it stays down.
		assertFalse(vr_service._udp_socket.IsInitialized());
		Host.idle(4);
		assertNull(next(500));
		network(true);
		assertEquals("@0912*0912*RDY#", next(5000));
	}

	@Test
	public void destroyedServiceHandlesNothingUntilStartedAgain() throws Exception {
		silent();
		start("U");
		assertNotNull(next(5000));
		int[] later = later();
		// After destroy, the socket is closed, hellos stop, and device texts pass through
		// unhandled.
		Host.service.destroy();
		Host.idle(3);
		assertFalse(vr_service._udp_socket.IsInitialized());
		assertNull(next(500));
		device("OUT 2 ON");
		assertEquals(1, later[0]);
		assertEquals("0", q("SELECT LastState FROM DOUT_Table WHERE ID = '1'"));
		Host.service = null;
		Host.startMain();
		assertNotNull(next(5000));
		// A restart registers one connectivity receiver and only one SMS receiver besides later's,
		// and a device text is then consumed and reported once.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size());
		assertEquals(2, shadowOf(app()).getReceiversForIntent(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)).size());
		device("OUT 2 ON");
		assertEquals(1, later[0]);
		assertEquals(1, q("SELECT Report FROM Reports_Table").split(",").length);
	}
}
