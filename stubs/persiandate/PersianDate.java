// Stand-in for a Persian (Solar Hijri) date library: hands on to android.icu's persian calendar.
package persiandate;

import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.ULocale;

public class PersianDate {
	/** The Solar Hijri date of a Gregorian year, month and day (zeros: today), e.g. "1405/09/25". */
	public String getDate(int year, int month, int day, String separator) {
		Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
		if (year == 0 && month == 0 && day == 0)
			persian.setTimeInMillis(System.currentTimeMillis());
		else
			persian.setTimeInMillis(new GregorianCalendar(year, month - 1, day).getTimeInMillis());
		return String.format(java.util.Locale.US, "%04d%s%02d%s%02d", persian.get(Calendar.YEAR), separator,
				persian.get(Calendar.MONTH) + 1, separator, persian.get(Calendar.DAY_OF_MONTH));
	}
}
