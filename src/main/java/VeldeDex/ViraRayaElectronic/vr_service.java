/*
 * Runs as an Android foreground service that takes status messages from monitored devices, either
 * from intercepted SMS or from UDP packets sent through a relay server. It stores each message in
 * the SQLite file DEI.db and mirrors it into the static state arrays of dev_main. When the
 * matching screen is visible, it asks that screen to refresh. Incoming text goes through
 * _smsin_messagereceived or _udp_event_packetarrived, then _find_device, then the _process_msg
 * dispatcher, then a _save_and_update_* parser, and finally the _update_* writers that open
 * main._di3e_sql, write and close it. Two timers keep the relay link alive: a 2-second retry until
 * the server answers with RDY, and a one-second counter that sends a new hello after 60 silent
 * ticks. All state is static, so it is shared by every call within the process.
 */
package VeldeDex.ViraRayaElectronic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.Arrays;

public class vr_service extends Service
{
    //region Fields
	public static BA processBA;
	/**
	 * Set in onCreate and cleared in onDestroy; _service_create reads _service through it, so that
	 * handler works only while the service instance exists.
	 */
	static vr_service mostCurrent;
	public Common __c = null;
	/**
	 * A new helper is made in each onCreate because it is bound to that Service object;
	 * _service_create uses it for the foreground notification.
	 */
	private ServiceHelper _service;
	public main _main = null;
	public dev_main _dev_main = null;
	public schedule_setting _schedule_setting = null;
	public setting _setting = null;
	public ain_setting _ain_setting = null;
	public ain_values _ain_values = null;
	public app_setting _app_setting = null;
	public change_douts _change_douts = null;
	public co2_sensor_value _co2_sensor_value = null;
	public co2_setting _co2_setting = null;
	public device_setting _device_setting = null;
	public din_setting _din_setting = null;
	public din_status _din_status = null;
	public dout_setting _dout_setting = null;
	public humidity_setting _humidity_setting = null;
	public others_setting _others_setting = null;
	public select_in_type _select_in_type = null;
	public size _size = null;
	public temperature_setting _temperature_setting = null;
	public th_sensor_values _th_sensor_values = null;
	public user_sim_setting _user_sim_setting = null;
	public httputils2service _httputils2service = null;
	/**
	 * Initialized in _service_create with the prefix "PhoneEvent", so connectivity changes arrive
	 * in _phoneevent_connectivitychanged.
	 */
	public static PhoneEvents _phoneevent;
	/**
	 * Initialized with the prefix "SmsIn" and priority 999, so each incoming SMS is first offered
	 * to _smsin_messagereceived.
	 */
	public static PhoneEvents.SMSInterceptor _smsin;
	/**
	 * Date text from main._shamsi_date.getDate, refreshed by _process_msg and again by each
	 * _save_report_and_notifi call.
	 */
	public static String _date_irani = "";
	/**
	 * Title and text of the last saved report, both set in _save_report_and_notifi.
	 */
	public static String _newtitle = "";
	public static String _temp_report = "";
	/**
	 * The persistent foreground notification. It is posted with id 1, which _create_notification
	 * never reuses or cancels.
	 */
	public static NotificationWrapper _n = null;
	/**
	 * Last notification id used by _create_notification. It is 0 after _process_globals and 2
	 * after _service_create, and then stays in the range 2 to 44.
	 */
	public static int _notify_id = 0;
	/**
	 * One character per digital input, filled from a "DIN:" message. _process_globals sizes it to
	 * 32 and _update_inputs_state writes every entry.
	 */
	public static String[] _input_state = null;
	/**
	 * One character per digital output, filled and written the same way as _input_state.
	 */
	public static String[] _output_state = null;
	/**
	 * "P" while mains power is connected and "B" while running on battery, as set by
	 * _save_and_update_power220v_state.
	 */
	public static String _power_line_state = "";
	/**
	 * Security mode as parsed from the last message that carried one. "E" and "D" are the values
	 * set directly by the code.
	 */
	public static String _security_state = "";
	/**
	 * One-based output number parsed from a "User ... Change Output" message. It keeps its old
	 * value when the text has neither "," nor "to".
	 */
	public static int _outnumber = 0;
	/**
	 * Serial number of the device that sent the current message. _find_device overwrites it for
	 * every row it scans, and the UDP handler sets it from the packet header.
	 */
	public static String _device_serial = "";
	/**
	 * Raw text of one sensor pair with spaces removed, or "N.C 11" when the pair is missing or has
	 * no humidity part.
	 */
	public static String _s1_value_state = "";
	public static String _s2_value_state = "";
	public static String _s3_value_state = "";
	public static String _s4_value_state = "";
	public static String _s5_value_state = "";
	public static String _s6_value_state = "";
	public static String _s7_value_state = "";
	public static String _s8_value_state = "";
	/**
	 * Temperature and humidity numbers cut out of the matching _sN_value_state text.
	 */
	public static String _s1_t_value = "";
	public static String _s1_h_value = "";
	public static String _s2_t_value = "";
	public static String _s2_h_value = "";
	public static String _s3_t_value = "";
	public static String _s3_h_value = "";
	public static String _s4_t_value = "";
	public static String _s4_h_value = "";
	public static String _s5_t_value = "";
	public static String _s5_h_value = "";
	public static String _s6_t_value = "";
	public static String _s6_h_value = "";
	public static String _s7_t_value = "";
	public static String _s7_h_value = "";
	public static String _s8_t_value = "";
	public static String _s8_h_value = "";
	/**
	 * Analog input readings with spaces and the trailing "V" removed.
	 */
	public static String _an1_value = "";
	public static String _an2_value = "";
	public static String _co2_value_state = "";
	/**
	 * Date and time stamped at the start of _process_msg. Every save and update method called from
	 * there uses them for last-update texts and log rows.
	 */
	public static String _current_date = "";
	public static String _current_time = "";
	/**
	 * Recreated before every send by _udp_socket_packetsend. Port 0 lets the system choose the
	 * local port, the receive buffer is 512 bytes, and packets arrive in _udp_event_packetarrived.
	 */
	public static SocketWrapper.UDPSocket _udp_socket = null;
	/**
	 * Host name part used by _udp_socket_packetsend to build the relay server address.
	 */
	public static String _sip = "";
	/**
	 * "Y" when at least one stored device uses connection type "U", otherwise "N". Each hello path
	 * checks it before contacting the relay.
	 */
	public static String _f_hello_rdy = "";
	/**
	 * Ticks every 1000 ms and counts seconds without a UDP packet in _last_server_response.
	 */
	public static Timer _every_min_timer = null;
	/**
	 * Ticks every 2000 ms while a hello is pending and calls _check_connection until
	 * _server_connected becomes "C".
	 */
	public static Timer _try_hello_timer = null;
	/**
	 * Seconds since the last UDP packet. It is reset at 60 and on each packet, so it always fits
	 * in a byte.
	 */
	public static byte _last_server_response = 0;
	/**
	 * "T" once a hello is being attempted and "C" after the relay answers with RDY.
	 * _try_hello_timer_tick stops retrying on "C".
	 */
	public static String _server_connected = "";
	/**
	 * Result of the last _find_device call. Dev_Name is the literal string "null" when no device
	 * matched.
	 */
	public static _vr_device _current_device = null;
	/**
	 * One HTTP job reused by _senddatatoserver for each JSON upload; its completion arrives in
	 * _jobdone.
	 */
	public static httpjob _http = null;
	//endregion


    //region BA Methods
	public static Class<?> getObject() {
		// Returns the class that CallSub, IsPaused, StartServiceAt and StopService use to refer to
		// this service module.
		return vr_service.class;
	}

    /**
     * On the first creation in a process it builds the shared BA, runs main's global
     * initialisation by reflection and loads the event handler table. Later creations reuse all of
     * that and only attach a new ServiceHelper.
     */
    @Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
        // processBA is static, so it outlives a destroyed service inside the same process, and
        // this setup runs only once per process.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "VeldeDex.ViraRayaElectronic", "VeldeDex.ViraRayaElectronic.vr_service");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		
            }
            try {
                // main.initializeProcessGlobals is looked up by name at run time. Any failure is
                // rethrown as a RuntimeException and aborts the creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that handleStart later searches for "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "VeldeDex.ViraRayaElectronic.vr_service", processBA, _service, Common.Density);		
		}
        // When the starter helper allows it, service_create is raised here. Otherwise
        // onStartCommand raises it later from the queued runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (vr_service) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}

	/**
	 * Legacy start entry point; it forwards to onStartCommand with zero flags and start id.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}

    /**
     * If the starter helper cannot run the start now, a runnable is queued that raises
     * service_create and then the start event. START_NOT_STICKY stops the system from restarting
     * the service after a kill; the restart comes from the StartServiceAt call in _service_start.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        }))	{
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (vr_service) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

    }

	/**
	 * Looks up the "service_start" handler and checks its parameter count to decide whether to
	 * pass the intent. _service_start takes an IntentWrapper, so the wrapped intent is passed.
	 */
	private void handleStart(Intent intent) {
        BA.LogInfo("** Service (vr_service) Start **");
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	/**
	 * service_destroy is raised before processBA.service and mostCurrent are cleared, so the
	 * handler can still reach the service. The activity-paused flag is then set so later raised
	 * events are not run as if the service were active.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (vr_service) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
	//endregion

	//region Methods
	public static String _check_connection() throws Exception{
SocketWrapper.ServerSocketWrapper _ser = null;
 boolean _c_ok = false;
Phone _ph = new Phone();
_ser = new SocketWrapper.ServerSocketWrapper();
_c_ok = false;
// Set before any check, so even a failed attempt marks the link as pending. Only the RDY answer in
// _udp_event_packetarrived sets "C".
_server_connected = "T";
if (_ph.GetDataState().equals("CONNECTED")) { 
_c_ok = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (_ser.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// A server socket on port 0 is used only to read the device's own IP address.
_ser.Initialize(processBA,0,"");};
// A loopback or an IPv6 address means there is no usable network
if ((_ser.GetMyIP().equals("127.0.0.1")) || (_ser.GetMyIP().length()>15)) { 
_c_ok = anywheresoftware.b4a.keywords.Common.False;
 }else {
_c_ok = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_c_ok==anywheresoftware.b4a.keywords.Common.False) { 
// CallSub goes to dev_main only while that activity is in the foreground, so a paused screen is
// not woken.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Status_Connection","D");
 };
return "";
 };
if (_udp_socket.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// _udp_socket_packetsend closes and reopens the socket on every send, so this first opening only
// matters for the very first hello.
_udp_socket.Initialize(processBA,"UDP_Event",0,512);};
_udp_socket_packetsend("H","*RDY#");
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Status_Connection","T");
 };
// Until the relay answers, _try_hello_timer_tick calls back here every 2 seconds.
_try_hello_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Returns true as soon as one device in Devices_Table has an Other_Setting_Table row whose
 * App_Connection_Type is "U". It returns false when no device does, when the table is empty or
 * when a database error occurs.
 */
public static boolean  _check_device_contype_for_helloserver() throws Exception{
SQL.CursorWrapper _di3cursor = null;
String[] _devicesname = null;
int _i = 0;
int _lastrow = 0;
SQL.CursorWrapper _cr = null;
_di3cursor = new SQL.CursorWrapper();
// Holds at most 11 device names, so the first loop relies on Devices_Table having no more than 11
// rows.
_devicesname = new String[11];
Arrays.fill(_devicesname,"");
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
_di3cursor.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery("SELECT * FROM Devices_Table")));
_cr = new SQL.CursorWrapper();
// With an empty table _lastrow is -1, so neither loop runs and the method returns false.
_lastrow = _di3cursor.getRowCount()-1;
if (_di3cursor.getRowCount()>0) { 
{
final int limit5 = _lastrow;
for (_i = 0; _i <= limit5; _i++) {
_di3cursor.setPosition(_i);
_devicesname[_i] = _di3cursor.GetString("Device_Name");
 }
};
 };
_di3cursor.Close();
{
final int limit13 = _lastrow;
for (_i = 0; _i <= limit13; _i++) {
// One query per device. If a device has several settings rows, only the last row is checked.
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery2("SELECT * FROM Other_Setting_Table WHERE Device_Name = ?",new String[]{_devicesname[_i]})));
if (_cr.getRowCount()>0) { 
_cr.setPosition((int) (_cr.getRowCount()-1));
final String _contype = _cr.GetString("App_Connection_Type");
_cr.Close();
if (_contype.equals("U")) { 
// The database is closed before the early return because every caller opens it again with
// Initialize.
main._di3e_sql.Close();
return anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_cr.Close();
 };
 }
};
main._di3e_sql.Close();
 } 
       catch (Exception e41) {
			// Any error is stored as the last exception and shown as a long toast, and the method
			// then returns false.
			processBA.setLastException(e41);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return anywheresoftware.b4a.keywords.Common.False;
}
// Turns backslash-u hex escapes in the server response back into characters
public static String  _convertunicodetopersian(String _input) throws Exception{
StringBuilderWrapper _sb = null;
int _i = 0;
String _hexvalue = "";
int _intvalue = 0;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_i = 0;
while (_i<_input.length()) {
if ((_input.charAt(_i)==BA.ObjectToChar("\\")) && ((_i+1)<_input.length() && _input.charAt((int)(_i+1))==BA.ObjectToChar("u"))) { 
// The escape is decoded only when all four hex digits fit before the end of the text. A shorter
// tail keeps its backslash as plain text.
if ((_i+5)<_input.length()) { 
try { 
_hexvalue = _input.substring((int) (_i+2),(int) (_i+6));
_intvalue = Bit.ParseInt(_hexvalue,16);
_sb.Append(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_intvalue)));
_i = (int) (_i+6);
 } 
       catch (Exception e11) {
			processBA.setLastException(e11);
_sb.Append(BA.ObjectToString(_input.charAt(_i)));
_i = (int) (_i+1);
 };
 }else {
_sb.Append(BA.ObjectToString(_input.charAt(_i)));
_i = (int) (_i+1);
 };
 }else {
_sb.Append(BA.ObjectToString(_input.charAt(_i)));
_i = (int) (_i+1);
 };
 }
;
return _sb.ToString();
}
/**
 * Builds an auto-cancelling notification with sound, light and vibration that opens main when
 * tapped. It is posted under the next id of the rotating range.
 */
public static String  _create_notification(String _title,String _msg) throws Exception{
NotificationWrapper _notif = null;
int _i = 0;
_notif = new NotificationWrapper();
_notif.Initialize();
_notif.setIcon("icon");
_notif.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_notif.setLight(anywheresoftware.b4a.keywords.Common.True);
_notif.setSound(anywheresoftware.b4a.keywords.Common.True);
_notif.setVibrate(anywheresoftware.b4a.keywords.Common.True);
// main.getObject() names the activity that opens when the notification is tapped.
_notif.SetInfoNew(processBA,BA.ObjectToCharSequence(_title),BA.ObjectToCharSequence(_msg),main.getObject());
// Ids 2..44 are recycled; id 1 belongs to the foreground notification
if (_notify_id>43) { 
_notify_id = 2;
{
final int limit6 = 44;
for (_i = _notify_id; _i <= limit6; _i++) {
_notif.Cancel(_i);
 }
};
_notify_id = 2;
 }else {
_notify_id = (int) (_notify_id+1);
 };
// _service_create leaves _notify_id at 2, so the first call posts id 3. Ids then climb to 44. The
// call after id 44 cancels ids 2 through 44 and posts id 2. Id 1 is never cancelled here.
_notif.Notify(_notify_id);
return "";
}
/**
 * Runs once a second. After 60 ticks with no UDP packet, it re-checks the device connection types
 * and, when a device uses "U", sends a new hello.
 */
public static String  _every_min_timer_tick() throws Exception{
_last_server_response = (byte) (_last_server_response+1);
// Example: packets stop, and on the 60th tick the counter reaches 60, which is above 59, so it
// resets to 0 and a hello is tried. _udp_event_packetarrived resets it on every packet.
if (_last_server_response>59) { 
_last_server_response = 0;
if (_check_device_contype_for_helloserver()) { 
_f_hello_rdy = "Y";}
else {
_f_hello_rdy = "N";};
if (_f_hello_rdy.equals("Y")) { 
_check_connection();};
 };
return "";
}
/**
 * Scans every row of Devices_Table. With type "S" it matches _simnum against Device_SimNumber,
 * otherwise it matches _name against Device_Serial. A match leaves _current_device filled and
 * returns. No match, an empty table or an error leaves the literal "null" in both fields, which
 * the callers test.
 */
public static String  _find_device(String _type,String _name,String _simnum) throws Exception{
SQL.CursorWrapper _cr = null;
String _dname = "";
String _dtype = "";
String _dsn = "";
String _dsim = "";
int _i = 0;
_cr = new SQL.CursorWrapper();
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery("SELECT * FROM Devices_Table")));
{
// With an empty table the limit is -1, so the loop does not run and the method falls through to
// the "null" result.
final int limit7 = (int) (_cr.getRowCount()-1);
for (_i = 0; _i <= limit7; _i++) {
_cr.setPosition(_i);
_dname = _cr.GetString("Device_Name");
_dtype = _cr.GetString("Device_Type");
_dsn = _cr.GetString("Device_Serial");
_dsim = _cr.GetString("Device_SimNumber");
// Both fields and _device_serial are overwritten for every row scanned, so on a match they hold
// that row's values.
_current_device.Dev_Name = _dname;
_current_device.Dev_Type = _dtype;
_device_serial = _dsn;
// "S" matches by SIM number, anything else by serial
if (_type.equals("S")) { 
// compareTo equals 0 only for an exact, case-sensitive match of the stored number.
if (_dsim.compareTo(_simnum)==0) { 
_cr.Close();
main._di3e_sql.Close();
return "";
 };
 }else {
if (_dsn.compareTo(_name)==0) { 
_cr.Close();
main._di3e_sql.Close();
return "";
 };
 };
 }
};
 } 
       catch (Exception e22) {
			// A database error is shown as a short toast, and the code then still reaches the
			// "null" result below.
			processBA.setLastException(e22);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
_cr.Close();
main._di3e_sql.Close();
_current_device.Dev_Name = "null";
_current_device.Dev_Type = "null";
return "";
}
/**
 * Uses the same network test as _check_connection. Unlike it, this method leaves _server_connected
 * alone, reports nothing to dev_main on success and does not enable the retry timer itself.
 */
public static String  _hello_server() throws Exception{
SocketWrapper.ServerSocketWrapper _ser = null;
 boolean _c_ok = false;
Phone _ph = new Phone();
_ser = new SocketWrapper.ServerSocketWrapper();
_c_ok = false;
if (_ph.GetDataState().equals("CONNECTED")) { 
_c_ok = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (_ser.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ser.Initialize(processBA,0,"");};
if ((_ser.GetMyIP().equals("127.0.0.1")) || (_ser.GetMyIP().length()>15)) { 
_c_ok = anywheresoftware.b4a.keywords.Common.False;
 }else {
_c_ok = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (_c_ok==anywheresoftware.b4a.keywords.Common.False) { 
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Status_Connection","D");};
 }else {
if (_udp_socket.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_udp_socket.Initialize(processBA,"UDP_Event",0,512);};
// Sending with "H" enables _try_hello_timer inside _udp_socket_packetsend.
_udp_socket_packetsend("H","*RDY#");
 };
return "";
}
/**
 * Handles the finished upload started by _senddatatoserver. On success it shows the response body.
 * On failure it maps two exception class names to short messages and otherwise shows the raw error
 * text. The job is then released.
 */
public static String  _jobdone(httpjob _job) throws Exception{
String _response = "";
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_response = _job._getstring();
 }else {
// switchObjectToInt returns the index of the matching string, 0 or 1, and any other value for all
// other errors.
switch (BA.switchObjectToInt(_job._errormessage,"java.net.SocketTimeoutException","java.net.UnknownHostException")) {
case 0:
_response = "Server Response TimeOut";
 break;
case 1:
_response = "Internet Connection";
 break;
default:
_response = _job._errormessage;
 break;
}
;
 };
_showresponse(_response);
_job._release();
return "";
}
/**
 * Builds a report that starts with the user's alias and adds a phrase for a security change or an
 * output change. While dev_main is visible the report is only toasted. While it is paused, a
 * notification is posted without a toast.
 */
public static String  _other_user_report(String _sim,String _devname,String _devtype,String _txt) throws Exception{
String _report = "";
String _t = "";
String _p = "";
int _u = 0;
_report = _return_userx_name(_devname,_sim);
if (_txt.contains("Change Security E")) { 
_report = _report+"  \u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u0631\u0627 \u0641\u0639\u0627\u0644 \u06a9\u0631\u062f";
 }else if(_txt.contains("Change Security D")) { 
_report = _report+"  \u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u0631\u0627 \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u06a9\u0631\u062f";
 }else if(_txt.contains("Change Output")) { 
// The offset 14 skips "Change Output" and the following space. "Change Output 3 to 1" and
// "Change Output 3,1" leave "3to1", which names output ID 2, and "to1" means switched on.
_t = _txt.substring((int) (_txt.indexOf("Change Output")+14));
_t = _t.replace(" ","");
_t = _t.replace(",","to");
// The output number is turned into the zero-based ID used in DOUT_Table. Example: "3to1" gives 3 -
// 1 = 2, and the alias is looked up for ID "2".
_p = _return_outx_name(_devname,BA.NumberToString(Double.parseDouble(_t.substring(0,_t.indexOf("to")))-1));
// Any text that contains "to1" counts as switched on; every other value counts as off.
if (_t.contains("to1")) { 
_u = 1;
 }else {
_u = 0;
 };
if (_u==1) { 
_report = _report+"  "+_p+" \u0631\u0627 \u0631\u0648\u0634\u0646 \u06a9\u0631\u062f  ";
 }else {
_report = _report+"  "+_p+" \u0631\u0627 \u062e\u0627\u0645\u0648\u0634 \u06a9\u0631\u062f  ";
 };
 };
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
_save_report_and_notifi(_devname,_devtype,_report,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 }else {
_save_report_and_notifi(_devname,_devtype,_report,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Acts only when the relay hello is enabled. CONNECTED starts a new hello, and DISCONNECTED closes
 * the socket, stops the retry timer and reports "D" to a visible dev_main. Other network states
 * are ignored.
 */
public static String  _phoneevent_connectivitychanged(String _networktype,String _networkstate,IntentWrapper _intent1) throws Exception{
if (_f_hello_rdy.equals("Y")) { 
if (_networkstate.equals("CONNECTED")) { 
_check_connection();
 };
if (_networkstate.equals("DISCONNECTED")) { 
if (_udp_socket.IsInitialized()) { 
_udp_socket.Close();};
_try_hello_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Status_Connection","D");};
 };
 };
return "";
}
/**
 * Allocates every static object and resets every value. The listeners, timers, socket and device
 * record made here must exist before _service_create initializes them.
 */
public static String  _process_globals() throws Exception{
_phoneevent = new PhoneEvents();
_smsin = new PhoneEvents.SMSInterceptor();
_date_irani = "";
_newtitle = " ";
_temp_report = " ";
_notify_id = 0;
// Both state arrays have 32 slots. Parsers write only as many slots as a message supplies, and the
// update methods write all 32 rows.
_input_state = new String[32];
Arrays.fill(_input_state,"");
_output_state = new String[32];
Arrays.fill(_output_state,"");
_power_line_state = "";
_security_state = "";
_outnumber = 0;
_s1_value_state = "";
_s2_value_state = "";
_s3_value_state = "";
_s4_value_state = "";
_s5_value_state = "";
_s6_value_state = "";
_s7_value_state = "";
_s8_value_state = "";
_s1_t_value = "";
_s1_h_value = "";
_s2_t_value = "";
_s2_h_value = "";
_s3_t_value = "";
_s3_h_value = "";
_s4_t_value = "";
_s4_h_value = "";
_s5_t_value = "";
_s5_h_value = "";
_s6_t_value = "";
_s6_h_value = "";
_s7_t_value = "";
_s7_h_value = "";
_s8_t_value = "";
_s8_h_value = "";
_an1_value = "";
_an2_value = "";
_co2_value_state = "";
_current_date = "";
_current_time = "";
_udp_socket = new SocketWrapper.UDPSocket();
_sip = "devicehub";
_f_hello_rdy = "";
_every_min_timer = new Timer();
_try_hello_timer = new Timer();
_last_server_response = 0;
_server_connected = "";
_current_device = new _vr_device();
_n = new NotificationWrapper();
_device_serial = "";
_http = new httpjob();
return "";
}
/**
 * Dispatches one device message by its leading text. Each test is a separate if, so a text that
 * matches several prefixes runs several handlers in the order shown. The date and time stamped
 * first are reused by every handler it calls.
 */
public static String  _process_msg(String _devname,String _devtype,String _txt) throws Exception{
String _sim = "";
String _schedule_report = "";
String _remote_report = "";
_current_date = main._shamsi_date.getDate(0,0,0,"/");
_date_irani = _current_date;
_current_time = DateTime.Time(DateTime.getNow());
if (_txt.startsWith("DIN:")) { 
_save_and_update_all_io_status(_devname,_devtype,_txt);};
if (_txt.startsWith("Security Mode Set")) { 
// Example: "Security Mode Set E#" leaves " E#" after "Set", and removing spaces and "#" gives "E".
_security_state = _txt.substring((int) (_txt.indexOf("Set")+3));
_security_state = _security_state.replace(" ","");
_security_state = _security_state.replace("#","");
dev_main._other_setting.Security_State = _security_state;
_update_security_state(_devname,_security_state);
 };
if (_txt.startsWith("User")) { 
// The SIM text lies between "User " and "Change", with spaces removed. Example: "User LAN Change
// Security E#" gives "LAN", which _return_userx_name treats as a panel user.
_sim = _txt.substring((int) (_txt.indexOf("User")+5),_txt.indexOf("Change"));
_sim = _sim.replace(" ","");
if (_txt.contains("Change Security")) { 
// The new state is the last word. Example: "... Change Security D#" gives "D#", and then "D".
_security_state = _txt.substring(_txt.lastIndexOf(" "));
_security_state = _security_state.replace(" ","");
_security_state = _security_state.replace("#","");
dev_main._other_setting.Security_State = _security_state;
_update_security_state(_devname,_security_state);
 }else if(_txt.contains("Change Output")) { 
String _t = "";
String _p = "";
// Example: "... Change Output 3 to 1#" leaves "3to1" after spaces and "#" are removed, so _p is
// "1" and _outnumber is 3.
_t = _txt.substring((int) (_txt.indexOf("Output")+6));
_t = _t.replace(" ","");
_t = _t.replace("#","");
if (_t.contains(",")) { 
_p = _t.substring((int) (_t.indexOf(",")+1));
_outnumber = (int) (Double.parseDouble(_t.substring(0,_t.indexOf(","))));
 }else if(_t.contains("to")) { 
_p = _t.substring((int) (_t.indexOf("to")+2));
_outnumber = (int) (Double.parseDouble(_t.substring(0,_t.indexOf("to"))));
 }else {
_p = "";
 };
// The one-based number must fit dev_main's output array. Out-of-range numbers change neither
// memory nor the database, but the report below is still produced.
if (_outnumber>=1 && _outnumber<=dev_main._dio_state.Out_State.length) { 
dev_main._dio_state.Out_State[(int) (_outnumber-1)] = _p;
_update_outputx_state(_devname,_outnumber,_p);
 };
 };
// Every "User" message is reported, whichever branch ran above.
_other_user_report(_sim,_devname,_devtype,_txt);
 };
if (_txt.startsWith("Input")) { 
_save_and_update_inputx_state(_devname,_devtype,_txt);
 };
if (_txt.startsWith("OUT")) { 
_save_and_update_outputx_state(_devname,_devtype,_txt);
 };
if (_txt.startsWith("Main Power Connect") || _txt.startsWith("Battery Connect") || _txt.startsWith("Main Power Disconnect")) { 
_save_and_update_power220v_state(_devname,_devtype,_txt);
 };
if (_txt.startsWith("OK")) { 
_save_response_report(_devname,_devtype,_txt);
 };
if (_txt.startsWith("Temp & Hum")) { 
_save_and_update_all_sensors_value(_devname,_devtype,_txt);};
if (_txt.startsWith("Temp Sensor")) { 
_save_and_update_tsx_sensor_alarm(_devname,_devtype,_txt);
 };
if (_txt.startsWith("Hum Sensor")) { 
_save_and_update_hsx_sensor_alarm(_devname,_devtype,_txt);
 };
if (_txt.startsWith("AVG Temp Is Below")) { 
_save_report_and_notifi(_devname,_devtype,"\u062f\u0645\u0627\u06cc \u0645\u06cc\u0627\u0646\u06af\u06cc\u0646 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u062d\u062f \u0628\u062d\u0631\u0627\u0646\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("AVG Temp is Upper")) { 
_save_report_and_notifi(_devname,_devtype,"\u062f\u0645\u0627\u06cc \u0645\u06cc\u0627\u0646\u06af\u06cc\u0646 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062d\u062f \u0628\u062d\u0631\u0627\u0646\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("AVG Hum Is Below")) { 
_save_report_and_notifi(_devname,_devtype,"\u0631\u0637\u0648\u0628\u062a \u0645\u06cc\u0627\u0646\u06af\u06cc\u0646 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u062d\u062f \u0628\u062d\u0631\u0627\u0646\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("AVG Hum is Upper")) { 
_save_report_and_notifi(_devname,_devtype,"\u0631\u0637\u0648\u0628\u062a \u0645\u06cc\u0627\u0646\u06af\u06cc\u0646 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062d\u062f \u0628\u062d\u0631\u0627\u0646\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
// The schedule number is the text between "Schedule " and the status phrase. " Was Completed" is
// tested before " Completed" because cutting at " Completed" would leave "2 Was", which does not
// parse. With no known phrase the report is just the prefix word.
if (_txt.startsWith("Schedule ")) { 
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   ";
if (_txt.contains(" Started")) { 
// Example: "Schedule 2 Started" gives the substring "2", then 2.0, and then the integer 2 in the
// report.
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   "+BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Schedule ")+9),_txt.indexOf(" Started")))))+"   \u0634\u0631\u0648\u0639 \u0634\u062f";
 }else if(_txt.contains(" Did Not Run")) { 
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   "+BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Schedule ")+9),_txt.indexOf(" Did Not Run")))))+"   \u0634\u0631\u0648\u0639 \u0646\u0634\u062f";
 }else if(_txt.contains(" Paused")) { 
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   "+BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Schedule ")+9),_txt.indexOf(" Paused")))))+"   \u0645\u062a\u0648\u0642\u0641 \u0634\u062f";
 }else if(_txt.contains(" Was Completed")) { 
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   "+BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Schedule ")+9),_txt.indexOf(" Was Completed")))))+"   \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f";
 }else if(_txt.contains(" Completed")) { 
_schedule_report = "\u0628\u0631\u0646\u0627\u0645\u0647   "+BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Schedule ")+9),_txt.indexOf(" Completed")))))+"   \u0628\u0647 \u067e\u0627\u06cc\u0627\u0646 \u0631\u0633\u06cc\u062f";
 };
_save_report_and_notifi(_devname,_devtype,_schedule_report,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("CO2")) { 
_save_and_update_co2_sensor_value(_devname,_devtype,_txt);};
if (_txt.startsWith("AN_")) { 
_save_and_update_analog_in_values(_devname,_devtype,_txt);};
if (_txt.startsWith("Analog 1 is Below")) { 
_save_report_and_notifi(_devname,_devtype,"\u0648\u0644\u062a\u0627\u0698 \u0648\u0631\u0648\u062f\u06cc \u0622\u0646\u0627\u0644\u0648\u06af 1 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u0648\u0644\u062a\u0627\u0698 \u0645\u0628\u0646\u0627\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("Analog 1 is Upper")) { 
_save_report_and_notifi(_devname,_devtype,"\u0648\u0644\u062a\u0627\u0698 \u0648\u0631\u0648\u062f\u06cc \u0622\u0646\u0627\u0644\u0648\u06af 1 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u0648\u0644\u062a\u0627\u0698 \u0645\u0628\u0646\u0627\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("Analog 2 is Below")) { 
_save_report_and_notifi(_devname,_devtype,"\u0648\u0644\u062a\u0627\u0698 \u0648\u0631\u0648\u062f\u06cc \u0622\u0646\u0627\u0644\u0648\u06af 2 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u0648\u0644\u062a\u0627\u0698 \u0645\u0628\u0646\u0627\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("Analog 2 is Upper")) { 
_save_report_and_notifi(_devname,_devtype,"\u0648\u0644\u062a\u0627\u0698 \u0648\u0631\u0648\u062f\u06cc \u0622\u0646\u0627\u0644\u0648\u06af 2 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u0648\u0644\u062a\u0627\u0698 \u0645\u0628\u0646\u0627\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
if (_txt.startsWith("Battery is Low")) { 
_save_report_and_notifi(_devname,_devtype,"  \u0645\u06cc\u0632\u0627\u0646 \u0627\u0646\u0631\u0698\u06cc \u0628\u0627\u062a\u0631\u06cc \u062f\u0631 \u0633\u0637\u062d \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
// Only the two security phrases change state. Any other text containing "Remote" does nothing here
// apart from the "Remote Code Sent" toast below.
if (_txt.contains("Remote")) { 
_remote_report = "";
if (_txt.contains("Security E with Remote")) { 
_security_state = "E";
_remote_report = "\u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u062a\u0648\u0633\u0637 \u0631\u06cc\u0645\u0648\u062a \u0641\u0639\u0627\u0644 \u0634\u062f";
 };
if (_txt.contains("Security D with Remote")) { 
_security_state = "D";
_remote_report = "\u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u062a\u0648\u0633\u0637 \u0631\u06cc\u0645\u0648\u062a \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0634\u062f";
 };
// _remote_report stays empty unless one of the two remote security texts matched.
if (_remote_report.equals("")==anywheresoftware.b4a.keywords.Common.False) { 
dev_main._other_setting.Security_State = _security_state;
_update_security_state(_devname,_security_state);
// A visible dev_main gets only a toast; when it is paused, only a notification is posted.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
_save_report_and_notifi(_devname,_devtype,_remote_report,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 }else {
_save_report_and_notifi(_devname,_devtype,_remote_report,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
 };
 };
 };
if (_txt.contains("Remote Code Sent")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u0631\u06cc\u0645\u0648\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Returns the Alias stored in DIN_Table for this device and zero-based input ID. If there is no
 * row or the database fails, it returns a default label built from the ID. When several rows
 * match, the last one wins.
 */
public static String  _return_inx_name(String _devname,String _id) throws Exception{
String _sql = "";
SQL.CursorWrapper _cr = null;
String _s = "";
_cr = new SQL.CursorWrapper();
_s = "\u0648\u0631\u0648\u062f\u06cc  "+_id+"  ";
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
_sql = "SELECT * FROM DIN_Table WHERE Device_Name = ? AND ID = ?";
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery2(_sql,new String[]{_devname,_id})));
if (_cr.getRowCount()>0) { 
_cr.setPosition((int) (_cr.getRowCount()-1));
_s = _cr.GetString("Alias");
 };
_cr.Close();
main._di3e_sql.Close();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return _s;
}
/**
 * Same lookup as _return_inx_name, but in DOUT_Table. It falls back to a default label built from
 * the ID when nothing is found.
 */
public static String  _return_outx_name(String _devname,String _id) throws Exception{
String _sql = "";
SQL.CursorWrapper _cr = null;
String _s = "";
_cr = new SQL.CursorWrapper();
_s = "\u062e\u0631\u0648\u062c\u06cc  "+_id+"  ";
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
_sql = "SELECT * FROM DOUT_Table WHERE Device_Name = ? AND ID = ?";
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery2(_sql,new String[]{_devname,_id})));
if (_cr.getRowCount()>0) { 
_cr.setPosition((int) (_cr.getRowCount()-1));
_s = _cr.GetString("Alias");
 };
_cr.Close();
main._di3e_sql.Close();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return _s;
}
/**
 * Same lookup in Temperature_Table. Both the temperature and the humidity alarm handlers use it,
 * so the humidity alarms show the temperature sensor alias.
 */
public static String  _return_senx_name(String _devname,String _id) throws Exception{
String _sql = "";
SQL.CursorWrapper _cr = null;
String _s = "";
_cr = new SQL.CursorWrapper();
_s = "\u062d\u0633\u06af\u0631  "+_id+"  ";
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
_sql = "SELECT * FROM Temperature_Table WHERE Device_Name = ? AND ID = ?";
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery2(_sql,new String[]{_devname,_id})));
if (_cr.getRowCount()>0) { 
_cr.setPosition((int) (_cr.getRowCount()-1));
_s = _cr.GetString("Alias");
 };
_cr.Close();
main._di3e_sql.Close();
 } 
       catch (Exception e10) {
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return _s;
}
/**
 * Maps a sender SIM to a user alias. Any text containing "LAN" returns a fixed label without
 * touching the database. Otherwise it queries User_Table once per ID from 0 to
 * dev_main._other_user.length - 1 and returns the alias of the first ID whose stored SimNumber
 * equals _sim exactly. The default is a label that embeds the SIM text.
 */
public static String  _return_userx_name(String _devname,String _sim) throws Exception{
SQL.CursorWrapper _cr = null;
int _i = 0;
String _sql = "";
String _s = "";
_cr = new SQL.CursorWrapper();
if (_sim.contains("LAN")) { 
return "\u062a\u0627\u0686 \u067e\u0646\u0644";};
_s = "\u06a9\u0627\u0631\u0628\u0631 :  "+_sim+"   ";
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
{
final int limit4 = (int) (dev_main._other_user.length-1);
for (_i = 0; _i <= limit4; _i++) {
_sql = "SELECT * FROM User_Table WHERE Device_Name = ? AND ID = ?";
_cr.setObject((android.database.Cursor)(main._di3e_sql.ExecQuery2(_sql,new String[]{_devname,BA.NumberToString(_i)})));
if (_cr.getRowCount()>0) { 
_cr.setPosition((int) (_cr.getRowCount()-1));
// When several rows share an ID, the last one is compared; a later ID with the same SIM is never
// reached.
if (_cr.GetString("SimNumber").equals(_sim)) { 
_s = _cr.GetString("Alias");
_cr.Close();
main._di3e_sql.Close();
return _s;
 };
 };
 }
};
_cr.Close();
main._di3e_sql.Close();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return _s;
}
/**
 * Parses a full status line. Example: "DIN: 1010 DOUT: 01 PWR: P Security: E#" gives the inputs
 * "1010", the outputs "01", the power "P" and the security "E". Each character is one state. The
 * parsed states go into memory first and are then written to the database through the four update
 * methods.
 */
public static String  _save_and_update_all_io_status(String _devname,String _devtype,String _txt) throws Exception{
int _i1 = 0;
String _inputs = "";
int _i = 0;
String _outputs = "";
String _power = "";
String _security = "";
String _diag = "";
_txt = _txt.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(13)),"");
// The sections must appear in the order DIN, DOUT, PWR, Security. If a marker is missing,
// substring throws and the whole call fails before the try block.
_inputs = _txt.substring((int) (_txt.indexOf("DIN:")+4),_txt.indexOf("DOUT:"));
_inputs = _inputs.replace(" ","");
_outputs = _txt.substring((int) (_txt.indexOf("DOUT:")+5),_txt.indexOf("PWR:"));
_outputs = _outputs.replace(" ","");
_power = _txt.substring((int) (_txt.indexOf("PWR:")+4),_txt.indexOf("Security:"));
_power = _power.replace(" ","");
if (_txt.contains("VBAT")) { 
// The optional diagnostics tail starting at "VBAT" is cut off so it does not end up in the
// security value.
_security = _txt.substring((int) (_txt.indexOf("Security:")+9),_txt.indexOf("VBAT"));
 }else {
_security = _txt.substring((int) (_txt.indexOf("Security:")+9));
 };
_security = _security.replace(" ","");
_security = _security.replace("#","");
// Battery / signal diagnostics are only shown to one specific user
if (_txt.contains("VBAT")) { 
if (main._user_simnumber.contains("9120000000")) { 
// The diagnostics need "GSQ" after "VBAT". "MPD" is optional and is shown as a third part when
// present.
_diag = _txt.substring(_txt.indexOf("VBAT"),_txt.indexOf("GSQ"));
if (_txt.contains("MPD")) { 
_diag = _diag+"       "+_txt.substring(_txt.indexOf("GSQ"),_txt.indexOf("MPD"));
_diag = _diag+"       "+_txt.substring(_txt.indexOf("MPD"));
 }else {
_diag = _diag+"       "+_txt.substring(_txt.indexOf("GSQ"));
 };
_diag = _diag.replace(":"," : ");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_diag),anywheresoftware.b4a.keywords.Common.True);
 };
 };
try { 
{
// The limit is the smallest of the message length and both array lengths, so extra characters are
// ignored. Slots beyond a short message keep their previous values and are still written by
// _update_inputs_state.
final int limit25 = (int) (Math.min(_inputs.length(),Math.min(_input_state.length,dev_main._dio_state.In_State.length))-1);
for (_i1 = 0; _i1 <= limit25; _i1++) {
_input_state[_i1] = _inputs.substring(_i1,(int) (_i1+1));
dev_main._dio_state.In_State[_i1] = _input_state[_i1];
 }
};
{
final int limit28 = (int) (Math.min(_outputs.length(),Math.min(_output_state.length,dev_main._dio_state.Out_State.length))-1);
for (_i = 0; _i <= limit28; _i++) {
_output_state[_i] = _outputs.substring(_i,(int) (_i+1));
dev_main._dio_state.Out_State[_i] = _output_state[_i];
 }
};
dev_main._other_setting.Power_Battery_State = _power;
dev_main._other_setting.Security_State = _security;
// Inputs and outputs share one timestamp because they arrive in the same message.
dev_main._last_update_time.DIN = _current_date+"    "+_current_time;
dev_main._last_update_time.DOUT = _current_date+"    "+_current_time;
_update_inputs_state(_devname);
_update_outputs_state(_devname);
_update_power_220v_state(_devname,_power);
_update_security_state(_devname,_security);
 } 
       catch (Exception e52) {
			processBA.setLastException(e52);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Parses up to eight sensor pairs, S1 to S8, from a "Temp & Hum" line and stores the temperature
 * and humidity of each. A pair ends at the next tag, at "AVG" or at the appended "#". Pairs S3/S4,
 * S5/S6 and S7/S8 are present or absent together, and an absent pair becomes "N.C 11".
 */
public static String  _save_and_update_all_sensors_value(String _devname,String _devtype,String _txt) throws Exception{
_txt = _txt.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(13)),"");
// The appended "#" gives the last pair an end marker when there is no "AVG".
_txt = _txt+"#";
try { 
// The +4 skips the two-character tag and the two characters after it, so the value starts right
// after a tag such as "S1: ".
_s1_value_state = _txt.substring((int) (_txt.indexOf("S1")+4),_txt.indexOf("S2"));
_s1_value_state = _s1_value_state.replace(" ","");
_s1_value_state = _s1_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
if (_txt.contains("S3")) { 
_s2_value_state = _txt.substring((int) (_txt.indexOf("S2")+4),_txt.indexOf("S3"));
 }else {
_s2_value_state = _txt.substring((int) (_txt.indexOf("S2")+4),_txt.indexOf("#"));
 };
_s2_value_state = _s2_value_state.replace(" ","");
_s2_value_state = _s2_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
if (_txt.contains("S3")) { 
_s3_value_state = _txt.substring((int) (_txt.indexOf("S3")+4),_txt.indexOf("S4"));
_s3_value_state = _s3_value_state.replace(" ","");
_s3_value_state = _s3_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
// The next pair's tag ends a pair. "AVG", or without it the "#", ends the last pair present.
if (_txt.contains("AVG") && !_txt.contains("S5")) { 
_s4_value_state = _txt.substring((int) (_txt.indexOf("S4")+4),_txt.indexOf("AVG"));
 }else if(_txt.contains("S5")) { 
_s4_value_state = _txt.substring((int) (_txt.indexOf("S4")+4),_txt.indexOf("S5"));
 }else {
_s4_value_state = _txt.substring((int) (_txt.indexOf("S4")+4),_txt.indexOf("#"));
 };
_s4_value_state = _s4_value_state.replace(" ","");
_s4_value_state = _s4_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
 }else {
_s3_value_state = "N.C 11";
_s4_value_state = "N.C 11";
 };
if (_txt.contains("S5")) { 
_s5_value_state = _txt.substring((int) (_txt.indexOf("S5")+4),_txt.indexOf("S6"));
_s5_value_state = _s5_value_state.replace(" ","");
_s5_value_state = _s5_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
if (_txt.contains("AVG") && !_txt.contains("S7")) { 
_s6_value_state = _txt.substring((int) (_txt.indexOf("S6")+4),_txt.indexOf("AVG"));
 }else if(_txt.contains("S7")) { 
_s6_value_state = _txt.substring((int) (_txt.indexOf("S6")+4),_txt.indexOf("S7"));
 }else {
_s6_value_state = _txt.substring((int) (_txt.indexOf("S6")+4),_txt.indexOf("#"));
 };
_s6_value_state = _s6_value_state.replace(" ","");
_s6_value_state = _s6_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
 }else {
_s5_value_state = "N.C 11";
_s6_value_state = "N.C 11";
 };
if (_txt.contains("S7")) { 
_s7_value_state = _txt.substring((int) (_txt.indexOf("S7")+4),_txt.indexOf("S8"));
_s7_value_state = _s7_value_state.replace(" ","");
_s7_value_state = _s7_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
if (_txt.contains("AVG")) { 
_s8_value_state = _txt.substring((int) (_txt.indexOf("S8")+4),_txt.indexOf("AVG"));
 }else {
_s8_value_state = _txt.substring((int) (_txt.indexOf("S8")+4),_txt.indexOf("#"));
 };
_s8_value_state = _s8_value_state.replace(" ","");
_s8_value_state = _s8_value_state.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
 }else {
_s7_value_state = "N.C 11";
_s8_value_state = "N.C 11";
 };
// Example: "23.5'C45%" has the apostrophe at 4, so the temperature is "23.5". "C" is at 5 and "%"
// at 8, so the humidity is "45". A pair without "'" throws in substring; the catch shows a toast,
// and this and the later sensors are not stored.
if (_s1_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s1_value_state.indexOf("'");
_s1_t_value = _s1_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[0].Value = _s1_t_value;
dev_main._t_sensor[0].State = "S.C";
final int _j = _s1_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s1_value_state.indexOf("C");
_s1_h_value = _s1_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[0].Value = _s1_h_value;
dev_main._h_sensor[0].State = "S.C";
 }else {
_s1_value_state = "N.C 11";
_s1_h_value = "--";
dev_main._h_sensor[0].Value = _s1_h_value;
dev_main._h_sensor[0].State = _s1_value_state;
 };
 }else {
dev_main._t_sensor[0].State = _s1_value_state;
dev_main._t_sensor[0].Value = "--.-";
dev_main._h_sensor[0].State = _s1_value_state;
dev_main._h_sensor[0].Value = "--";
 };
if (_s2_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s2_value_state.indexOf("'");
_s2_t_value = _s2_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[1].Value = _s2_t_value;
dev_main._t_sensor[1].State = "S.C";
final int _j = _s2_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s2_value_state.indexOf("C");
_s2_h_value = _s2_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[1].Value = _s2_h_value;
dev_main._h_sensor[1].State = "S.C";
 }else {
_s2_value_state = "N.C 11";
_s2_h_value = "--";
dev_main._h_sensor[1].Value = _s2_h_value;
dev_main._h_sensor[1].State = _s2_value_state;
 };
 }else {
dev_main._t_sensor[1].State = _s2_value_state;
dev_main._t_sensor[1].Value = "--.-";
dev_main._h_sensor[1].State = _s2_value_state;
dev_main._h_sensor[1].Value = "--";
 };
if (_s3_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s3_value_state.indexOf("'");
_s3_t_value = _s3_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[2].Value = _s3_t_value;
dev_main._t_sensor[2].State = "S.C";
final int _j = _s3_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s3_value_state.indexOf("C");
_s3_h_value = _s3_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[2].Value = _s3_h_value;
dev_main._h_sensor[2].State = "S.C";
 }else {
_s3_value_state = "N.C 11";
_s3_h_value = "--";
dev_main._h_sensor[2].Value = _s3_h_value;
dev_main._h_sensor[2].State = _s3_value_state;
 };
 }else {
dev_main._t_sensor[2].State = _s3_value_state;
dev_main._t_sensor[2].Value = "--.-";
dev_main._h_sensor[2].State = _s3_value_state;
dev_main._h_sensor[2].Value = "--";
 };
if (_s4_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s4_value_state.indexOf("'");
_s4_t_value = _s4_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[3].Value = _s4_t_value;
dev_main._t_sensor[3].State = "S.C";
final int _j = _s4_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s4_value_state.indexOf("C");
_s4_h_value = _s4_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[3].Value = _s4_h_value;
dev_main._h_sensor[3].State = "S.C";
 }else {
_s4_value_state = "N.C 11";
_s4_h_value = "--";
dev_main._h_sensor[3].Value = _s4_h_value;
dev_main._h_sensor[3].State = _s4_value_state;
 };
 }else {
dev_main._t_sensor[3].State = _s4_value_state;
dev_main._t_sensor[3].Value = "--.-";
dev_main._h_sensor[3].State = _s4_value_state;
dev_main._h_sensor[3].Value = "--";
 };
if (_s5_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s5_value_state.indexOf("'");
_s5_t_value = _s5_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[4].Value = _s5_t_value;
dev_main._t_sensor[4].State = "S.C";
final int _j = _s5_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s5_value_state.indexOf("C");
_s5_h_value = _s5_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[4].Value = _s5_h_value;
dev_main._h_sensor[4].State = "S.C";
 }else {
_s5_value_state = "N.C 11";
_s5_h_value = "--";
dev_main._h_sensor[4].Value = _s5_h_value;
dev_main._h_sensor[4].State = _s5_value_state;
 };
 }else {
dev_main._t_sensor[4].State = _s5_value_state;
dev_main._t_sensor[4].Value = "--.-";
dev_main._h_sensor[4].State = _s5_value_state;
dev_main._h_sensor[4].Value = "--";
 };
if (_s6_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s6_value_state.indexOf("'");
_s6_t_value = _s6_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[5].Value = _s6_t_value;
dev_main._t_sensor[5].State = "S.C";
final int _j = _s6_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s6_value_state.indexOf("C");
_s6_h_value = _s6_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[5].Value = _s6_h_value;
dev_main._h_sensor[5].State = "S.C";
 }else {
_s6_value_state = "N.C 11";
_s6_h_value = "--";
dev_main._h_sensor[5].Value = _s6_h_value;
dev_main._h_sensor[5].State = _s6_value_state;
 };
 }else {
dev_main._t_sensor[5].State = _s6_value_state;
dev_main._t_sensor[5].Value = "--.-";
dev_main._h_sensor[5].State = _s6_value_state;
dev_main._h_sensor[5].Value = "--";
 };
if (_s7_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s7_value_state.indexOf("'");
_s7_t_value = _s7_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[6].Value = _s7_t_value;
dev_main._t_sensor[6].State = "S.C";
final int _j = _s7_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s7_value_state.indexOf("C");
_s7_h_value = _s7_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[6].Value = _s7_h_value;
dev_main._h_sensor[6].State = "S.C";
 }else {
_s7_value_state = "N.C 11";
_s7_h_value = "--";
dev_main._h_sensor[6].Value = _s7_h_value;
dev_main._h_sensor[6].State = _s7_value_state;
 };
 }else {
dev_main._t_sensor[6].State = _s7_value_state;
dev_main._t_sensor[6].Value = "--.-";
dev_main._h_sensor[6].State = _s7_value_state;
dev_main._h_sensor[6].Value = "--";
 };
if (_s8_value_state.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
final int _i = _s8_value_state.indexOf("'");
_s8_t_value = _s8_value_state.substring(0,_i).replace(" ","").replace("'","").replace("C","");
dev_main._t_sensor[7].Value = _s8_t_value;
dev_main._t_sensor[7].State = "S.C";
final int _j = _s8_value_state.indexOf("%");
if (_j!=-1) { 
final int _jj = _s8_value_state.indexOf("C");
_s8_h_value = _s8_value_state.substring((int) (_jj+1),_j).replace(" ","").replace("%","");
dev_main._h_sensor[7].Value = _s8_h_value;
dev_main._h_sensor[7].State = "S.C";
 }else {
_s8_value_state = "N.C 11";
_s8_h_value = "--";
dev_main._h_sensor[7].Value = _s8_h_value;
dev_main._h_sensor[7].State = _s8_value_state;
 };
 }else {
dev_main._t_sensor[7].State = _s8_value_state;
dev_main._t_sensor[7].Value = "--.-";
dev_main._h_sensor[7].State = _s8_value_state;
dev_main._h_sensor[7].Value = "--";
 };
dev_main._last_update_time.THS = _current_date+"   "+_current_time;
// The database and the screen are updated only after all eight pairs parsed. An error above skips
// this step.
_update_all_sensor_value_state(_devname);
} 
       catch (Exception e97) {
			processBA.setLastException(e97);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Example: "AN_1:3.2V AN_2:1.1V" has its first value start 5 characters after "AN_1" and end at
 * "AN_2", giving "3.2". The second value runs up to the last "V" and gives "1.1". A missing AN_2
 * is stored as "0".
 */
public static String  _save_and_update_analog_in_values(String _devname,String _devtype,String _txt) throws Exception{
_txt = _txt.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(13)),"");
_txt = _txt+"#";
try { 
// Without AN_2, the first value ends at the first "V" in the text.
_an1_value = _txt.substring((int) (_txt.indexOf("AN_1")+5),(_txt.contains("AN_2") ? _txt.indexOf("AN_2") : _txt.indexOf("V")));
_an1_value = _an1_value.replace(" ","");
_an1_value = _an1_value.replace("V","");
_an1_value = _an1_value.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
dev_main._analog_in[0].Value = _an1_value;
if (_txt.contains("AN_2")) { 
_an2_value = _txt.substring((int) (_txt.indexOf("AN_2")+5),_txt.lastIndexOf("V"));
_an2_value = _an2_value.replace(" ","");
_an2_value = _an2_value.replace("V","");
_an2_value = _an2_value.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
dev_main._analog_in[1].Value = _an2_value;
 }else {
_an2_value = "0";
dev_main._analog_in[1].Value = _an2_value;
 };
dev_main._last_update_time.AIN = _current_date+"   "+_current_time;
_update_all_analog_values(_devname);
} 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles three forms. "CO2:850ppm" stores "850". "CO2 Sensor Not Found" marks the sensor "N.F".
 * An "is ... Range" alarm stores the number after "Range " and posts a below or above report.
 * _update_co2_value_state runs in every case.
 */
public static String  _save_and_update_co2_sensor_value(String _devname,String _devtype,String _txt) throws Exception{
if (_txt.contains("CO2:")) { 
_co2_value_state = _txt.substring((int) (_txt.indexOf("CO2:")+4),_txt.indexOf("ppm"));
_co2_value_state = _co2_value_state.replace(" ","");
dev_main._co2_sensor.State = "S.C";
dev_main._co2_sensor.Value = _co2_value_state;
dev_main._last_update_time.CO2 = _current_date+"   "+_current_time;
 }else if(_txt.contains("CO2 Sensor Not Found")) { 
_co2_value_state = "N.F";
dev_main._co2_sensor.State = "N.F";
dev_main._co2_sensor.Value = "-----";
 }else if(_txt.contains("CO2 is")) { 
_co2_value_state = _txt.substring((int) (_txt.indexOf("Range ")+6));
_co2_value_state = _co2_value_state.replace(" ","");
dev_main._co2_sensor.State = "S.C";
dev_main._co2_sensor.Value = _co2_value_state;
dev_main._last_update_time.CO2 = _current_date+"   "+_current_time;
_save_report_and_notifi(_devname,_devtype,(_txt.contains("is Below")?"\u0645\u0642\u062f\u0627\u0631 \u062f\u06cc \u0627\u06a9\u0633\u06cc\u062f\u06a9\u0631\u0628\u0646 \u06a9\u0645\u062a\u0631 \u0627\u0632 \u062d\u062f \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a":"\u0645\u0642\u062f\u0627\u0631 \u062f\u06cc \u0627\u06a9\u0633\u06cc\u062f\u06a9\u0631\u0628\u0646 \u0628\u06cc\u0634\u062a\u0631 \u0627\u0632 \u062d\u062f \u0628\u0627\u0644\u0627 \u0627\u0633\u062a"),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
_update_co2_value_state(_devname);
return "";
}
/**
 * The sensor number lies between "Sensor" and the first "is". Example: "Hum Sensor 2 is Below The
 * Range" gives 2, so the alias of ID "1" is looked up. Text with neither range phrase saves and
 * notifies an empty report.
 */
public static String  _save_and_update_hsx_sensor_alarm(String _devname,String _devtype,String _txt) throws Exception{
String _s = "";
try { 
_s = _return_senx_name(_devname,BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Sensor")+6),_txt.indexOf("is")).trim())-1.0)));
if (_txt.contains("Below The Range")) { 
_save_report_and_notifi(_devname,_devtype,_s+"   \u067e\u0627\u06cc\u06cc\u0646 \u062a\u0631 \u0627\u0632 \u0631\u0637\u0648\u0628\u062a \u0645\u0628\u0646\u0627\u06cc \u0628\u062d\u0631\u0627\u0646\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }else if(_txt.contains("Upper The Range")) { 
_save_report_and_notifi(_devname,_devtype,_s+"   \u0628\u0627\u0644\u0627\u062a\u0631 \u0627\u0632 \u0631\u0637\u0648\u0628\u062a \u0645\u0628\u0646\u0627\u06cc \u0628\u062d\u0631\u0627\u0646\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }else {
_save_report_and_notifi(_devname,_devtype,"",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Handles "Input <n> <state>". Example: "Input 3 Connected" gives n = " 3", which parses to 3 with
 * the spaces trimmed, and the zero-based index 2. "DisConnected" also contains "Connected", so it
 * is checked inside that branch and gives state "0".
 */
public static String  _save_and_update_inputx_state(String _devname,String _devtype,String _txt) throws Exception{
String _n = "";
String _stat = "";
String _text = "";
String _state = "";
int _num = 0;
_n = _txt.substring(_txt.indexOf(" "),_txt.lastIndexOf(" "));
_stat = _txt.substring(_txt.lastIndexOf(" "));
_stat = _stat.replace(" ","");
_text = "";
_state = "";
// Zero-based input index
_num = (int) (Double.parseDouble(_n)-1.0);
// A number outside dev_main's input array is ignored without any report.
if (_num<0 || _num>=dev_main._dio_state.In_State.length) { 
return "";};
final String _inputname = _return_inx_name(_devname,BA.NumberToString(_num))+"  ";
// A state word that contains no "Connected" updates nothing and reports nothing.
if (_stat.contains("Connected")) { 
if (_stat.contains("DisConnect")) { 
_text = _inputname+"\u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u0634\u062f";
_state = "0";
 }else {
_text = _inputname+"\u0641\u0639\u0627\u0644 \u0634\u062f";
_state = "1";
 };
dev_main._dio_state.In_State[_num] = _state;
dev_main._last_update_time.DIN = _current_date+"    "+_current_time;
// The one-based number is passed on because _service_update_inputx_state subtracts 1 itself.
_service_update_inputx_state(_devname,(int)(Double.parseDouble(_n)),_state);
// The report is never posted as a notification. It is toasted only while din_status is paused; a
// visible din_status shows the change itself.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,din_status.getObject())) { 
_save_report_and_notifi(_devname,_devtype,_text,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 }else {
_save_report_and_notifi(_devname,_devtype,_text,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
/**
 * Handles "OUT <n> [Failed] <state>". Example: "OUT 2 ON" gives n = "2", the index 1 and state
 * "1". "Failed" is checked first, so a failed switch stores "0" and the failure text. An unknown
 * state stores "".
 */
public static String  _save_and_update_outputx_state(String _devname,String _devtype,String _txt) throws Exception{
String _n = "";
String _state = "";
String _outputname = "";
int _num = 0;
try { 
_n = _txt.substring(_txt.indexOf(" "),_txt.lastIndexOf(" "));
// With "Failed" inside the number part, the text from "Failed" on is removed so the number parses.
if (_n.contains("Failed")) { 
_n = _n.substring(0,_n.indexOf("Failed"));};
_n = _n.replace(" ","");
_num = (int) (Double.parseDouble(_n)-1.0);
_outputname = _return_outx_name(_devname,BA.NumberToString(Double.parseDouble(_n)-1.0))+"  ";
_state = "0";
if (_txt.contains("Failed")) { 
_outputname = _outputname+"\u0631\u0648\u0634\u0646 \u0646\u0634\u062f";
 }else if(_txt.contains("ON")) { 
_state = "1";
_outputname = _outputname+"\u0631\u0648\u0634\u0646 \u0634\u062f";
 }else if(_txt.contains("OFF")) { 
_outputname = _outputname+"\u062e\u0627\u0645\u0648\u0634 \u0634\u062f";
 }else {
_state = "";
 };
// There is no bounds check here; an out-of-range number throws and the catch shows a toast.
dev_main._dio_state.Out_State[_num] = _state;
dev_main._last_update_time.DOUT = _current_date+"    "+_current_time;
_update_outputx_state(_devname,(int)(Double.parseDouble(_n)),_state);
// While change_douts is visible, only a failure is toasted. When it is paused, every change is
// toasted. No notification is posted.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,change_douts.getObject())) { 
if (_txt.contains("Failed")) { 
_save_report_and_notifi(_devname,_devtype,_outputname,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 }else {
_save_report_and_notifi(_devname,_devtype,_outputname,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
_save_report_and_notifi(_devname,_devtype,_outputname,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True);
 };
 } 
       catch (Exception e22) {
			processBA.setLastException(e22);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Maps the three power texts to "P" or "B" and adds "connected" or "disconnected" wording to a
 * fixed prefix of 18 characters. Both battery texts give the same result.
 */
public static String  _save_and_update_power220v_state(String _devname,String _devtype,String _txt) throws Exception{
String _text = "  \u0648\u0644\u062a\u0627\u0698 \u0628\u0631\u0642 \u0627\u0635\u0644\u06cc  ";
if (_txt.contains("Main Power Connect")) { 
_power_line_state = "P";
dev_main._other_setting.Power_Battery_State = "P";
_text = _text+"\u0648\u0635\u0644 \u0634\u062f";
 }else if(_txt.contains("Battery Connect")) { 
_power_line_state = "B";
dev_main._other_setting.Power_Battery_State = "B";
_text = _text+"\u0642\u0637\u0639 \u0634\u062f";
 }else if(_txt.contains("Disconnect")) { 
_power_line_state = "B";
dev_main._other_setting.Power_Battery_State = "B";
_text = _text+"\u0642\u0637\u0639 \u0634\u062f";
 };
// Only report when a state suffix was appended
if (_text.length()>20) { 
// The state is written to Other_Setting_Table, and the lamp on a visible dev_main is updated
// before the report is saved.
_update_power_220v_state(_devname,_power_line_state);
_save_report_and_notifi(_devname,_devtype,_text,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Same parsing as _save_and_update_hsx_sensor_alarm, with temperature wording in the reports.
 */
public static String  _save_and_update_tsx_sensor_alarm(String _devname,String _devtype,String _txt) throws Exception{
String _s = "";
try { 
_s = _return_senx_name(_devname,BA.NumberToString((int) (Double.parseDouble(_txt.substring((int) (_txt.indexOf("Sensor")+6),_txt.indexOf("is")).trim())-1.0)));
if (_txt.contains("Below The Range")) { 
_save_report_and_notifi(_devname,_devtype,_s+"   \u067e\u0627\u06cc\u06cc\u0646 \u062a\u0631 \u0627\u0632 \u062f\u0645\u0627\u06cc \u0645\u0628\u0646\u0627\u06cc \u0628\u062d\u0631\u0627\u0646\u06cc \u067e\u0627\u06cc\u06cc\u0646 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }else if(_txt.contains("Upper The Range")) { 
_save_report_and_notifi(_devname,_devtype,_s+"   \u0628\u0627\u0644\u0627\u062a\u0631 \u0627\u0632 \u062f\u0645\u0627\u06cc \u0645\u0628\u0646\u0627\u06cc \u0628\u062d\u0631\u0627\u0646\u06cc \u0628\u0627\u0644\u0627 \u0627\u0633\u062a",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 }else {
_save_report_and_notifi(_devname,_devtype,"",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
 };
} 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Appends the report to Reports_Table for the device, with the date and time on a second line. It
 * then posts a notification and/or shows a toast as the flags ask. Everything sits in one try
 * block, so a database failure also skips the notification and the toast and shows the error
 * instead.
 */
public static String  _save_report_and_notifi(String _devname,String _devtype,String _txt,boolean _notify,boolean _toast) throws Exception{
String _tt = "";
String _ti = "";
try { 
_date_irani = main._shamsi_date.getDate(0,0,0,"/");
_tt = _date_irani+"  +++  "+DateTime.Time(DateTime.getNow())+"  ";
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
// Example: a report T saved with the date D and the time H is stored as T, a newline, and then "D
// +++  H  ".
main._di3e_sql.ExecNonQuery2("INSERT INTO Reports_Table ( Device_Name, Report ) VALUES ( ?, ? )",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_devname,_txt+"\n"+_tt}));
main._di3e_sql.Close();
_ti = "   "+_devname;
_newtitle = _ti;
_temp_report = _txt;
if (_notify) { 
_create_notification(_ti,_txt);};
if (_toast) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_txt),anywheresoftware.b4a.keywords.Common.False);};
} 
       catch (Exception e18) {
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Turns a device confirmation that starts with "OK" into a toast. Each matching phrase overwrites
 * the text, so the last match in this list wins, and text that matches nothing toasts an empty
 * string.
 */
public static String  _save_response_report(String _devname,String _devtype,String _txt) throws Exception{
String _string = "";
if (_txt.contains("Main User Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u0635\u0644\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Other User Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u06a9\u0627\u0631\u0628\u0631 \u062c\u062f\u06cc\u062f \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Input Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0631\u0648\u062f\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Output Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062e\u0631\u0648\u062c\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Temp Sensor Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062d\u0633\u06af\u0631 \u062f\u0645\u0627 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Humidity Sensor Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062d\u0633\u06af\u0631 \u0631\u0637\u0648\u0628\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("CO2 Sensor Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062d\u0633\u06af\u0631 \u062f\u06cc \u0627\u06a9\u0633\u06cc\u062f\u06a9\u0631\u0628\u0646 \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Analog In Setting")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0648\u0631\u0648\u062f\u06cc \u0622\u0646\u0627\u0644\u0648\u06af \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Analog Out New Value")) { 
_string = "\u0645\u0642\u062f\u0627\u0631 \u062c\u062f\u06cc\u062f \u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c\u06cc \u0622\u0646\u0627\u0644\u0648\u06af \u062a\u0646\u0638\u06cc\u0645 \u0634\u062f";
 };
if (_txt.contains("Schedule Setting")) { 
_string = "\u0628\u0631\u0646\u0627\u0645\u0647 \u0632\u0645\u0627\u0646 \u0628\u0646\u062f\u06cc \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("Other Setting")) { 
_string = "\u0633\u0627\u06cc\u0631 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
if (_txt.contains("OK DARIUSH SYNC MODE")) { 
_string = "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0647\u0645\u0632\u0645\u0627\u0646\u06cc \u062e\u0631\u0648\u062c\u06cc \u0647\u0627 -- \u062f\u0627\u0631\u06cc\u0648\u0634 \u062c\u0627\u0646 -- \u0630\u062e\u06cc\u0631\u0647 \u0634\u062f";
 };
// If neither "Set E" nor "Set D" is present, the earlier _security_state is written back
// unchanged.
if (_txt.contains("Security Mode Set")) { 
if (_txt.contains("Set E")) { 
_security_state = "E";
_string = "  \u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u0641\u0639\u0627\u0644 \u0634\u062f";}
;
if (_txt.contains("Set D")) { 
_security_state = "D";
_string = "  \u0648\u0636\u0639\u06cc\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0634\u062f";}
;
dev_main._other_setting.Security_State = _security_state;
_update_security_state(_devname,_security_state);
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_string),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Serializes the map as JSON and posts it with the shared _http job, named "SendAPI" with this
 * service as target. The headers are set on the request object that _poststring built. The outcome
 * arrives in _jobdone, and a failure while building the request is shown as a long toast.
 */
public static String  _senddatatoserver(String _url,Map _params) throws Exception{
JSONParser.JSONGenerator _jg = null;
try { 
_http._initialize(processBA,"SendAPI",vr_service.getObject());
_jg = new JSONParser.JSONGenerator();
_jg.Initialize(_params);
final String _postdata = _jg.ToString();
_http._poststring(_url,_postdata);
_http._getrequest().SetHeader("Content-Type","application/json");
_http._getrequest().SetHeader("Accept","application/json");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Send API ..."),anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Initializes the listeners and both timers, starts the foreground notification and prepares the
 * notification counter. Only the one-second timer starts here; the 2-second retry timer starts
 * when a hello is sent.
 */
public static String  _service_create() throws Exception{
_phoneevent.Initialize(processBA,"PhoneEvent");
_smsin.Initialize2("SmsIn",processBA,999);
_every_min_timer.Initialize(processBA,"Every_Min_Timer",1000);
_every_min_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_try_hello_timer.Initialize(processBA,"Try_Hello_Timer",2000);
_last_server_response = 0;
_current_device.Initialize();
mostCurrent._service.AutomaticForegroundMode = 3;
// The foreground notification is quiet and cannot be swiped away. It is posted with id 1, and that
// same notification is handed to StartForeground and to automatic foreground mode.
_n.Initialize2(NotificationManager.IMPORTANCE_HIGH);
_n.setIcon("icon");
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setLight(anywheresoftware.b4a.keywords.Common.False);
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.False);
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("\u0622\u0631\u0627\u0646"),BA.ObjectToCharSequence(" "),"");
_n.Notify(1);
mostCurrent._service.StartForeground(1,(Notification)(_n.getObject()));
mostCurrent._service.AutomaticForegroundNotification = (Notification)(_n.getObject());
// Starting the counter at 2 makes the first report notification use id 3 and keeps id 1 untouched.
_notify_id = 2;
return "";
}
/**
 * Releases the socket, both listeners and both timers, and then stops the service.
 */
public static String  _service_destroy() throws Exception{
if (_udp_socket.IsInitialized()) { 
_udp_socket.Close();};
_phoneevent.StopListening();
_smsin.StopListening();
_every_min_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_try_hello_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StopService(processBA,vr_service.getObject());
return "";
}
/**
 * Each start reschedules the next start and re-checks whether any device uses the relay. The hello
 * is sent only when one does.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Schedules a start of this service in 30 minutes, allowed while the device sleeps.
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,vr_service.getObject(),(long) (DateTime.getNow()+30*DateTime.TicksPerMinute),anywheresoftware.b4a.keywords.Common.True);
if (_check_device_contype_for_helloserver()) { 
_f_hello_rdy = "Y";}
else {
_f_hello_rdy = "N";};
if (_f_hello_rdy.equals("Y")) { 
_check_connection();};
return "";
}
/**
 * Takes a one-based input number and writes its state under ID number - 1, together with the
 * device's DIN last-update time. din_status is refreshed only while it is visible and shows this
 * device.
 */
public static String  _service_update_inputx_state(String _devname,int _id,String _state) throws Exception{
String _tt = "";
int _real = 0;
_tt = _current_date+"   "+_current_time;
_real = (int) (_id-1);
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
main._di3e_sql.ExecNonQuery2("UPDATE DIN_Table SET LastState = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_state,_devname,BA.NumberToString(_real)}));
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET DIN_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,din_status.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,din_status.getObject(),"Update_Status");
 };
 };
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _showresponse(String _str) throws Exception{
try { 
_str = _convertunicodetopersian(_str);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_str),anywheresoftware.b4a.keywords.Common.False);
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Replaces "+98" with "0" so that an international number matches the local form stored in
 * Devices_Table, and strips carriage returns from the body. The SMS is processed only when the
 * sender's number matches a stored device.
 */
public static boolean  _smsin_messagereceived(String _from,String _body) throws Exception{
String _f = "";
String _t = "";
_f = _from.replace("+98","0");
_t = _body.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(13)),"");
_find_device("S","",_f);
// Returning true consumes the SMS so it never reaches the inbox
if (_current_device.Dev_Name.equals("null")==anywheresoftware.b4a.keywords.Common.False) { 
_process_msg(_current_device.Dev_Name,_current_device.Dev_Type,_t);
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Runs every 2 seconds while a hello is pending. Once the relay has answered with "C", it stops
 * itself and makes sure the one-second timer runs; otherwise it sends another hello while the
 * relay mode is enabled.
 */
public static String  _try_hello_timer_tick() throws Exception{
if (_server_connected.equals("C")) { 
_try_hello_timer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_every_min_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_f_hello_rdy.equals("Y")) { 
_check_connection();};
 };
return "";
}
public static String  _udp_event_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _s = "";
String _f = "";
_s = anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),(int) (_packet.getLength()),"UTF8");
_s = _s.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(13)),"");
try { 
if (_s.startsWith("@D") && _s.contains("*"+main._user_simnumber+"*")) { 
_device_serial = _s.substring(2,_s.indexOf("*"));
// The device is found by serial; packets from unknown serials are dropped.
_find_device("U",_device_serial,"");
if (_current_device.Dev_Name.equals("null")==anywheresoftware.b4a.keywords.Common.False) { 
_f = _s.substring((int) (_s.lastIndexOf("*")+1),_s.indexOf("#"));
_process_msg(_current_device.Dev_Name,_current_device.Dev_Type,_f);
 };
 };
if (_s.startsWith("@"+main._user_simnumber) && _s.contains("*RDY#")) { 
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Status_Connection","C");};
_server_connected = "C";
 };
if (_s.contains("JB_NOK")==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a"),anywheresoftware.b4a.keywords.Common.False);};
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
// Runs after the try block, so any packet, even one that failed to parse, resets the silence
// counter.
_last_server_response = 0;
return "";
}
/**
 * Sends one UDP packet through a freshly reopened socket. With "H" the payload is
 * "@<sim>*<sim><message>" and the retry timer is enabled. Otherwise it is "@<sim>*D<serial of the
 * loaded device><message>". The socket is reopened only if it was already initialized.
 */
public static String  _udp_socket_packetsend(String _si,String _message) throws Exception{
SocketWrapper.UDPSocket.UDPPacket _p = null;
String _s = "";
_p = new SocketWrapper.UDPSocket.UDPPacket();
_s = "";
if (_udp_socket.IsInitialized()) { 
_udp_socket.Close();
_udp_socket.Initialize(processBA,"UDP_Event",0,512);};
// "H" sends a hello to the relay server, anything else goes to the loaded device
if (_si.equals("H")) { 
_s = "@"+main._user_simnumber+"*"+main._user_simnumber+_message;
_try_hello_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_s = "@"+main._user_simnumber+"*D"+dev_main._dev_sernumber+_message;
 };
_p.Initialize(_s.getBytes("UTF8"),"pi3."+_sip+".example",18);
_udp_socket.Send(_p);
return "";
}
/**
 * Writes each of the main._max_ain analog values to AIN_Table and appends a log row of type 'A'
 * for each. It then stamps AIN_LastUpdate and refreshes ain_values when it is visible and shows
 * this device.
 */
public static String  _update_all_analog_values(String _devname) throws Exception{
int _i = 0;
String _tt = "";
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
{
final int limit3 = (int) (main._max_ain-1);
for (_i = 0; _i <= limit3; _i++) {
main._di3e_sql.ExecNonQuery2("UPDATE AIN_Table SET Value = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._analog_in[_i].Value,_devname,BA.NumberToString(_i)}));
main._di3e_sql.ExecNonQuery2("INSERT INTO LOG_Table ( Device_Name, Sx_Type, Sx_ID, Value, Date, Time ) VALUES ( ?, 'A', ?, ?, ?, ? )",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_devname,BA.NumberToString(_i),dev_main._analog_in[_i].Value,_current_date,_current_time}));
 }
};
_tt = _current_date+"     "+_current_time;
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET AIN_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,ain_values.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,ain_values.getObject(),"Update_Analog_Inputs");
 };
 };
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Writes the State and Value of each of the main._max_ths temperature and humidity sensors. A log
 * row is added only for values without "--", so unconnected sensors are not logged. The method
 * then stamps THS_LastUpdate and refreshes th_sensor_values when it is visible and shows this
 * device.
 */
public static String  _update_all_sensor_value_state(String _devname) throws Exception{
int _i = 0;
String _tt = "";
Map _data = null;
float[] _s1 = null;
int[] _s2 = null;
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
{
final int limit3 = (int) (main._max_ths-1);
for (_i = 0; _i <= limit3; _i++) {
main._di3e_sql.ExecNonQuery2("UPDATE Temperature_Table SET State = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._t_sensor[_i].State,_devname,BA.NumberToString(_i)}));
main._di3e_sql.ExecNonQuery2("UPDATE Temperature_Table SET Value = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._t_sensor[_i].Value,_devname,BA.NumberToString(_i)}));
if (dev_main._t_sensor[_i].Value.contains("--")==anywheresoftware.b4a.keywords.Common.False) { 
main._di3e_sql.ExecNonQuery2("INSERT INTO LOG_Table ( Device_Name, Sx_Type, Sx_ID, Value, Date, Time ) VALUES ( ?, 'T', ?, ?, ?, ? )",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_devname,BA.NumberToString(_i),dev_main._t_sensor[_i].Value,_current_date,_current_time}));
 };
 }
};
{
final int limit13 = (int) (main._max_ths-1);
for (_i = 0; _i <= limit13; _i++) {
main._di3e_sql.ExecNonQuery2("UPDATE Humidity_Table SET State = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._h_sensor[_i].State,_devname,BA.NumberToString(_i)}));
main._di3e_sql.ExecNonQuery2("UPDATE Humidity_Table SET Value = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._h_sensor[_i].Value,_devname,BA.NumberToString(_i)}));
if (dev_main._h_sensor[_i].Value.contains("--")==anywheresoftware.b4a.keywords.Common.False) { 
main._di3e_sql.ExecNonQuery2("INSERT INTO LOG_Table ( Device_Name, Sx_Type, Sx_ID, Value, Date, Time ) VALUES ( ?, 'H', ?, ?, ?, ? )",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_devname,BA.NumberToString(_i),dev_main._h_sensor[_i].Value,_current_date,_current_time}));
 };
 }
};
_tt = _current_date+"     "+_current_time;
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET THS_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,th_sensor_values.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,th_sensor_values.getObject(),"Update_State_and_Values");
 };
 };
// This one device also uploads its readings to the monitoring server
if (_device_serial.equals("867994064035435")) { 
// _find_device sets _device_serial to the serial of the device that sent these readings, by SMS
// or by UDP.
try { 
_data = new Map();
// Exactly eight readings of each kind are sent, whatever main._max_ths is.
_s1 = new float[8];
_s2 = new int[8];
_data.Initialize();
_data.Put((Object)("device_id"),(Object)(_device_serial));
{
final int limit33 = 7;
for (_i = 0; _i <= limit33; _i++) {
if (dev_main._t_sensor[_i].Value.equals("--.-")==anywheresoftware.b4a.keywords.Common.True) { 
// A missing temperature, "--.-", is sent as -100, and a missing humidity, "--", as 0. Any other
// value must parse as a number, or the inner catch shows a toast and nothing is sent.
_s1[_i] = -100;
 }else {
_s1[_i] = (float)(Double.parseDouble(dev_main._t_sensor[_i].Value));
 };
 }
};
_data.Put((Object)("s1"),(Object)(_s1));
{
final int limit40 = 7;
for (_i = 0; _i <= limit40; _i++) {
if (dev_main._h_sensor[_i].Value.equals("--")==anywheresoftware.b4a.keywords.Common.True) { 
_s2[_i] = 0;
 }else {
_s2[_i] = (int)(Double.parseDouble(dev_main._h_sensor[_i].Value));
 };
 }
};
_data.Put((Object)("s2"),(Object)(_s2));
_senddatatoserver("https://monitoring.devicehub.example/api/v1/store-device-logs",_data);
} 
       catch (Exception e56) {
			processBA.setLastException(e56);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 } 
       catch (Exception e62) {
			processBA.setLastException(e62);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * CO2_Table has one row per device, ID '0'. State, value and the last-update text are all taken
 * from dev_main's shared state.
 */
public static String  _update_co2_value_state(String _devname) throws Exception{
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
main._di3e_sql.ExecNonQuery2("UPDATE CO2_Table SET State = ? WHERE Device_Name = ? AND ID = '0'",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._co2_sensor.State,_devname}));
main._di3e_sql.ExecNonQuery2("UPDATE CO2_Table SET Value = ? WHERE Device_Name = ? AND ID = '0'",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._co2_sensor.Value,_devname}));
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET CO2_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{dev_main._last_update_time.CO2,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,co2_sensor_value.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,co2_sensor_value.getObject(),"Update_State_and_Value");
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Writes all 32 input states, including slots the last message did not cover, and stamps
 * DIN_LastUpdate. din_status is refreshed only when visible and showing this device.
 */
public static String  _update_inputs_state(String _devname) throws Exception{
int _i = 0;
String _tt = "";
_tt = _current_date+"   "+_current_time;
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
{
final int limit4 = (int) (_input_state.length-1);
for (_i = 0; _i <= limit4; _i++) {
main._di3e_sql.ExecNonQuery2("UPDATE DIN_Table SET LastState = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_input_state[_i],_devname,BA.NumberToString(_i)}));
 }
};
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET DIN_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,din_status.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,din_status.getObject(),"Update_Status");
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Same as _update_inputs_state, for the 32 output states in DOUT_Table. The refresh goes to
 * change_douts.
 */
public static String  _update_outputs_state(String _devname) throws Exception{
int _i = 0;
String _tt = "";
_tt = _current_date+"   "+_current_time;
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
{
final int limit4 = (int) (_output_state.length-1);
for (_i = 0; _i <= limit4; _i++) {
main._di3e_sql.ExecNonQuery2("UPDATE DOUT_Table SET LastState = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_output_state[_i],_devname,BA.NumberToString(_i)}));
 }
};
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET DOUT_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,change_douts.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,change_douts.getObject(),"Update_Status");
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Takes a one-based output number and writes its state under ID n - 1, together with the DOUT
 * last-update time.
 */
public static String  _update_outputx_state(String _devname,int _n,String _state) throws Exception{
String _tt = "";
int _real = 0;
_tt = _current_date+"   "+_current_time;
_real = (int) (_n-1);
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
main._di3e_sql.ExecNonQuery2("UPDATE DOUT_Table SET LastState = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_state,_devname,BA.NumberToString(_real)}));
main._di3e_sql.ExecNonQuery2("UPDATE Last_Update_Table SET DOUT_LastUpdate = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_tt,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,change_douts.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,change_douts.getObject(),"Update_Status");
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Stores "P" or "B" in Other_Setting_Table and passes the state to the power indicator of a
 * visible dev_main showing this device.
 */
public static String  _update_power_220v_state(String _devname,String _state) throws Exception{
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
main._di3e_sql.ExecNonQuery2("UPDATE Other_Setting_Table SET Power_Battery_State = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_state,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,dev_main.getObject(),"Set_Power_Indicator",_state);
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Stores the security state in Other_Setting_Table. A visible dev_main showing this device rereads
 * it through Set_Security_State.
 */
public static String  _update_security_state(String _devname,String _state) throws Exception{
try { 
main._di3e_sql.Initialize(File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
main._di3e_sql.ExecNonQuery2("UPDATE Other_Setting_Table SET Security_State = ? WHERE Device_Name = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_state,_devname}));
main._di3e_sql.Close();
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,dev_main.getObject())) { 
if (_devname.equals(main._device_for_load)) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,dev_main.getObject(),"Set_Security_State");
 };
 };
 } 
       catch (Exception e16) {
			processBA.setLastException(e16);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _get_orientation() throws Exception{
return "";
}
public static String  _oriention_timer_tick() throws Exception{
return "";
}
/**
 * These screen and SMS status handlers take no action and only return the empty string.
 */
public static String  _phoneevent_screenoff(IntentWrapper _intent) throws Exception{
return "";
}
public static String  _phoneevent_screenon(IntentWrapper _intent) throws Exception{
return "";
}
public static String  _phoneevent_smsdelivered(String _phonenumber,IntentWrapper _intent) throws Exception{
return "";
}
public static String  _phoneevent_smssentstatus(boolean _success,String _errorcode,String _phonenumber,IntentWrapper _intent) throws Exception{
return "";
}
public static String  _update_sx_sensor_value(String _devname,String _devtype,String _id,String _value) throws Exception{
return "";
}
//endregion

	//region Overrides
	@Override public IBinder onBind(Intent intent) {return null;}

	/**
	 * Name and type of the device matched by _find_device. Initialize sets both to empty strings,
	 * while a failed search sets the literal "null".
	 */
	public static class _vr_device {
		public String Dev_Name;
		public String Dev_Type;
		public boolean IsInitialized;

		public void Initialize() {
			IsInitialized = true;
			Dev_Name = "";
			Dev_Type = "";
		}

		@Override
		public String toString() {
			// Formats the fields as text through the B4A helper.
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Turns every received broadcast into a start of vr_service. The original intent travels as
	 * the "b4a_internal_intent" extra so that the start handling can get it back.
	 */
	public static class vr_service_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (vr_service) OnReceive **");
            Intent in = new Intent(context, vr_service.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }
    }
    //endregion
}
