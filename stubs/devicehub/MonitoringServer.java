// Stand-in for https://monitoring.devicehub.example/api/v1/store-device-logs.
// Local test stub only: HTTPS on 127.0.0.1 with a PKCS12 keystore, records posted
// device logs and answers with a short JSON message.
package devicehub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MonitoringServer {
	private static final Pattern DEVICE_ID = Pattern.compile("\"device_id\"\\s*:\\s*\"([^\"]*)\"");
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");

	public final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, String>> headers = Collections.synchronizedList(new ArrayList<>());
	private final HttpsServer server;

	public MonitoringServer(int port, String keystorePath, String password) throws IOException, GeneralSecurityException {
		char[] pass = password.toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystorePath)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api/v1/store-device-logs", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> h = new HashMap<>();
			h.put("Content-Type", type);
			h.put("Accept", ex.getRequestHeaders().getFirst("Accept"));
			System.out.println("POST " + type + " " + body);
			bodies.add(body);
			headers.add(h);
			Matcher m = DEVICE_ID.matcher(body);
			String id = m.find() ? m.group(1) : "";
			int n = count(body, "s1") + count(body, "s2");
			byte[] out = ("{\"message\":\"stored " + n + " readings for " + id + "\"}").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
	}

	private static int count(String body, String key) {
		Matcher a = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(body);
		if (!a.find()) {
			return 0;
		}
		Matcher num = NUMBER.matcher(a.group(1));
		int n = 0;
		while (num.find()) {
			n++;
		}
		return n;
	}

	public void close() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: MonitoringServer <keystore.p12> <password> [port, default 443]");
			System.exit(2);
		}
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
		MonitoringServer s = new MonitoringServer(port, args[0], args[1]);
		System.out.println("monitoring listening on 127.0.0.1:" + s.port());
	}
}
