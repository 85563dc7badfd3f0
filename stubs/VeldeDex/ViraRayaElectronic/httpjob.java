// Stand-in for an HTTP job class-module library: one request sent with HttpURLConnection off the
// main thread; its end raises "jobdone(job)" on the target module.
package VeldeDex.ViraRayaElectronic;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class httpjob {
	private BA ba;
	public boolean _success;
	public String _errormessage = "";
	private HttpRequest request;
	private byte[] response;

	public static class HttpRequest {
		final LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();

		public void SetHeader(String name, String value) {
			headers.put(name, value);
		}
	}

	/**
	 * name and target are ignored in this stub, and jobdone is raised through the caller's BA; the
	 * real HttpJob keeps the name as JobName and raises JobDone in the given target module.
	 */
	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		return "";
	}

	/** Posts the text; the request goes out after the current sub returns, so headers set meanwhile are sent. */
	public String _poststring(final String url, final String data) {
		final HttpRequest req = request = new HttpRequest();
		BA.handler.post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						send(url, req, data.getBytes(StandardCharsets.UTF_8));
					}
				}, "httpjob").start();
			}
		});
		return "";
	}

	public HttpRequest _getrequest() {
		return request;
	}

	/**
	 * The result is set on the job on the main thread just before "jobdone" runs, so requests that
	 * overlap on one reused job each hand their own result to their own event.
	 */
	private void send(String url, HttpRequest req, byte[] body) {
		boolean success = false;
		String error = "";
		byte[] text = null;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			for (java.util.Map.Entry<String, String> h : req.headers.entrySet())
				c.setRequestProperty(h.getKey(), h.getValue());
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			text = in == null ? new byte[0] : readAll(in);
			success = code < 300;
			if (!success)
				error = text.length > 0 ? new String(text, StandardCharsets.UTF_8) : c.getResponseMessage();
			c.disconnect();
		} catch (Exception e) {
			success = false;
			error = e.toString();
		}
		final boolean fSuccess = success;
		final String fError = error;
		final byte[] fText = fSuccess ? text : null;
		BA.handler.post(new Runnable() {
			public void run() {
				_success = fSuccess;
				_errormessage = fError;
				response = fText;
				ba.raiseEvent2(httpjob.this, false, "jobdone", true, httpjob.this);
			}
		});
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	public String _getstring() {
		return new String(response, StandardCharsets.UTF_8);
	}

	public String _release() {
		response = null;
		return "";
	}
}
