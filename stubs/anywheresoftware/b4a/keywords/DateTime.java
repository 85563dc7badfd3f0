// Stand-in for the B4A runtime's DateTime keywords.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
	public static final long TicksPerMinute = 60000;

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static String Time(long ticks) {
		return new SimpleDateFormat("HH:mm:ss", BA_LOCALE).format(new Date(ticks));
	}

	private static final java.util.Locale BA_LOCALE = java.util.Locale.US;
}
