/*
 * Starts the app once for inspection by hand instead of asserting anything. It seeds DEI.db from
 * an optional SQL file, starts main, lets it run for a given number of seconds, then prints the
 * texts of the screen on show, the toasts and the notifications.
 */
package VeldeDex.ViraRayaElectronic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app under Robolectric as Android would (see README):
 * mvn -q test -Dtest=Start [-Dseed=FILE.sql] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.reset();
		String seed = System.getProperty("seed", "");
		// The file is split at each semicolon followed by optional whitespace and then a newline
		// or the end of the file, so a semicolon followed by more text on its line stays in its
		// statement.
		Host.seed(seed.isEmpty() ? new String[0] : new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8).split(";\\s*(\\n|$)"));
		Activity m = Host.startMain();
		// seconds may be fractional and defaults to three.
		long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("seconds", "3")) * 1000);
		while (System.currentTimeMillis() < end) {
			// Real sleep and looper idling alternate in 50 ms steps, so background threads and
			// posted main-thread work both make progress.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Falls back to main when Host has recorded no other screen.
		Activity shown = Host.screen != null ? Host.screen : m;
		System.out.println("== screen " + shown.getClass().getSimpleName());
		for (String t : Host.texts(shown.getWindow().getDecorView()))
			if (t.length() > 0)
				System.out.println("   " + t);
		for (String t : Host.toasts())
			System.out.println("== toast " + t);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			System.out.println("== notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
