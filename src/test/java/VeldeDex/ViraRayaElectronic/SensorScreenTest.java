/*
 * Exercises the temperature and humidity screen (th_sensor_values) under Robolectric, after main
 * has opened it for one seeded device. setUp resets Host before each test. open then seeds the
 * tables, starts main and keeps the screen instance in m, and the helpers read its views, click
 * its labels and answer the latest AlertDialog. Readings arrive either as an SMS from the device's
 * number or, with connection type U, as packets from a local RelayServer, and the screen is
 * expected to refresh in place. The chart tests read the static _start_index and _end_index, which
 * mark the part of the chart lists the screen hands to the chart.
 */
package VeldeDex.ViraRayaElectronic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;

import devicehub.RelayServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The temperature/humidity screen as main opens it for device "Home". */
@RunWith(RobolectricTestRunner.class)
public class SensorScreenTest {
	/**
	 * An SMS in the device's reading format: sensor 1 at 23.5 and 45 %, sensor 2 at 24.0 and 50 %.
	 * The tests expect these values on value labels 0 and 1.
	 */
	private static final String READINGS = "Temp & Hum S1: 23.5'C 45% S2: 24.0'C 50%";
	/**
	 * The screen instance taken from mostCurrent after startMain; it is null until open has run.
	 */
	private th_sensor_values m;

	@Before
	public void setUp() throws Exception {
		Host.reset();
	}

	/** Seeds device Home with LOG values 0..59 for T1 and opens the screen through main. */
	private void open(String type, String con, String... more) throws Exception {
		// One device Home with the given type and connection, its last update time, and one
		// humidity LOG row for sensor ID 1 with value 45, date d and time t, which
		// tappingAValuePlotsItsReadings plots.
		List<String> s = new ArrayList<>(Arrays.asList("INSERT INTO App_Setting_Table VALUES ('0912')",
				"INSERT INTO Devices_Table VALUES ('Home', '" + type + "', '55', '09121234567')",
				"INSERT INTO Other_Setting_Table VALUES ('Home', '" + con + "', 'P', 'D')",
				"INSERT INTO Last_Update_Table (Device_Name, THS_LastUpdate) VALUES ('Home', '1403/01/02   10:00')",
				"INSERT INTO LOG_Table VALUES ('Home', 'H', '1', '45', 'd', 't')"));
		String[][] v = { { "21.5", "40", "0.0", "S.C" }, { "22.0", "45", "0.5", "S.C" } };
		for (int i = 0; i < 8; i++) {
			// Sensors 2 to 7 are seeded as not connected, with "--.-" and "--" as their values.
			String[] r = i < 2 ? v[i] : new String[] { "--.-", "--", "0.0", "N.C" };
			// Aliases run T1..T8, one above the ID, so ID 1 is named T2, as the rename test
			// expects.
			s.add("INSERT INTO Temperature_Table VALUES ('Home', '" + i + "', 'T" + (i + 1) + "', '" + r[3] + "', '" + r[0] + "', '" + r[2] + "')");
			s.add("INSERT INTO Humidity_Table VALUES ('Home', '" + i + "', 'T" + (i + 1) + "', '" + r[3] + "', '" + r[1] + "', '0')");
		}
		// Each temperature reading for ID 0 has value and time both equal to i, so the first value
		// of a chart window equals its start index; scroll relies on this.
		for (int i = 0; i < 60; i++)
			s.add("INSERT INTO LOG_Table VALUES ('Home', 'T', '0', '" + i + "', 'd', '" + i + "')");
		// Extra statements run after the defaults, so they can add rows such as a second device.
		s.addAll(Arrays.asList(more));
		Host.seed(s.toArray(new String[0]));
		Host.startMain();
		m = th_sensor_values.mostCurrent;
	}

	/**
	 * Texts of every view in the screen's window, in the order Host.texts walks them; the first
	 * test compares this whole list.
	 */
	private List<String> texts() {
		return Host.texts(Host.screen.getWindow().getDecorView());
	}

	/**
	 * Host.idle runs after the click so the click's follow-up work is done before the next
	 * assertion.
	 */
	private static void click(LabelWrapper l) {
		l.getObject().performClick();
		Host.idle(0.1);
	}

	/**
	 * message and answer both act on this dialog, so they must only be called after the dialog
	 * under test has been shown.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void answer(int button) {
		dialog().getButton(button).performClick();
		Host.idle(0.1);
	}

	/**
	 * getCurrent resolves a state-list drawable to the image for the view's present state, which
	 * is how the pressed image is told apart.
	 */
	private static int pixel(ImageView iv) {
		return ((BitmapDrawable) iv.getDrawable().getCurrent()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void opensOneRowPerSensorOfTheDeviceType() throws Exception {
		open("3", "S");
		// Unconnected sensors show N.C for temperature while their humidity labels stay empty; the
		// last entry is the THS_LastUpdate seeded in open.
		assertEquals(Arrays.asList("", "", "", "", "  1   :   T1", "  2   :   T2", "  3   :   T3", "  4   :   T4", "21.5 °C", "22.0 °C", "N.C", "N.C",
				"40 %", "45 %", "", "", "1403/01/02   10:00"), texts());
		assertEquals(0xFF0000FF, m._lbl_senx_name[0].getObject().getCurrentTextColor());
		assertEquals(0xFF007900, m._lbl_senx_name[1].getObject().getCurrentTextColor());
		assertEquals("digital-7.ttf", shadowOf(((TextView) m._lbl_sxt_value[0].getObject()).getTypeface()).getFontDescription().getFamilyName());
		// Sensor 2 is seeded N.C, and its temperature label is expected to be disabled; the chart
		// panel starts hidden.
		assertFalse(m._lbl_sxt_value[2].getObject().isEnabled());
		assertFalse(m._th_panel.getVisible());
		ImageView up = m._btn_update.getObject();
		View root = m._activity.getObject();
		// The update button must lie wholly in the bottom quarter of the activity's root view, and
		// the time label must start below the same line.
		assertTrue(up.getBottom() <= root.getHeight() && up.getTop() > root.getHeight() * 3 / 4);
		assertTrue(m._lbl_devtime.getObject().getTop() > root.getHeight() * 3 / 4);
		assertEquals(0xFF1E6EDC, pixel(up)); // upd.png
		// Pressing changes the drawable's current state, so the same pixel now comes from the
		// pressed image.
		up.setPressed(true);
		assertEquals(0xFFE68C14, pixel(up)); // upddw.png
	}

	/**
	 * Counts only names in their first format, such as "  1   :   T1"; a renamed row uses two
	 * spaces and would not match.
	 */
	private long rows() {
		return texts().stream().filter(x -> x.matches("  \\d   :   T\\d")).count();
	}

	@Test
	public void rowCountFollowsDeviceType() throws Exception {
		open("5", "S");
		assertEquals(2, rows());
		// The UPDATE relies on the rows seeded by open still being in DEI.db after Host.reset;
		// type 8 then shows eight rows where type 5 showed two.
		Host.screen.finish();
		Host.reset();
		Host.seed("UPDATE Devices_Table SET Device_Type = '8'");
		Host.startMain();
		assertEquals(8, rows());
	}

	@Test
	public void readingsForTheLoadedDeviceRefreshTheScreen() throws Exception {
		// A second device, Cabin, with its own number, checks that readings are matched by sender
		// to the device on screen.
		open("3", "S", "INSERT INTO Devices_Table VALUES ('Cabin', '3', '66', '09350000000')");
		// Before any reading the time is black; a reading for Home replaces it with dev_main's
		// stored THS time and turns it blue.
		assertEquals(0xFF000000, m._lbl_devtime.getObject().getCurrentTextColor());
		Host.sms("09121234567", READINGS);
		assertEquals(Arrays.asList("23.5 °C", "24.0 °C", "45 %", "50 %"), Arrays.asList(m._lbl_sxt_value[0].getText(),
				m._lbl_sxt_value[1].getText(), m._lbl_sxh_value[0].getText(), m._lbl_sxh_value[1].getText()));
		assertEquals(dev_main._last_update_time.THS, m._lbl_devtime.getText());
		assertEquals(0xFF0000FF, m._lbl_devtime.getObject().getCurrentTextColor());
		Host.sms("09350000000", "Temp & Hum S1: 30.0'C 60% S2: 31.0'C 70%");
		assertEquals("23.5 °C", m._lbl_sxt_value[0].getText());
	}

	@Test
	public void updateRequestBySmsIsConfirmedOnceByTheNextReadings() throws Exception {
		open("3", "S");
		SmsManager sm = SmsManager.getDefault();
		// The click opens the question dialog, and Host.idle lets it show before message reads it.
		m._btn_update.getObject().performClick();
		Host.idle(0.1);
		assertEquals("بروز رسانی انجام شود ؟", message());
		answer(AlertDialog.BUTTON_POSITIVE);
		// With connection type S, the positive answer sends *GTH# by SMS to the device's seeded
		// number.
		assertEquals("09121234567", shadowOf(sm).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("*GTH#", shadowOf(sm).getLastSentTextMessageParams().getText());
		// Counts the dialogs shown so far, the question included: the confirmation adds one, and
		// the second reading must add none.
		int shown = ShadowDialog.getShownDialogs().size();
		Host.sms("09121234567", READINGS);
		assertEquals("بروز رسانی انجام شد", message());
		Host.sms("09121234567", READINGS);
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		// no: nothing sent, nothing shown later
		shadowOf(sm).clearLastSentTextMessageParams();
		m._btn_update.getObject().performClick();
		Host.idle(0.1);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(sm).getLastSentTextMessageParams());
		Host.sms("09121234567", READINGS);
		// After the negative answer, the only new dialog is the second question, so a later
		// reading that showed a confirmation would make the count shown + 3.
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void updateRequestByUdpGoesThroughTheRelay() throws Exception {
		// The data network and the relay on its fixed port are set up before open, because the
		// first packet is expected as soon as main starts with type U.
		Host.dataUp();
		RelayServer relay = Host.bind(() -> new RelayServer(18, "55", "0912"));
		try {
			open("3", "U");
			assertTrue(Host.await(() -> relay.received.contains("@0912*0912*RDY#"), 5000));
			m._btn_update.getObject().performClick();
			Host.idle(0.1);
			answer(AlertDialog.BUTTON_POSITIVE);
			// Over UDP the same GTH command goes to the relay, prefixed with the user 0912 and
			// with D plus the device code 55 seeded in open.
			assertTrue(Host.await(() -> relay.received.contains("@0912*D55*GTH#"), 5000));
			relay.sendToApp(READINGS);
			assertTrue(Host.await(() -> "بروز رسانی انجام شد".equals(message()), 5000));
			assertEquals("23.5 °C", m._lbl_sxt_value[0].getText());
		} finally {
			// Both sockets are closed even when an assertion fails, so the port is free for the
			// next test that binds it.
			relay.close();
			vr_service._udp_socket.Close();
		}
	}

	/**
	 * Hint and text of the rename dialog's EditText as the posted runnable found them, joined by
	 * "|".
	 */
	private String seen;

	/** Answers the modal input dialog from inside its loop, with the keyboard up. */
	private void rename(String text, int button) {
		// The runnable is posted before the click because the click does not return until the
		// modal dialog closes, so the answer must already be queued to run inside the dialog's
		// loop.
		BA.handler.post(() -> {
			EditText e = (EditText) shadowOf(dialog()).getView();
			seen = e.getHint() + "|" + e.getText();
			e.setText(text);
			((InputMethodManager) e.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(e, 0);
			// The keyboard is raised first, so the assertion below checks that closing the dialog
			// hides it again.
			dialog().getButton(button).performClick();
		});
		// Always renames sensor row 1, the one aliased T2.
		click(m._lbl_senx_name[1]);
		InputMethodManager imm = (InputMethodManager) Host.screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	private static String aliases() {
		// Reads DEI.db directly, not through the screen, to show that the alias reached the
		// database; flag 0 is OPEN_READWRITE.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/DEI.db", null, 0);
		try {
			// Gives the aliases of ID 1 from both tables, such as "Room/Room"; if either row were
			// missing, || would make the result null.
			return DatabaseUtils.stringForQuery(db, "SELECT (SELECT Alias FROM Temperature_Table WHERE ID = '1') || '/' || "
					+ "(SELECT Alias FROM Humidity_Table WHERE ID = '1')", null);
		} finally {
			db.close();
		}
	}

	@Test
	public void renamingASensorSavesItsAlias() throws Exception {
		open("3", "S");
		rename("Room", AlertDialog.BUTTON_POSITIVE);
		// The hint names sensor 2, and the text starts as the current alias T2.
		assertEquals("نام دلخواه حسگر دما و رطوبت   2|T2", seen);
		assertEquals("  2  :  Room", m._lbl_senx_name[1].getText());
		assertEquals("Room/Room", dev_main._t_sensor[1].Alias + "/" + dev_main._h_sensor[1].Alias);
		assertEquals("Room/Room", aliases());
		// An empty name with the positive button, and any name with the neutral button, must leave
		// the alias unchanged in memory, on screen and in the database.
		rename("", AlertDialog.BUTTON_POSITIVE);
		rename("Hall", AlertDialog.BUTTON_NEUTRAL);
		assertEquals("  2  :  Room", m._lbl_senx_name[1].getText());
		assertEquals("Room/Room", aliases());
	}

	/** What the screen hands the chart: the window _start_index.._end_index of its x labels or y values. */
	private static List<Object> window(anywheresoftware.b4a.objects.collections.List l) {
		// The end index is exclusive, so a window from 10 to 60 holds 50 items.
		return l.getObject().subList(th_sensor_values._start_index, th_sensor_values._end_index);
	}

	@Test
	public void tappingAValuePlotsItsReadings() throws Exception {
		open("3", "S");
		// Sensor 0 has 60 readings, and the window shows the last 50, indices 10 to 59, so it
		// starts with "10" and ends with "59".
		click(m._lbl_sxt_value[0]);
		assertTrue(m._th_panel.getVisible());
		List<Object> y = window(m._xchart_list_y);
		assertEquals(Arrays.asList(50, "10", "59"), Arrays.asList(y.size(), y.get(0), y.get(49)));
		click(m._lbl_sxt_value[0]);
		assertFalse(m._th_panel.getVisible());
		// Humidity sensor 1 has a single LOG reading: the window holds it and two padding points
		// with 0.0 values and "--" labels, and its x label joins date and time with five spaces.
		click(m._lbl_sxh_value[1]);
		assertTrue(m._th_panel.getVisible());
		assertEquals(Arrays.asList("45", 0.0, 0.0), window(m._xchart_list_y));
		assertEquals(Arrays.asList("d     t", "--", "--"), window(m._xchart_list_x));
		// With LOG_Table gone, a tap is expected to show the database error in a toast that names
		// the table.
		Host.seed("DROP TABLE LOG_Table");
		click(m._lbl_sxt_value[0]);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("LOG_Table"));
	}

	/**
	 * Since the seeded values equal their positions, the first y value must read as the start
	 * index.
	 */
	private void scroll(View button, int start) {
		button.performClick();
		Host.idle(1);
		assertEquals(start, th_sensor_values._start_index);
		assertEquals(start + 50, th_sensor_values._end_index);
		assertEquals(String.valueOf(start), window(m._xchart_list_y).get(0));
	}

	@Test
	public void arrowsScrollTheWindow() throws Exception {
		open("3", "S");
		click(m._lbl_sxt_value[0]);
		// From 10..60, prev stops at 0, and next returns to 10, the last full window of 60
		// readings, so a second next stays there.
		scroll(m._btn_prev.getObject(), 0);
		scroll(m._btn_next.getObject(), 10);
		scroll(m._btn_next.getObject(), 10);
		// 80 readings: one tap moves at most 13
		Host.seed("INSERT INTO LOG_Table SELECT Device_Name, Sx_Type, Sx_ID, Value + 60, Date, Time FROM LOG_Table"
				+ " WHERE Sx_Type = 'T' AND CAST(Value AS INT) < 20");
		// The seed copies values 0..19 as 60..79, giving 80 readings. Closing and reopening the
		// chart reloads them with the window at 30..80, so one prev moves it by 13 to 17.
		click(m._lbl_sxt_value[0]);
		click(m._lbl_sxt_value[0]);
		scroll(m._btn_prev.getObject(), 17);
	}

	@Test
	public void backKeyClosesTransferAndFinishes() throws Exception {
		open("3", "S");
		// The screen holds an open transfer object, and the back key must release it before the
		// screen finishes.
		assertTrue(m._send_cmd.IsInitialized());
		Host.screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.idle(0.1);
		assertFalse(m._send_cmd.IsInitialized());
		assertTrue(Host.screen.isFinishing());
	}
}
