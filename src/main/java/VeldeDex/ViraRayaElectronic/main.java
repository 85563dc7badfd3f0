/*
 * This is the launcher screen. onCreate builds the process-wide BA once and runs every module's
 * process globals once per process. It then raises activity_create, which prepares DEI.db, reads
 * the user's SIM number, loads the first stored device through dev_main, and starts vr_service and
 * the sensor screen. With no stored device, it only shows a toast.
 */
package VeldeDex.ViraRayaElectronic;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/**
 * The launcher. It opens DEI.db, loads the first stored device, starts vr_service and opens the
 * sensor screen for that device. Report notifications open it too.
 */
public class main extends Activity implements B4AActivity {
	/**
	 * Set on create and resume and cleared on pause, so it is null while no main screen is in
	 * front.
	 */
	public static main mostCurrent;
	static boolean isFirst = true;
	/**
	 * Guards initializeProcessGlobals. Host.reset clears it to act as a new process.
	 */
	private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * One SQL object, shared with dev_main._load_device. Each user opens and closes it around its
	 * own work.
	 */
	public static SQL _di3e_sql = null;
	public static persiandate.PersianDate _shamsi_date = null;
	public static String _user_simnumber = "";
	public static String _device_for_load = "";
	/**
	 * 8 and 2, the same counts as dev_main's sensor and analog arrays.
	 */
	public static int _max_ths = 0;
	public static int _max_ain = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The process BA is made once and outlives screen instances. loadHtSubs lets events such
		// as activity_create reach the static subs by name.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "VeldeDex.ViraRayaElectronic", "VeldeDex.ViraRayaElectronic.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		// Stays marked paused until onResume clears it.
		processBA.setActivityPaused(true);
		layout = new BALayout(this);
		setContentView(layout);
		activityBA = new BA(this, layout, processBA, "VeldeDex.ViraRayaElectronic", "VeldeDex.ViraRayaElectronic.main");
		// Held weakly, so the process BA does not keep a closed screen alive.
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
		// The globals must exist before activity_create, which uses _di3e_sql.
		initializeProcessGlobals();
		BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
		// Calls _activity_create. Only the first creation in a process passes true.
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (main) Resume **");
	}

	@Override
	public void onPause() {
		super.onPause();
		BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
		processBA.setActivityPaused(true);
		mostCurrent = null;
	}

	public void addMenuItem(B4AMenuItem item) {
	}

	public static Class<?> getObject() {
		return main.class;
	}

	/** Runs every module's process globals once per process. */
	public static void initializeProcessGlobals() {
		// Later calls return at once, so a screen created again keeps the current state.
		if (processGlobalsRun)
			return;
		processGlobalsRun = true;
		try {
			main._process_globals();
			dev_main._process_globals();
			vr_service._process_globals();
			th_sensor_values._process_globals();
		} catch (Exception e) {
			// Checked exceptions are wrapped, so a failure surfaces from onCreate.
			throw new RuntimeException(e);
		}
	}

	public static String _process_globals() throws Exception {
		_di3e_sql = new SQL();
		_shamsi_date = new persiandate.PersianDate();
		_user_simnumber = "";
		_device_for_load = "";
		_max_ths = 8;
		_max_ain = 2;
		return "";
	}

	public static String _activity_create(boolean _firsttime) throws Exception {
		SQL.CursorWrapper _cr = new SQL.CursorWrapper();
		// Missing tables are created on every start, so a new install reads as empty tables.
		_di3e_sql.Initialize(File.getDirInternal(), "DEI.db", Common.True);
		_create_tables();
		_cr.setObject(_di3e_sql.ExecQuery("SELECT * FROM App_Setting_Table"));
		// Only the first App_Setting_Table row is read. With none, _user_simnumber stays empty.
		if (_cr.getRowCount() > 0) {
			_cr.setPosition(0);
			_user_simnumber = _cr.GetString("User_SimNumber");
		}
		_cr.Close();
		_cr.setObject(_di3e_sql.ExecQuery("SELECT * FROM Devices_Table"));
		// With no stored device, this closes the database, shows a toast and starts neither the
		// service nor the sensor screen.
		if (_cr.getRowCount() == 0) {
			_cr.Close();
			_di3e_sql.Close();
			Common.ToastMessageShow(BA.ObjectToCharSequence("هیچ دستگاهی ذخیره نشده است"), Common.True);
			return "";
		}
		// The device loaded is the first row the query returns, with no ORDER BY.
		_cr.setPosition(0);
		_device_for_load = _cr.GetString("Device_Name");
		_cr.Close();
		// Closed here, because _load_device reopens this same shared object.
		_di3e_sql.Close();
		dev_main._load_device(_device_for_load);
		// The device state is loaded before the service and the screen start, so both see it.
		Common.StartService(processBA, vr_service.getObject());
		Common.StartActivity(processBA, th_sensor_values.getObject());
		return "";
	}

	/** DEI.db's tables, all columns text; defaults make a new row read as not connected. */
	public static String _create_tables() throws Exception {
		// Shared column prefix for temperature and humidity. It gives Device_Name, ID, Alias,
		// State, Value, Calibration_Offset in that order, and positional INSERTs depend on that
		// order.
		String _sensor = "(Device_Name TEXT, ID TEXT, Alias TEXT DEFAULT '', State TEXT DEFAULT 'N.C', ";
		String[] _tables = new String[] {
				"Devices_Table (Device_Name TEXT, Device_Type TEXT DEFAULT '0', Device_Serial TEXT DEFAULT '', Device_SimNumber TEXT DEFAULT '')",
				"Other_Setting_Table (Device_Name TEXT, App_Connection_Type TEXT DEFAULT 'S', Power_Battery_State TEXT DEFAULT 'P', Security_State TEXT DEFAULT 'D')",
				"DIN_Table (Device_Name TEXT, ID TEXT, Alias TEXT DEFAULT '', LastState TEXT DEFAULT '0')",
				"DOUT_Table (Device_Name TEXT, ID TEXT, Alias TEXT DEFAULT '', LastState TEXT DEFAULT '0')",
				"Temperature_Table " + _sensor + "Value TEXT DEFAULT '--.-', Calibration_Offset TEXT DEFAULT '0.0')",
				"Humidity_Table " + _sensor + "Value TEXT DEFAULT '--', Calibration_Offset TEXT DEFAULT '0')",
				"CO2_Table (Device_Name TEXT, ID TEXT, State TEXT DEFAULT 'N.F', Value TEXT DEFAULT '-----')",
				"AIN_Table (Device_Name TEXT, ID TEXT, Value TEXT DEFAULT '0')",
				"User_Table (Device_Name TEXT, ID TEXT, SimNumber TEXT DEFAULT '', Alias TEXT DEFAULT '')",
				"Reports_Table (Device_Name TEXT, Report TEXT)",
				"LOG_Table (Device_Name TEXT, Sx_Type TEXT, Sx_ID TEXT, Value TEXT, Date TEXT, Time TEXT)",
				"Last_Update_Table (Device_Name TEXT, DIN_LastUpdate TEXT DEFAULT '', DOUT_LastUpdate TEXT DEFAULT '', THS_LastUpdate TEXT DEFAULT '', CO2_LastUpdate TEXT DEFAULT '', AIN_LastUpdate TEXT DEFAULT '')",
				"App_Setting_Table (User_SimNumber TEXT DEFAULT '')" };
		// IF NOT EXISTS keeps existing tables and their rows, and never changes an existing
		// table's columns. _di3e_sql must already be open.
		for (String _t : _tables)
			_di3e_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS " + _t);
		return "";
	}
}
