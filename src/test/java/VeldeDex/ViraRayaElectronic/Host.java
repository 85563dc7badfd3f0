/*
 * Plays Android's part for tests under Robolectric. reset clears the modules' static state so each
 * test starts as a new process, and seed writes DEI.db before the launcher runs. startMain creates
 * main, then runStarts carries out the service and screen intents Robolectric only records. idle
 * and await advance the main looper, and the rest read back toasts and visible texts.
 */
package VeldeDex.ViraRayaElectronic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part under Robolectric: what Android does for the app (starting it, its services and screens). */
public class Host {
	public static ServiceController<vr_service> service;
	public static Activity screen;

	/** A fresh process: the modules' process-wide state as Android gives it to a new process. */
	public static void reset() throws Exception {
		set(BA.class, "applicationContext", null);
		set(BA.class, "lastException", null);
		// Every module's process statics go back to their new-process values. A field a class
		// lacks is skipped.
		for (Class<?> c : new Class<?>[] { main.class, vr_service.class, th_sensor_values.class }) {
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
			set(c, "isFirst", true);
			set(c, "processGlobalsRun", false);
		}
		service = null;
		screen = null;
	}

	/**
	 * Only static fields: the value is set with a null target.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (NoSuchFieldException e) {
			// not in this module
		}
	}

	/** DEI.db as the phone holds it: the app's schema and these statements. */
	public static void seed(String... statements) throws Exception {
		// The context is set before the library's file calls. Process globals run here, so
		// startMain's onCreate skips them and keeps this SQL object.
		BA.applicationContext = RuntimeEnvironment.getApplication();
		main.initializeProcessGlobals();
		main._di3e_sql.Initialize(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "DEI.db", true);
		main._create_tables();
		// Blank statements are skipped, so seed() with no arguments only creates the schema.
		for (String s : statements)
			if (s.trim().length() > 0)
				main._di3e_sql.ExecNonQuery(s);
		// Closed so that main can open the database itself.
		main._di3e_sql.Close();
	}

	/** Starts the launcher activity, then the services and screens it asks for. */
	public static Activity startMain() {
		// setup carries the launcher through create, start and resume, which raises
		// activity_create.
		Activity m = Robolectric.buildActivity(main.class).setup().get();
		runStarts();
		return m;
	}

	public static void runStarts() {
		Application app = RuntimeEnvironment.getApplication();
		// Only the first service intent builds the controller. Later intents reuse it and just
		// deliver another start command.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (service == null)
				service = Robolectric.buildService(vr_service.class, i).create();
			service.withIntent(i).startCommand(0, 0);
		}
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			// Only the sensor screen is built. Other started activities are drained and ignored.
			if (i.getComponent() != null && i.getComponent().getClassName().endsWith(".th_sensor_values"))
				screen = Robolectric.buildActivity(th_sensor_values.class, i).setup().get();
		}
		idle(0.1);
	}

	/** Lets the main thread run for the given time (timers, sockets, screens). */
	public static void idle(double seconds) {
		// Moves the paused looper's clock forward. Seconds are truncated to whole milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Waits in real time for background threads, running the main thread meanwhile, until done says so. */
	public static boolean await(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// Polls every 20 ms, running queued main-thread work between checks. The final check makes
		// a condition met right at the deadline count as true.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** An SMS as the phone delivers it: an ordered SMS_RECEIVED broadcast with an SMS-DELIVER PDU (UCS2 text). */
	public static void sms(String from, String text) {
		java.io.ByteArrayOutputStream p = new java.io.ByteArrayOutputStream();
		String d = from.replace("+", "");
		// The length byte counts digits without '+'. The type byte depends only on whether the
		// number starts with '+'.
		p.writeBytes(new byte[] { 0, 4, (byte) d.length(), (byte) (from.startsWith("+") ? 0x91 : 0x81) });
		// Digits are packed in swapped pairs, padded with F when the count is odd. "0912" gives
		// 0x90, 0x21, and "123" gives 0x21, 0xF3.
		for (d += "F"; d.length() > 1; d = d.substring(2))
			p.write(Character.digit(d.charAt(1), 16) << 4 | Character.digit(d.charAt(0), 16));
		// The length byte is the byte count of the UTF-16BE text, so "Hi" gives 4.
		byte[] u = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
		p.writeBytes(new byte[] { 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) u.length });
		p.writeBytes(u);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { p.toByteArray() }).putExtra("format", "3gpp"), null);
		idle(0.1);
	}

	/** The phone's mobile data is up. */
	public static void dataUp() {
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDataState(android.telephony.TelephonyManager.DATA_CONNECTED);
	}

	/** Binds a port that the app's code names (the relay's, the monitoring server's), waiting while another run holds it. */
	public static <T> T bind(java.util.concurrent.Callable<T> open) throws Exception {
		// Retries every 200 ms for up to two minutes while the port is taken. Any other exception
		// is thrown at once.
		for (long end = System.currentTimeMillis() + 120000;; Thread.sleep(200))
			try {
				return open.call();
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
	}

	/** The texts of the toasts shown so far, oldest first. */
	public static List<String> toasts() throws Exception {
		List<String> out = new ArrayList<String>();
		for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			Object shadow = org.robolectric.shadow.api.Shadow.extract(t);
			// The text is read by reflection from the toast's shadow.
			Field f = shadow.getClass().getDeclaredField("text");
			f.setAccessible(true);
			out.add(String.valueOf(f.get(shadow)));
		}
		return out;
	}

	/** The texts of the visible TextViews of a view tree, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree. Texts come in depth-first order,
		// parents before children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
