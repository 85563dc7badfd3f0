/*
 * Holds the state of the loaded device as process-wide statics. _process_globals creates every
 * object with empty values. _load_device then fills the device row, settings, sensors and update
 * times from DEI.db through main's shared SQL object. Screens and the service read these fields
 * directly, so the last load decides what they show.
 */
package VeldeDex.ViraRayaElectronic;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.util.Arrays;

/**
 * Holds the loaded device's state. It is not a screen and nothing here opens one, so IsPaused is
 * true for it and the calls guarded by that are skipped.
 */
public class dev_main {
	/**
	 * Eight temperature and eight humidity slots. Slot i holds the row whose ID is i as text, so
	 * slot 0 is ID '0'.
	 */
	public static _sensor_type[] _t_sensor = null;
	public static _sensor_type[] _h_sensor = null;
	/**
	 * _analog_in, _co2_sensor, _dio_state and _other_user get only empty values here, and
	 * _load_device leaves them as they are.
	 */
	public static _analog_type[] _analog_in = null;
	public static _co2_type _co2_sensor = null;
	public static _dio_type _dio_state = null;
	public static _setting_type _other_setting = null;
	public static _update_type _last_update_time = null;
	public static String[] _other_user = null;
	public static String _dev_sernumber = "";
	public static String _dev_simnumber = "";
	public static String _product_type = "";
	public static String _device_selected_name = "";

	public static Class<?> getObject() {
		return dev_main.class;
	}

	/**
	 * Must run before _load_device, which writes into these objects rather than creating them.
	 * main.initializeProcessGlobals calls it once per process.
	 */
	public static String _process_globals() throws Exception {
		_t_sensor = new _sensor_type[8];
		_h_sensor = new _sensor_type[8];
		for (int i = 0; i < _t_sensor.length; i++) {
			_t_sensor[i] = new _sensor_type();
			_t_sensor[i].Initialize();
			_h_sensor[i] = new _sensor_type();
			_h_sensor[i].Initialize();
		}
		_analog_in = new _analog_type[2];
		for (int i = 0; i < _analog_in.length; i++) {
			_analog_in[i] = new _analog_type();
			_analog_in[i].Initialize();
		}
		_co2_sensor = new _co2_type();
		_co2_sensor.Initialize();
		_dio_state = new _dio_type();
		_dio_state.Initialize();
		_other_setting = new _setting_type();
		_other_setting.Initialize();
		_last_update_time = new _update_type();
		_last_update_time.Initialize();
		_other_user = new String[10];
		Arrays.fill(_other_user, "");
		_dev_sernumber = "";
		_dev_simnumber = "";
		_product_type = "";
		_device_selected_name = "";
		return "";
	}

	/** Fills the device's state from DEI.db. */
	public static String _load_device(String _devname) throws Exception {
		// The SQL object is main's, so main._process_globals must have run and main must have
		// closed it first. It is reopened here and closed at the end.
		SQL _sql = main._di3e_sql;
		SQL.CursorWrapper _cr = new SQL.CursorWrapper();
		_sql.Initialize(File.getDirInternal(), "DEI.db", Common.True);
		// Set before the sensor queries, because _load_sensors filters by this field rather than
		// by a parameter.
		_device_selected_name = _devname;
		_cr.setObject(_sql.ExecQuery2("SELECT * FROM Devices_Table WHERE Device_Name = ?", new String[] { _devname }));
		// With no Devices_Table row, the serial, SIM number and type keep what the previous load
		// left.
		if (_cr.getRowCount() > 0) {
			_cr.setPosition(0);
			_dev_sernumber = _cr.GetString("Device_Serial");
			_dev_simnumber = _cr.GetString("Device_SimNumber");
			_product_type = _cr.GetString("Device_Type");
		}
		_cr.Close();
		_cr.setObject(_sql.ExecQuery2("SELECT * FROM Other_Setting_Table WHERE Device_Name = ?", new String[] { _devname }));
		if (_cr.getRowCount() > 0) {
			// the newest row counts
			_cr.setPosition(_cr.getRowCount() - 1);
			_other_setting.App_Connection_Type = _cr.GetString("App_Connection_Type");
			_other_setting.Power_Battery_State = _cr.GetString("Power_Battery_State");
			_other_setting.Security_State = _cr.GetString("Security_State");
		}
		_cr.Close();
		// The placeholders equal the schema's Value defaults, so a missing row and a fresh default
		// row read the same.
		_load_sensors(_sql, "Temperature_Table", _t_sensor, "--.-");
		_load_sensors(_sql, "Humidity_Table", _h_sensor, "--");
		// With no row, the five update times keep their previous values, unlike the sensors, which
		// are reset on every load.
		_cr.setObject(_sql.ExecQuery2("SELECT * FROM Last_Update_Table WHERE Device_Name = ?", new String[] { _devname }));
		if (_cr.getRowCount() > 0) {
			_cr.setPosition(0);
			_last_update_time.DIN = _cr.GetString("DIN_LastUpdate");
			_last_update_time.DOUT = _cr.GetString("DOUT_LastUpdate");
			_last_update_time.THS = _cr.GetString("THS_LastUpdate");
			_last_update_time.CO2 = _cr.GetString("CO2_LastUpdate");
			_last_update_time.AIN = _cr.GetString("AIN_LastUpdate");
		}
		_cr.Close();
		_sql.Close();
		return "";
	}

	/** Sensors without a row read as not connected. */
	private static void _load_sensors(SQL _sql, String _table, _sensor_type[] _sensors, String _novalue) {
		SQL.CursorWrapper _cr = new SQL.CursorWrapper();
		// Runs one query per slot, so eight per table. Each slot is reset first, so a sensor with
		// no row for this device drops the previous device's value and reads "N.C" with the
		// placeholder.
		for (int _i = 0; _i < _sensors.length; _i++) {
			_sensors[_i].Initialize();
			_sensors[_i].State = "N.C";
			_sensors[_i].Value = _novalue;
			// Only the two fixed table names from _load_device are joined into the SQL text. ID is
			// matched as text, so slot 3 matches '3'.
			_cr.setObject(_sql.ExecQuery2("SELECT * FROM " + _table + " WHERE Device_Name = ? AND ID = ?",
					new String[] { _device_selected_name, BA.NumberToString(_i) }));
			if (_cr.getRowCount() > 0) {
				_cr.setPosition(0);
				_sensors[_i].Value = _cr.GetString("Value");
				_sensors[_i].State = _cr.GetString("State");
				_sensors[_i].Alias = _cr.GetString("Alias");
				_sensors[_i].Calibration_Offset = _cr.GetString("Calibration_Offset");
			}
			_cr.Close();
		}
	}

	/**
	 * Values stay as the text read from the database, such as '21.5' and 'S.C'.
	 */
	public static class _sensor_type {
		public boolean IsInitialized;
		public String Value, State, Alias, Calibration_Offset;

		/**
		 * A new instance has null strings until this runs. IsInitialized only records that it did.
		 */
		public void Initialize() {
			IsInitialized = true;
			Value = "";
			State = "";
			Alias = "";
			Calibration_Offset = "";
		}

		@Override
		public String toString() {
			// Renders the fields through the library's type printer.
			return BA.TypeToString(this, false);
		}
	}

	public static class _analog_type {
		public boolean IsInitialized;
		public String Value;

		public void Initialize() {
			IsInitialized = true;
			Value = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _co2_type {
		public boolean IsInitialized;
		public String State, Value;

		public void Initialize() {
			IsInitialized = true;
			State = "";
			Value = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _dio_type {
		public boolean IsInitialized;
		public String[] In_State, Out_State;

		/**
		 * Makes 32 input and 32 output states, all empty strings.
		 */
		public void Initialize() {
			IsInitialized = true;
			In_State = new String[32];
			Arrays.fill(In_State, "");
			Out_State = new String[32];
			Arrays.fill(Out_State, "");
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _setting_type {
		public boolean IsInitialized;
		/**
		 * Read from the newest Other_Setting_Table row. The schema defaults are 'S', 'P' and 'D'.
		 */
		public String Security_State, Power_Battery_State, App_Connection_Type;

		public void Initialize() {
			IsInitialized = true;
			Security_State = "";
			Power_Battery_State = "";
			App_Connection_Type = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static class _update_type {
		public boolean IsInitialized;
		/**
		 * Per-group update times, copied as text from Last_Update_Table.
		 */
		public String DIN, DOUT, THS, AIN, CO2;

		public void Initialize() {
			IsInitialized = true;
			DIN = "";
			DOUT = "";
			THS = "";
			AIN = "";
			CO2 = "";
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}
}
