// Stand-in for the relay server pi3.devicehub.example UDP port 18 with a device behind it.
// Local test stub only: listens on 127.0.0.1, answers app hellos, logs device commands
// and lets the caller send device lines back to the app.
package devicehub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelayServer {
	private static final Pattern HELLO = Pattern.compile("^@([^*]+)\\*\\1\\*RDY#$");

	public final List<String> received = Collections.synchronizedList(new ArrayList<>());
	private final DatagramSocket socket;
	private final String serial;
	private final String sim;
	private volatile SocketAddress lastApp;

	public RelayServer(int port, String serial, String sim) throws IOException {
		this.serial = serial;
		this.sim = sim;
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::loop, "relay-server");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	private void loop() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
			} catch (IOException e) {
				return;
			}
			String text = new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8);
			lastApp = p.getSocketAddress();
			received.add(text);
			Matcher m = HELLO.matcher(text);
			if (m.matches()) {
				send("@" + m.group(1) + "*RDY#", p.getSocketAddress());
			} else if (text.startsWith("@") && text.contains("*D")) {
				System.out.println("command: " + text);
			}
		}
	}

	private void send(String text, SocketAddress to) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(data, data.length, to));
		} catch (IOException e) {
			System.err.println("relay send failed: " + e);
		}
	}

	public void sendToApp(String line) {
		SocketAddress to = lastApp;
		if (to != null) {
			send("@D" + serial + "*" + sim + "*" + line + "#", to);
		}
	}

	public void close() {
		socket.close();
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: RelayServer <serial> <sim> [port, default 18]");
			System.exit(2);
		}
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 18;
		RelayServer relay = new RelayServer(port, args[0], args[1]);
		System.out.println("relay listening on 127.0.0.1:" + relay.port());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (!line.isEmpty()) {
				relay.sendToApp(line);
			}
		}
		relay.close();
	}
}
