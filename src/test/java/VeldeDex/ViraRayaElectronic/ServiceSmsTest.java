/*
 * Checks how the background service vr_service handles texts from the device over SMS: which texts
 * it consumes, how each kind updates the DEI.db tables, and which reports, toasts and
 * notifications it raises. start seeds one device with full sets of input, output and sensor rows
 * and starts main. Results are read straight from the database file with q rather than through a
 * screen. The helpers are static so that ServiceUdpTest can reuse them.
 */
package VeldeDex.ViraRayaElectronic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Telephony;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServiceSmsTest {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** User 0912, device Home over connection type ct, then the app started. */
	static void start(String ct) throws Exception {
		ArrayList<String> s = new ArrayList<String>();
		s.add("INSERT INTO App_Setting_Table VALUES ('0912')");
		s.add("INSERT INTO Devices_Table VALUES ('Home', '3', '55', '09121234567')");
		s.add("INSERT INTO Other_Setting_Table VALUES ('Home', '" + ct + "', 'P', 'D')");
		s.add("INSERT INTO CO2_Table (Device_Name, ID) VALUES ('Home', '0')");
		s.add("INSERT INTO Last_Update_Table (Device_Name) VALUES ('Home')");
		// User 0912 is named Ali, so reports of that user's actions begin with Ali.
		s.add("INSERT INTO User_Table VALUES ('Home', '0', '0912', 'Ali')");
		// Seeds 32 digital inputs and outputs, 8 temperature and humidity sensors and 2 analogue
		// inputs, all with 0-based IDs; here the temperature aliases T0..T7 equal the ID.
		for (int i = 0; i < 32; i++) {
			String v = " (Device_Name, ID) VALUES ('Home', '" + i + "')";
			s.add("INSERT INTO DIN_Table" + v);
			s.add("INSERT INTO DOUT_Table" + v);
			if (i < 8) {
				s.add("INSERT INTO Temperature_Table (Device_Name, ID, Alias) VALUES ('Home', '" + i + "', 'T" + i + "')");
				s.add("INSERT INTO Humidity_Table" + v);
			}
			if (i < 2)
				s.add("INSERT INTO AIN_Table" + v);
		}
		// These are the aliases the toasts and reports below are expected to show.
		s.add("UPDATE DIN_Table SET Alias = 'Door' WHERE ID = '2'");
		s.add("UPDATE DOUT_Table SET Alias = 'Pump' WHERE ID = '3'");
		Host.seed(s.toArray(new String[0]));
		Host.startMain();
	}

	/** The rows of a DEI.db query, columns joined by "|", rows by ",". */
	static String q(String sql) {
		// try-with-resources closes both the cursor and the database after each query.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getFilesDir() + "/DEI.db", null, 0); Cursor c = db.rawQuery(sql, null)) {
			StringBuilder b = new StringBuilder();
			while (c.moveToNext())
				for (int i = 0; i < c.getColumnCount(); i++)
					b.append(i > 0 ? "|" : c.isFirst() ? "" : ",").append(c.getString(i));
			return b.toString();
		}
	}

	static void device(String... texts) {
		// The sender is the seeded device number with +98 in place of its leading 0, and the tests
		// expect the service to treat it as the device.
		for (String t : texts)
			Host.sms("+989121234567", t);
	}

	/** Counts the SMS that reach a receiver of lower priority than the app's. */
	static int[] later() {
		int[] n = { 0 };
		// The count lives in an array so the anonymous receiver can write to it. A count that
		// stays the same after an SMS means the app's receiver stopped the broadcast first.
		app().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				n[0]++;
			}
		}, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION), Context.RECEIVER_EXPORTED);
		return n;
	}

	static NotificationManager nm() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The suffix of every report: a newline, a date whose year starts with 14, "+++", a time with
	 * seconds, and two spaces.
	 */
	static final String STAMP = "\n14\\d\\d/\\d\\d/\\d\\d  \\+\\+\\+  \\d\\d:\\d\\d:\\d\\d  ";

	@Test
	public void createAndStartGoForegroundAndScheduleRestart() throws Exception {
		start("S");
		Notification n = shadowOf(nm()).getNotification(1);
		assertEquals("آران", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(1, shadowOf(Host.service.get()).getLastForegroundNotificationId());
		// With connection type S no hello is pending; ServiceUdpTest expects Y for type U.
		assertEquals("N", vr_service._f_hello_rdy);
		ShadowAlarmManager am = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		assertTrue(am.peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 60000);
		// The test delivers the alarm's broadcast by hand. getNextScheduledAlarm also removes the
		// alarm, so the one checked afterwards must be newly scheduled by the restarted service.
		Intent i = shadowOf(am.getNextScheduledAlarm().operation).getSavedIntent();
		// the alarm's broadcast, delivered to the manifest receiver it names as Android would
		((BroadcastReceiver) Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app(), i);
		Host.runStarts();
		assertNotNull(am.getNextScheduledAlarm());
	}

	@Test
	public void smsFromDeviceIsConsumedOthersAreLeftAlone() throws Exception {
		start("S");
		int[] later = later();
		// A text from any other number must reach later receivers with no state change, report or
		// toast.
		Host.sms("+989350000000", "OUT 2 ON");
		assertEquals(1, later[0]);
		assertEquals("0", q("SELECT LastState FROM DOUT_Table WHERE ID = '1'"));
		assertEquals("", q("SELECT * FROM Reports_Table"));
		assertEquals(0, ShadowToast.shownToastCount());
		// The same text from the device is consumed, so the count stays 1; "OUT 2" maps to output
		// ID 1.
		device("OUT 2 ON");
		assertEquals(1, later[0]);
		assertEquals("1", q("SELECT LastState FROM DOUT_Table WHERE ID = '1'"));
		assertTrue(q("SELECT Report FROM Reports_Table").matches("  روشن شد" + STAMP));
	}

	@Test
	public void statusInputAndOutputMessagesSetTheirRows() throws Exception {
		start("S");
		// Input numbers are 1-based: "Input 3" sets DIN ID 2, and the toast names its alias Door.
		device("Input 3 Connected");
		assertEquals("1", q("SELECT LastState FROM DIN_Table WHERE ID = '2'"));
		assertEquals("Door  فعال شد", ShadowToast.getTextOfLatestToast());
		// A status line sets one row per digit from ID 0 up, plus the power and security state,
		// and adds no report. "ID + 0" makes SQLite compare and sort the text IDs as numbers.
		device("DIN:1010 DOUT:01 PWR:P Security:E#");
		assertEquals("1,0,1,0", q("SELECT LastState FROM DIN_Table WHERE ID + 0 < 4 ORDER BY ID + 0"));
		assertEquals("0,1", q("SELECT LastState FROM DOUT_Table WHERE ID + 0 < 2 ORDER BY ID + 0"));
		assertEquals("P|E", q("SELECT Power_Battery_State, Security_State FROM Other_Setting_Table"));
		// A user's change to output 3 sets ID 2 and is reported under the name from User_Table.
		device("User 0912 Change Output 3 to 1");
		assertEquals("1", q("SELECT LastState FROM DOUT_Table WHERE ID = '2'"));
		String[] r = q("SELECT Report FROM Reports_Table").split(",");
		assertTrue(r[0], r[0].matches("Door  فعال شد" + STAMP));
		assertTrue(r[1], r[1].startsWith("Ali  "));
		device("User 0912 Change Output 4,0");
		assertEquals("0", q("SELECT LastState FROM DOUT_Table WHERE ID = '3'"));
		r = q("SELECT Report FROM Reports_Table").split(",");
		assertTrue(r[2], r[2].matches("Ali  Pump را خاموش کرد  " + STAMP));
	}

	@Test
	public void securityMessagesSetTheStateAndReportTheUserAndRemote() throws Exception {
		start("S");
		// The device's own mode message adds no report, so only the user's change and the remote's
		// are listed.
		device("Security Mode Set E");
		assertEquals("E", q("SELECT Security_State FROM Other_Setting_Table"));
		device("User 0912 Change Security D");
		assertEquals("D", q("SELECT Security_State FROM Other_Setting_Table"));
		device("Security E with Remote");
		assertEquals("E", q("SELECT Security_State FROM Other_Setting_Table"));
		String[] r = q("SELECT Report FROM Reports_Table").split(",");
		assertEquals(2, r.length);
		assertTrue(r[0], r[0].matches("Ali  وضعیت امنیتی را غیرفعال کرد" + STAMP));
		assertTrue(r[1], r[1].matches("وضعیت امنیتی توسط ریموت فعال شد" + STAMP));
	}

	@Test
	public void alarmsAndSchedulesAreReportedAndNotified() throws Exception {
		start("S");
		// The alarm for sensor 3 is reported under T2, the alias of ID 2.
		device("Main Power Disconnect", "Temp Sensor 3 is Below The Range", "Schedule 4 Started");
		assertEquals("B", q("SELECT Power_Battery_State FROM Other_Setting_Table"));
		String[] r = q("SELECT Report FROM Reports_Table").split(",");
		assertTrue(r[0], r[0].matches("  ولتاژ برق اصلی  قطع شد" + STAMP));
		assertTrue(r[1], r[1].startsWith("T2   پایین تر"));
		assertTrue(r[2], r[2].matches("برنامه   4   شروع شد" + STAMP));
		assertEquals("  ولتاژ برق اصلی  قطع شد", shadowOf(nm()).getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull(shadowOf(nm()).getNotification(4));
		assertNull(shadowOf(nm()).getNotification(5));
		// ids climb to 44; the next report cancels every one of them and posts id 2
		for (int k = 0; k < 41; k++)
			vr_service._create_notification("t", "m");
		// Only the foreground notification 1 and the new id 2 remain.
		assertEquals(2, shadowOf(nm()).size());
		assertNotNull(shadowOf(nm()).getNotification(2));
	}

	@Test
	public void sensorReadingsAreStoredAndLogged() throws Exception {
		start("S");
		device("Temp & Hum S1: 23.5'C 45% S2: 24.0'C 50%", "CO2: 850 ppm", "AN_1 12.5V AN_2 3.3V");
		assertEquals("23.5|S.C,24.0|S.C", q("SELECT Value, State FROM Temperature_Table WHERE ID + 0 < 2 ORDER BY ID + 0"));
		assertEquals("45|S.C,50|S.C", q("SELECT Value, State FROM Humidity_Table WHERE ID + 0 < 2 ORDER BY ID + 0"));
		assertEquals("N.C 11", q("SELECT State FROM Temperature_Table WHERE ID + 0 > 1 UNION SELECT State FROM Humidity_Table WHERE ID + 0 > 1"));
		// Every reading is also logged with its type letter T, H or A and its 0-based ID, in the
		// order read.
		assertEquals("T|0|23.5,T|1|24.0,H|0|45,H|1|50,A|0|12.5,A|1|3.3", q("SELECT Sx_Type, Sx_ID, Value FROM LOG_Table"));
		assertTrue(q("SELECT THS_LastUpdate FROM Last_Update_Table").matches("\\d{4}/.+:\\d\\d"));
		assertEquals("S.C|850", q("SELECT State, Value FROM CO2_Table"));
		assertEquals("12.5,3.3", q("SELECT Value FROM AIN_Table ORDER BY ID"));
		// "AVG" ends only the last pair present
		device("Temp & Hum S1: 20'C 50% S2: 20'C 51% S3: 21'C 52% S4: 21.5'C 53% S5: N.C S6: 22.5'C 55% S7: 23'C 56% S8: N.C AVG: 21'C 52%");
		// Sensors S4..S8 are IDs 3..7. N.C is stored as "--.-" and "--", and values are kept as
		// sent, such as "23" with no decimal.
		assertEquals("21.5|S.C,--.-|N.C,22.5|S.C,23|S.C,--.-|N.C", q("SELECT Value, State FROM Temperature_Table WHERE ID + 0 > 2 ORDER BY ID + 0"));
		assertEquals("53,--,55,56,--", q("SELECT Value FROM Humidity_Table WHERE ID + 0 > 2 ORDER BY ID + 0"));
	}

	@Test
	public void responsesAndBrokenMessagesShowToasts() throws Exception {
		start("S");
		device("OK Output Setting");
		assertEquals("تنظیمات خروجی ذخیره شد", ShadowToast.getTextOfLatestToast());
		// A malformed reading is expected to show a toast containing -1 and leave every
		// temperature value at "--.-", with nothing logged or reported.
		device("Temp & Hum S1 broken");
		assertTrue(ShadowToast.getTextOfLatestToast().toString(), ShadowToast.getTextOfLatestToast().contains("-1"));
		assertEquals("--.-", q("SELECT DISTINCT Value FROM Temperature_Table"));
		assertEquals("", q("SELECT * FROM LOG_Table") + q("SELECT * FROM Reports_Table"));
	}
}
