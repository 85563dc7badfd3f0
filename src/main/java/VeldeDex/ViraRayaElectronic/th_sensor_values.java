package VeldeDex.ViraRayaElectronic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class th_sensor_values extends Activity implements B4AActivity{
	public static th_sensor_values mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    public static boolean dontPause;
    public static WeakReference<Activity> previousOne;
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    	public static String _request_update = "";
	public static boolean _first_update = false;
	public static int _readings_to_show = 0;
	public static int _max_sensor = 0;
	public static int _start_index = 0;
	public static int _end_index = 0;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public VeldeDex.ViraRayaElectronic.vr_transfer _send_cmd = null;
	public anywheresoftware.b4a.keywords.constants.TypefaceWrapper _sensorfont = null;
	public anywheresoftware.b4a.objects.LabelWrapper[] _lbl_senx_back = null;
	public anywheresoftware.b4a.objects.LabelWrapper[] _lbl_senx_name = null;
	public anywheresoftware.b4a.objects.LabelWrapper[] _lbl_sxt_value = null;
	public anywheresoftware.b4a.objects.LabelWrapper[] _lbl_sxh_value = null;
	public anywheresoftware.b4a.objects.ImageViewWrapper _btn_update = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbl_devtime = null;
	public VeldeDex.ViraRayaElectronic.btn_pressed _btn_press = null;
	public VeldeDex.ViraRayaElectronic.my_effect _theme = null;
	public anywheresoftware.b4a.objects.collections.List _xchart_list_x = null;
	public anywheresoftware.b4a.objects.collections.List _xchart_list_y = null;
	public VeldeDex.ViraRayaElectronic.xchart _xchart_th = null;
	public anywheresoftware.b4a.objects.PanelWrapper _th_panel = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btn_next = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _btn_prev = null;
	public static int _senx_index_selected = 0;
	public static String _senx_selected_type = "";
	public VeldeDex.ViraRayaElectronic.main _main = null;
	public VeldeDex.ViraRayaElectronic.dev_main _dev_main = null;
	public VeldeDex.ViraRayaElectronic.vr_service _vr_service = null;
	public VeldeDex.ViraRayaElectronic.schedule_setting _schedule_setting = null;
	public VeldeDex.ViraRayaElectronic.setting _setting = null;
	public VeldeDex.ViraRayaElectronic.ain_setting _ain_setting = null;
	public VeldeDex.ViraRayaElectronic.ain_values _ain_values = null;
	public VeldeDex.ViraRayaElectronic.app_setting _app_setting = null;
	public VeldeDex.ViraRayaElectronic.change_douts _change_douts = null;
	public VeldeDex.ViraRayaElectronic.co2_sensor_value _co2_sensor_value = null;
	public VeldeDex.ViraRayaElectronic.co2_setting _co2_setting = null;
	public VeldeDex.ViraRayaElectronic.device_setting _device_setting = null;
	public VeldeDex.ViraRayaElectronic.din_setting _din_setting = null;
	public VeldeDex.ViraRayaElectronic.din_status _din_status = null;
	public VeldeDex.ViraRayaElectronic.dout_setting _dout_setting = null;
	public VeldeDex.ViraRayaElectronic.humidity_setting _humidity_setting = null;
	public VeldeDex.ViraRayaElectronic.others_setting _others_setting = null;
	public VeldeDex.ViraRayaElectronic.select_in_type _select_in_type = null;
	public VeldeDex.ViraRayaElectronic.size _size = null;
	public VeldeDex.ViraRayaElectronic.temperature_setting _temperature_setting = null;
	public VeldeDex.ViraRayaElectronic.user_sim_setting _user_sim_setting = null;
	public VeldeDex.ViraRayaElectronic.httputils2service _httputils2service = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The process-wide BA and the device scale are set up once per process. A later onCreate
		// instead finishes an older instance that paused without finishing, so only one copy of
		// this screen stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "VeldeDex.ViraRayaElectronic", "VeldeDex.ViraRayaElectronic.th_sensor_values");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (th_sensor_values).");
				p.finish();
			}
		}
        // Stays marked paused until afterFirstLayout sets it back to false after Activity_Create.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is posted 5 ms later, and only when the starter helper returns
        // true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// waits until the layout has been measured
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while waiting for layout. Only the current
        // one builds its BA and raises events.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "VeldeDex.ViraRayaElectronic", "VeldeDex.ViraRayaElectronic.th_sensor_values");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "VeldeDex.ViraRayaElectronic.th_sensor_values", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals and then Globals run before Activity_Create, which relies on the label
        // arrays and wrappers that Globals creates.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (th_sensor_values) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared only after the first Activity_Create has been raised, so FirstTime is true
		// exactly once per process.
		isFirst = false;
		// Activity_Create may finish this activity or start another. Resume is raised only if this
		// instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (th_sensor_values) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// invalidateOptionsMenu is called through reflection from API 11 on. Failures are
				// only logged.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items are collected before the menu is built. onCreateOptionsMenu returns false when none
	 * were added, so no menu appears.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with BA.cul to match the lower-case event names used
			// throughout, such as activity_resume.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return th_sensor_values.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		// The subExists lookup is done on the first key press and cached.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// From API 18, Back is handled on a later message and always reported as consumed.
			// Other keys are handled at once and fall through to the default when the sub returns
			// False.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null result or True means the key was consumed. False on Back finishes the
			// activity directly.
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        // Only the current instance raises Pause. A replaced instance returns here after the
        // superclass call.
        if (this != mostCurrent)
			return;
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (th_sensor_values) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (th_sensor_values) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // With dontPause set, the Pause event still fires, but the activity stays active and
        // mostCurrent is kept.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // A non-finishing instance is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before afterFirstLayout has run, activityBA is null, and Resume is raised from
        // afterFirstLayout instead.
        if (activityBA != null) {
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            th_sensor_values mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (th_sensor_values) Resume **");
            // Checked again after logging. The event goes only to the instance that posted the
            // message.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            // One event is raised per permission.
            Object[] o = new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
    }

public static void initializeProcessGlobals() {
		try {
	        // Looks up <package>.main by reflection. Any failure is rethrown unchecked and stops
	        // creation.
	        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
}
	public static void _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(VeldeDex.ViraRayaElectronic.th_sensor_values parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
VeldeDex.ViraRayaElectronic.th_sensor_values parent;
boolean _firsttime;
int _senx = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _back = null;
String _t_offset = "";
String _h_offset = "";
int step16;
int limit16;
int step32;
int limit32;
int step53;
int limit53;
int step75;
int limit75;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.mostCurrent._sensorfont = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), anywheresoftware.b4a.keywords.Common.Typeface.LoadFromAssets("digital-7.ttf"));
parent.mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,150,180,255));
parent.mostCurrent._btn_press._initialize(mostCurrent.activityBA,parent.mostCurrent._activity);
parent.mostCurrent._theme._initialize(mostCurrent.activityBA,parent.mostCurrent._activity);
_senx = 0;
_back = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A translucent white (alpha 50) with corner radius 21, shared by every row background.
_back.Initialize(anywheresoftware.b4a.keywords.Common.Colors.ARGB(50,255,255,255),21);
if (true) break;

case 1:
this.state = 8;
// Product codes "0" and "5" give two sensor rows, "1" to "4" give four, and "7" and "8" give
// eight. Any other code leaves _max_sensor as it was. Eight matches the size of the label arrays
// made in _globals.
switch (BA.switchObjectToInt(parent.mostCurrent._dev_main._product_type,"0","5","1","2","3","4","7","8")) {
case 0: 
case 1: 
    this.state = 3;
    break;
case 2: 
case 3: 
case 4: 
case 5: 
    this.state = 5;
    break;
case 6: 
case 7: 
    this.state = 7;
    break;
}
if (true) break;

case 3:
this.state = 8;
parent._max_sensor = 2;
 if (true) break;

case 5:
this.state = 8;
parent._max_sensor = 4;
 if (true) break;

case 7:
this.state = 8;
parent._max_sensor = 8;
 if (true) break;

case 8:
this.state = 17;
// The four loops from here must run in this order. Names copy the size and top of the background
// rows, temperature values copy the name labels, and humidity values copy the temperature labels.
this.step16 = 1;
this.limit16 = (int) (parent._max_sensor-1);
_senx = 0 ;
this.state = 56;
if (true) break;

case 10:
this.state = 11;
parent.mostCurrent._lbl_senx_back[_senx].Initialize(mostCurrent.activityBA,"");
parent.mostCurrent._lbl_senx_back[_senx].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA));
parent.mostCurrent._lbl_senx_back[_senx].setHeight(anywheresoftware.b4a.keywords.Common.PerXToCurrent(14,mostCurrent.activityBA));
 if (true) break;

case 11:
this.state = 16;
if (_senx==0) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
parent.mostCurrent._lbl_senx_back[_senx].setTop(anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,mostCurrent.activityBA));
 if (true) break;

case 15:
this.state = 16;
// Each row after the first sits 2%y below the previous one. On a 1080 x 1920 px screen the row
// height is 151 px (14%x) and the gap is 38 px, so row 2 starts at 57 + 151 + 38 = 246 px.
parent.mostCurrent._lbl_senx_back[_senx].setTop((int) (parent.mostCurrent._lbl_senx_back[(int) (_senx-1)].getTop()+parent.mostCurrent._lbl_senx_back[(int) (_senx-1)].getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(2,mostCurrent.activityBA)));
 if (true) break;

case 16:
this.state = 57;
parent.mostCurrent._lbl_senx_back[_senx].setLeft(0);
parent.mostCurrent._lbl_senx_back[_senx].setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lbl_senx_back[_senx].setBackground(_back.getObject());
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._lbl_senx_back[_senx].getObject()),parent.mostCurrent._lbl_senx_back[_senx].getLeft(),parent.mostCurrent._lbl_senx_back[_senx].getTop(),parent.mostCurrent._lbl_senx_back[_senx].getWidth(),parent.mostCurrent._lbl_senx_back[_senx].getHeight());
// Sent to the back so the name and value labels added later draw above it.
parent.mostCurrent._lbl_senx_back[_senx].SendToBack();
 if (true) break;

case 17:
this.state = 18;
_t_offset = "";
_h_offset = "";
if (true) break;

case 18:
this.state = 27;
this.step32 = 1;
this.limit32 = (int) (parent._max_sensor-1);
_senx = 0 ;
this.state = 58;
if (true) break;

case 20:
this.state = 21;
parent.mostCurrent._lbl_senx_name[_senx].Initialize(mostCurrent.activityBA,"Change_Sensor_Name");
parent.mostCurrent._lbl_senx_name[_senx].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(45,mostCurrent.activityBA));
parent.mostCurrent._lbl_senx_name[_senx].setHeight(parent.mostCurrent._lbl_senx_back[_senx].getHeight());
// Right-aligned with a 5%x margin: left = 100%x - 45%x - 5%x, which is 540 px on a 1080 px wide
// screen.
parent.mostCurrent._lbl_senx_name[_senx].setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-parent.mostCurrent._lbl_senx_name[_senx].getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent(5,mostCurrent.activityBA)));
parent.mostCurrent._lbl_senx_name[_senx].setTop(parent.mostCurrent._lbl_senx_back[_senx].getTop());
// The tag holds the zero-based sensor index, which the click handlers read back to know which
// sensor was touched.
parent.mostCurrent._lbl_senx_name[_senx].setTag((Object)(_senx));
// Offsets are compared as text. Only "0.0" for temperature together with "0" for humidity counts
// as no offset; "0" for temperature or "0.0" for humidity counts as an offset.
_t_offset = parent.mostCurrent._dev_main._t_sensor[_senx].Calibration_Offset;
_h_offset = parent.mostCurrent._dev_main._h_sensor[_senx].Calibration_Offset;
parent.mostCurrent._lbl_senx_name[_senx].setText(BA.ObjectToCharSequence("  "+BA.NumberToString((_senx+1))+"   :   "+parent.mostCurrent._dev_main._t_sensor[_senx].Alias));
if (true) break;

case 21:
this.state = 26;
// sensors with a calibration offset get a different name colour
if ((_t_offset).equals("0.0") && (_h_offset).equals("0")) { 
this.state = 25;
}
else {
this.state = 23;
}if (true) break;

case 23:
this.state = 26;
parent.mostCurrent._lbl_senx_name[_senx].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,0,121,0));
 if (true) break;

case 25:
this.state = 26;
parent.mostCurrent._lbl_senx_name[_senx].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
 if (true) break;

case 26:
this.state = 59;
parent.mostCurrent._lbl_senx_name[_senx].setGravity(22);
parent.mostCurrent._lbl_senx_name[_senx].setSingleLine(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._lbl_senx_name[_senx].getObject()),parent.mostCurrent._lbl_senx_name[_senx].getLeft(),parent.mostCurrent._lbl_senx_name[_senx].getTop(),parent.mostCurrent._lbl_senx_name[_senx].getWidth(),parent.mostCurrent._lbl_senx_name[_senx].getHeight());
parent.mostCurrent._theme._set_label_colors(parent.mostCurrent._lbl_senx_name[_senx],2);
parent.mostCurrent._theme._set_textsize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(parent.mostCurrent._lbl_senx_name[_senx].getObject()))),parent.mostCurrent._lbl_senx_name[_senx].getText(),14,21);
 if (true) break;

case 27:
this.state = 36;
this.step53 = 1;
this.limit53 = (int) (parent._max_sensor-1);
_senx = 0 ;
this.state = 60;
if (true) break;

case 29:
this.state = 30;
parent.mostCurrent._lbl_sxt_value[_senx].Initialize(mostCurrent.activityBA,"Generate_Plot_T");
parent.mostCurrent._lbl_sxt_value[_senx].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(25,mostCurrent.activityBA));
parent.mostCurrent._lbl_sxt_value[_senx].setHeight(parent.mostCurrent._lbl_senx_name[_senx].getHeight());
parent.mostCurrent._lbl_sxt_value[_senx].setTop(parent.mostCurrent._lbl_senx_name[_senx].getTop());
parent.mostCurrent._lbl_sxt_value[_senx].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
parent.mostCurrent._lbl_sxt_value[_senx].setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(5,mostCurrent.activityBA));
if (true) break;

case 30:
this.state = 35;
// A state containing "N.C" is shown instead of a reading. The label is disabled, so its click that
// opens the plot does not fire.
if (parent.mostCurrent._dev_main._t_sensor[_senx].State.contains("N.C") == false) { 
this.state = 32;
}else {
this.state = 34;
}if (true) break;

case 32:
this.state = 35;
// Chr(176) is the degree sign, giving text such as "23.5 °C".
parent.mostCurrent._lbl_sxt_value[_senx].setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._t_sensor[_senx].Value+" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+"C"));
parent.mostCurrent._lbl_sxt_value[_senx].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 34:
this.state = 35;
parent.mostCurrent._lbl_sxt_value[_senx].setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._t_sensor[_senx].State));
parent.mostCurrent._lbl_sxt_value[_senx].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 35:
this.state = 61;
parent.mostCurrent._lbl_sxt_value[_senx].setTypeface((android.graphics.Typeface)(parent.mostCurrent._sensorfont.getObject()));
parent.mostCurrent._lbl_sxt_value[_senx].setSingleLine(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lbl_sxt_value[_senx].setGravity(20);
parent.mostCurrent._lbl_sxt_value[_senx].setTag((Object)(_senx));
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._lbl_sxt_value[_senx].getObject()),parent.mostCurrent._lbl_sxt_value[_senx].getLeft(),parent.mostCurrent._lbl_sxt_value[_senx].getTop(),parent.mostCurrent._lbl_sxt_value[_senx].getWidth(),parent.mostCurrent._lbl_sxt_value[_senx].getHeight());
parent.mostCurrent._lbl_sxt_value[_senx].BringToFront();
parent.mostCurrent._theme._set_textsize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(parent.mostCurrent._lbl_sxt_value[_senx].getObject()))),parent.mostCurrent._lbl_sxt_value[_senx].getText(),16,27);
 if (true) break;

case 36:
this.state = 51;
this.step75 = 1;
this.limit75 = (int) (parent._max_sensor-1);
_senx = 0 ;
this.state = 62;
if (true) break;

case 38:
this.state = 39;
parent.mostCurrent._lbl_sxh_value[_senx].Initialize(mostCurrent.activityBA,"Generate_Plot_H");
parent.mostCurrent._lbl_sxh_value[_senx].setWidth(parent.mostCurrent._lbl_sxt_value[_senx].getWidth());
parent.mostCurrent._lbl_sxh_value[_senx].setHeight(parent.mostCurrent._lbl_sxt_value[_senx].getHeight());
parent.mostCurrent._lbl_sxh_value[_senx].setTop(parent.mostCurrent._lbl_sxt_value[_senx].getTop());
parent.mostCurrent._lbl_sxh_value[_senx].setLeft((int) (parent.mostCurrent._lbl_sxt_value[_senx].getLeft()+parent.mostCurrent._lbl_sxt_value[_senx].getWidth()+anywheresoftware.b4a.keywords.Common.PerXToCurrent(3,mostCurrent.activityBA)));
parent.mostCurrent._lbl_sxh_value[_senx].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
parent.mostCurrent._lbl_sxh_value[_senx].setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lbl_sxh_value[_senx].setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 39:
this.state = 50;
// Humidity stays blank and disabled unless the state lacks "N.C", the value is not "--", and it
// parses to more than zero. A value that is neither "--" nor numeric makes parseDouble throw.
if (parent.mostCurrent._dev_main._h_sensor[_senx].State.contains("N.C") == false) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 49;
if ((parent.mostCurrent._dev_main._h_sensor[_senx].Value).equals("--") == false) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
this.state = 48;
if (Double.parseDouble(parent.mostCurrent._dev_main._h_sensor[_senx].Value)>0) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
parent.mostCurrent._lbl_sxh_value[_senx].setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._h_sensor[_senx].Value+" %"));
parent.mostCurrent._lbl_sxh_value[_senx].setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 48:
this.state = 49;
;
 if (true) break;

case 49:
this.state = 50;
;
 if (true) break;

case 50:
this.state = 63;
parent.mostCurrent._lbl_sxh_value[_senx].setTypeface((android.graphics.Typeface)(parent.mostCurrent._sensorfont.getObject()));
parent.mostCurrent._lbl_sxh_value[_senx].setSingleLine(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lbl_sxh_value[_senx].setGravity(20);
parent.mostCurrent._lbl_sxh_value[_senx].setTag((Object)(_senx));
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._lbl_sxh_value[_senx].getObject()),parent.mostCurrent._lbl_sxh_value[_senx].getLeft(),parent.mostCurrent._lbl_sxh_value[_senx].getTop(),parent.mostCurrent._lbl_sxh_value[_senx].getWidth(),parent.mostCurrent._lbl_sxh_value[_senx].getHeight());
parent.mostCurrent._lbl_sxh_value[_senx].BringToFront();
parent.mostCurrent._theme._set_textsize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(parent.mostCurrent._lbl_sxh_value[_senx].getObject()))),parent.mostCurrent._lbl_sxh_value[_senx].getText(),16,27);
 if (true) break;

case 51:
this.state = 52;
parent.mostCurrent._activity.LoadLayout("Plot_TH_",mostCurrent.activityBA);
// The chart panel starts 3%y below the last sensor row and is three row heights plus 4%y tall.
parent.mostCurrent._th_panel.setTop((int) (parent.mostCurrent._lbl_senx_back[(int) (parent._max_sensor-1)].getTop()+parent.mostCurrent._lbl_senx_back[(int) (parent._max_sensor-1)].getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,mostCurrent.activityBA)));
parent.mostCurrent._th_panel.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(92,mostCurrent.activityBA));
parent.mostCurrent._th_panel.setHeight((int) (parent.mostCurrent._lbl_senx_back[(int) (parent._max_sensor-1)].getHeight()*3+anywheresoftware.b4a.keywords.Common.PerYToCurrent(4,mostCurrent.activityBA)));
parent.mostCurrent._th_panel.setLeft(anywheresoftware.b4a.keywords.Common.PerXToCurrent(4,mostCurrent.activityBA));
parent.mostCurrent._xchart_th._setwidth((int) (parent.mostCurrent._th_panel.getWidth()*0.95));
parent.mostCurrent._xchart_th._setheight((int) (parent.mostCurrent._th_panel.getHeight()*0.9));
// Centres the chart in the panel at 95% of its width and 90% of its height. A 920 px wide panel
// gives an 874 px chart at left 23.
parent.mostCurrent._xchart_th._setleft((int) ((parent.mostCurrent._th_panel.getWidth()-parent.mostCurrent._xchart_th._getwidth())/(double)2));
parent.mostCurrent._xchart_th._settop((int) ((parent.mostCurrent._th_panel.getHeight()-parent.mostCurrent._xchart_th._getheight())/(double)2));
parent.mostCurrent._xchart_th._setdrawyscale(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._xchart_th._setscalesonzoomedpart(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._btn_next.setHeight((int) (parent.mostCurrent._xchart_th._getheight()*0.17));
parent.mostCurrent._btn_next.setWidth((int) (parent.mostCurrent._xchart_th._getwidth()*0.17));
// The next button is 17% of the chart size. Its right edge is 1/50 of the chart width inside the
// chart, and its bottom is 2% of the chart height below the chart's bottom. The previous button
// sits to its left, separated by a third of its width.
parent.mostCurrent._btn_next.setTop((int) (parent.mostCurrent._xchart_th._gettop()+parent.mostCurrent._xchart_th._getheight()-parent.mostCurrent._btn_next.getHeight()+parent.mostCurrent._xchart_th._getheight()*0.02));
parent.mostCurrent._btn_next.setLeft((int) (parent.mostCurrent._xchart_th._getleft()+parent.mostCurrent._xchart_th._getwidth()-parent.mostCurrent._btn_next.getWidth()-parent.mostCurrent._xchart_th._getwidth()/(double)50));
parent.mostCurrent._btn_prev.setHeight(parent.mostCurrent._btn_next.getHeight());
parent.mostCurrent._btn_prev.setWidth(parent.mostCurrent._btn_next.getWidth());
parent.mostCurrent._btn_prev.setTop(parent.mostCurrent._btn_next.getTop());
parent.mostCurrent._btn_prev.setLeft((int) (parent.mostCurrent._btn_next.getLeft()-parent.mostCurrent._btn_next.getWidth()/(double)3-parent.mostCurrent._btn_prev.getWidth()));
parent.mostCurrent._btn_next.BringToFront();
parent.mostCurrent._btn_prev.BringToFront();
parent.mostCurrent._btn_update.Initialize(mostCurrent.activityBA,"btn_Update");
parent.mostCurrent._btn_update.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent(15,mostCurrent.activityBA));
parent.mostCurrent._btn_update.setHeight(parent.mostCurrent._btn_update.getWidth());
// The update button is square (15%x wide), 1%y above the bottom edge and 5%x from the right. The
// device time label starts at 10%x and is vertically centred on it.
parent.mostCurrent._btn_update.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA)-parent.mostCurrent._btn_update.getHeight()-anywheresoftware.b4a.keywords.Common.PerYToCurrent(1,mostCurrent.activityBA)));
parent.mostCurrent._btn_update.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-parent.mostCurrent._btn_update.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent(5,mostCurrent.activityBA)));
parent.mostCurrent._btn_update.BringToFront();
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._btn_update.getObject()),parent.mostCurrent._btn_update.getLeft(),parent.mostCurrent._btn_update.getTop(),parent.mostCurrent._btn_update.getWidth(),parent.mostCurrent._btn_update.getHeight());
parent.mostCurrent._btn_press._draw(parent.mostCurrent._btn_update,"",16,anywheresoftware.b4a.keywords.Common.Colors.White,"upd.png","upddw.png");
parent.mostCurrent._lbl_devtime.Initialize(mostCurrent.activityBA,"");
parent.mostCurrent._lbl_devtime.setWidth((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-parent.mostCurrent._btn_update.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent(10,mostCurrent.activityBA)));
parent.mostCurrent._lbl_devtime.setHeight(anywheresoftware.b4a.keywords.Common.PerYToCurrent(7,mostCurrent.activityBA));
parent.mostCurrent._lbl_devtime.setTop((int) (parent.mostCurrent._btn_update.getTop()+(parent.mostCurrent._btn_update.getHeight()-parent.mostCurrent._lbl_devtime.getHeight())/(double)2));
parent.mostCurrent._lbl_devtime.setLeft((int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-parent.mostCurrent._btn_update.getWidth()-parent.mostCurrent._lbl_devtime.getWidth()));
parent.mostCurrent._lbl_devtime.setGravity(20);
parent.mostCurrent._lbl_devtime.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lbl_devtime.setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._last_update_time.THS));
parent.mostCurrent._activity.AddView((android.view.View)(parent.mostCurrent._lbl_devtime.getObject()),parent.mostCurrent._lbl_devtime.getLeft(),parent.mostCurrent._lbl_devtime.getTop(),parent.mostCurrent._lbl_devtime.getWidth(),parent.mostCurrent._lbl_devtime.getHeight());
parent.mostCurrent._theme._set_label_colors(parent.mostCurrent._lbl_devtime,2);
parent.mostCurrent._theme._set_textsize((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(parent.mostCurrent._lbl_devtime.getObject()))),parent.mostCurrent._lbl_devtime.getText(),12,19);
// Starts as "N", so the completion message in Update_State_and_Values appears only after
// btn_Update_Click has set "Y".
parent._request_update = "N";
if (true) break;

case 52:
this.state = 55;
// keeps sleeping while the activity is initialized
if (parent.mostCurrent._activity.IsInitialized()) {
this.state = 54;
}
if (true) break;

case 54:
this.state = 52;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 64;
return;
case 64:
this.state = 52;
;
 if (true) break;

case 55:
this.state = -1;
;
if (true) break;

case 56:
this.state = 17;
if ((step16 > 0 && _senx <= limit16) || (step16 < 0 && _senx >= limit16)) this.state = 10;
if (true) break;

case 57:
this.state = 56;
_senx = ((int)(0 + _senx + step16));
if (true) break;

case 58:
this.state = 27;
if ((step32 > 0 && _senx <= limit32) || (step32 < 0 && _senx >= limit32)) this.state = 20;
if (true) break;

case 59:
this.state = 58;
_senx = ((int)(0 + _senx + step32));
if (true) break;

case 60:
this.state = 36;
if ((step53 > 0 && _senx <= limit53) || (step53 < 0 && _senx >= limit53)) this.state = 29;
if (true) break;

case 61:
this.state = 60;
_senx = ((int)(0 + _senx + step53));
if (true) break;

case 62:
this.state = 51;
if ((step75 > 0 && _senx <= limit75) || (step75 < 0 && _senx >= limit75)) this.state = 38;
if (true) break;

case 63:
this.state = 62;
_senx = ((int)(0 + _senx + step75));
if (true) break;

            }
        }
    }
}
/**
 * Always returns True, so key handling never falls back to the default. Back closes the transfer
 * object if it was initialized and then finishes the activity itself.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._send_cmd.IsInitialized()==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._send_cmd._close();
 };
mostCurrent._activity.Finish();
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Pause only marks the next refresh as the first one, which turns the device time label black
 * again.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_first_update = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _activity_resume() throws Exception{
// The transfer object is created on the first resume and reused afterwards. Values are refreshed
// on every resume.
if (mostCurrent._send_cmd.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._send_cmd._initialize(processBA);
 };
_update_state_and_values();
return "";
}
public static String  _btn_next_click() throws Exception{
_move_index(_senx_index_selected,_senx_selected_type,"R");
return "";
}
public static String  _btn_prev_click() throws Exception{
_move_index(_senx_index_selected,_senx_selected_type,"L");
return "";
}
public static void  _btn_update_click() throws Exception{
ResumableSub_btn_Update_Click rsub = new ResumableSub_btn_Update_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_btn_Update_Click extends BA.ResumableSub {
public ResumableSub_btn_Update_Click(VeldeDex.ViraRayaElectronic.th_sensor_values parent) {
this.parent = parent;
}
VeldeDex.ViraRayaElectronic.th_sensor_values parent;
String _msg = "";
anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _send_packet = null;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_msg = "بروز رسانی انجام شود ؟";
_send_packet = new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper();
// Sends "*GTH#" through vr_transfer with the prompt in _msg and waits for its "complete" event.
// Only a true result marks an update as requested.
_send_packet = parent.mostCurrent._send_cmd._to_vr_with_verify(parent.mostCurrent._dev_main._dev_simnumber,_msg,"*GTH#",parent.mostCurrent._dev_main._other_setting.App_Connection_Type);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _send_packet);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
;
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._request_update = "Y";
if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _change_sensor_name_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
// The sender's tag is the zero-based index set when the name label was created.
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_lbl, (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_open_newinputname_dialog((int) (BA.ObjectToNumber(_lbl.getTag())));
return "";
}
public static void  _complete(boolean _success) throws Exception{
}
public static String  _generate_plot_h_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_lbl, (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_plot((int) (BA.ObjectToNumber(_lbl.getTag())),"H");
return "";
}
public static String  _generate_plot_t_click() throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_lbl, (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_plot((int) (BA.ObjectToNumber(_lbl.getTag())),"T");
return "";
}
public static String  _get_persian_date() throws Exception{
return mostCurrent._main._shamsi_date.getDate(0,0,0,"/");
}
public static String  _globals() throws Exception{
mostCurrent._send_cmd = new VeldeDex.ViraRayaElectronic.vr_transfer();
mostCurrent._sensorfont = new TypefaceWrapper();
// Each array holds eight labels, the largest sensor count. Indexes 0 to 7 are valid even when
// fewer rows are shown.
mostCurrent._lbl_senx_back = new anywheresoftware.b4a.objects.LabelWrapper[8];
{
int d0 = mostCurrent._lbl_senx_back.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl_senx_back[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._lbl_senx_name = new anywheresoftware.b4a.objects.LabelWrapper[8];
{
int d0 = mostCurrent._lbl_senx_name.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl_senx_name[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._lbl_sxt_value = new anywheresoftware.b4a.objects.LabelWrapper[8];
{
int d0 = mostCurrent._lbl_sxt_value.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl_sxt_value[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
mostCurrent._lbl_sxh_value = new anywheresoftware.b4a.objects.LabelWrapper[8];
{
int d0 = mostCurrent._lbl_sxh_value.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl_sxh_value[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
;
_max_sensor = 0;
mostCurrent._btn_update = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_devtime = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_press = new VeldeDex.ViraRayaElectronic.btn_pressed();
mostCurrent._theme = new VeldeDex.ViraRayaElectronic.my_effect();
mostCurrent._request_update = "";
_first_update = anywheresoftware.b4a.keywords.Common.True;
// At most 50 readings are in view at once, and Move_Index tries 13 one-step moves per click.
_readings_to_show = 50;
_start_index = 0;
_end_index = 0;
mostCurrent._xchart_list_x = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._xchart_list_y = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._xchart_th = new VeldeDex.ViraRayaElectronic.xchart();
mostCurrent._th_panel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btn_next = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_prev = new anywheresoftware.b4a.objects.ButtonWrapper();
_senx_index_selected = 0;
_senx_selected_type = "";
return "";
}
public static void  _move_index(int _index,String _sx_type,String _dir) throws Exception{
ResumableSub_Move_Index rsub = new ResumableSub_Move_Index(null,_index,_sx_type,_dir);
rsub.resume(processBA, null);
}
public static class ResumableSub_Move_Index extends BA.ResumableSub {
public ResumableSub_Move_Index(VeldeDex.ViraRayaElectronic.th_sensor_values parent,int _index,String _sx_type,String _dir) {
this.parent = parent;
this._index = _index;
this._sx_type = _sx_type;
this._dir = _dir;
}
VeldeDex.ViraRayaElectronic.th_sensor_values parent;
int _index;
String _sx_type;
String _dir;
boolean _move = false;
int _max_count = 0;
String _title = "";
int _color = 0;
String _legend = "";
int _count = 0;
int step38;
int limit38;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_move = anywheresoftware.b4a.keywords.Common.False;
_max_count = 0;
// _readings_to_show / 4 is truncated, so 50 gives 12. The loop below runs for counts 0 through 12
// inclusive, so one click tries 13 single-step moves.
_max_count = (int) (parent._readings_to_show/(double)4);
_title = "";
_legend = "";
_color = 0;
if (true) break;

case 1:
this.state = 18;
switch (BA.switchObjectToInt(_index,0,1,2,3,4,5,6,7)) {
case 0: {
this.state = 3;
break; }
case 1: {
this.state = 5;
break; }
case 2: {
this.state = 7;
break; }
case 3: {
this.state = 9;
break; }
case 4: {
this.state = 11;
break; }
case 5: {
this.state = 13;
break; }
case 6: {
this.state = 15;
break; }
case 7: {
this.state = 17;
break; }
}
if (true) break;

case 3:
this.state = 18;
_title = "حسگر 1";
_color = anywheresoftware.b4a.keywords.Common.Colors.Blue;
 if (true) break;

case 5:
this.state = 18;
_title = "حسگر 2";
_color = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,0,151,12);
 if (true) break;

case 7:
this.state = 18;
_title = "حسگر 3";
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
 if (true) break;

case 9:
this.state = 18;
_title = "حسگر 4";
_color = anywheresoftware.b4a.keywords.Common.Colors.Magenta;
 if (true) break;

case 11:
this.state = 18;
_title = "حسگر 5";
_color = anywheresoftware.b4a.keywords.Common.Colors.Blue;
 if (true) break;

case 13:
this.state = 18;
_title = "حسگر 6";
_color = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,0,151,12);
 if (true) break;

case 15:
this.state = 18;
_title = "حسگر 7";
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
 if (true) break;

case 17:
this.state = 18;
_title = "حسگر 8";
_color = anywheresoftware.b4a.keywords.Common.Colors.Magenta;
 if (true) break;

case 18:
this.state = 23;
if ((_sx_type).equals("T")) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
_legend = parent.mostCurrent._dev_main._t_sensor[_index].Alias;
 if (true) break;

case 22:
this.state = 23;
_legend = parent.mostCurrent._dev_main._h_sensor[_index].Alias;
 if (true) break;

case 23:
this.state = 43;
this.step38 = 1;
this.limit38 = _max_count;
_count = 0 ;
this.state = 44;
if (true) break;

case 25:
this.state = 26;
_move = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 26:
this.state = 39;
if ((_dir).equals("R")) { 
this.state = 28;
}else {
this.state = 34;
}if (true) break;

case 28:
this.state = 29;
if (true) break;

case 29:
this.state = 32;
// Moving right is allowed only while _start_index is below size - _readings_to_show, so the
// newest window (start size - 50) is the last one. With 30 points the bound is -20, so the window
// never moves.
if (parent._start_index<parent.mostCurrent._xchart_list_x.getSize()-parent._readings_to_show) { 
this.state = 31;
}if (true) break;

case 31:
this.state = 32;
parent._start_index = (int) (parent._start_index+1);
parent._end_index = (int) (parent._start_index+parent._readings_to_show);
_move = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 32:
this.state = 39;
;
 if (true) break;

case 34:
this.state = 35;
;
if (true) break;

case 35:
this.state = 38;
if (parent._start_index>0) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
parent._start_index = (int) (parent._start_index-1);
parent._end_index = (int) (parent._start_index+parent._readings_to_show);
_move = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 38:
this.state = 39;
;
 if (true) break;

case 39:
this.state = 42;
if (_move) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
// Each successful step redraws the chart and then yields for 21 ms, so the window scrolls visibly.
// Once an edge is reached, the remaining iterations neither move nor redraw.
_plot_xchart(parent.mostCurrent._xchart_th,_legend,_title,_color,_sx_type,_index);
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,21);
this.state = 46;
return;
case 46:
this.state = 42;
;
 if (true) break;

case 42:
this.state = 45;
;
 if (true) break;

case 43:
this.state = -1;
;
if (true) break;

case 44:
this.state = 43;
if ((step38 > 0 && _count <= limit38) || (step38 < 0 && _count >= limit38)) this.state = 25;
if (true) break;

case 45:
this.state = 44;
_count = ((int)(0 + _count + step38));
;
 if (true) break;

            }
        }
    }
}
public static String  _open_newinputname_dialog(int _senx) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _input_name = null;
String _str = "";
anywheresoftware.b4a.objects.IME _ime = null;
_input_name = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
_input_name.setHint("نام دلخواه حسگر دما و رطوبت   "+BA.NumberToString((_senx+1)));
_str = "";
_input_name.setHintColor(anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_input_name.setInput(mostCurrent._dev_main._t_sensor[_senx].Alias);
_input_name.Show("","تغییر نام حسگر دما - رطوبت   "+BA.NumberToString((_senx+1)),"ذخیره","انصراف","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// Only a positive answer with non-empty text renames the sensor. Cancelling or clearing the field
// keeps the old alias.
if (_input_name.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && (_input_name.getInput()).equals("") == false) { 
_str = _input_name.getInput();
mostCurrent._lbl_senx_name[_senx].setText(BA.ObjectToCharSequence("  "+BA.NumberToString((_senx+1))+"  :  "+_str));
// The temperature and humidity entries of a sensor share one alias. Memory is updated before the
// database, so a failed SQL update still leaves the new name in memory and on screen.
mostCurrent._dev_main._t_sensor[_senx].Alias = _str;
mostCurrent._dev_main._h_sensor[_senx].Alias = _str;
try {
mostCurrent._main._di3e_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
// The ID column holds the zero-based sensor index as text.
mostCurrent._main._di3e_sql.ExecNonQuery2("UPDATE Temperature_Table SET Alias = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_str,mostCurrent._dev_main._device_selected_name,BA.NumberToString((_senx))}));
mostCurrent._main._di3e_sql.ExecNonQuery2("UPDATE Humidity_Table SET Alias = ? WHERE Device_Name = ? AND ID = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_str,mostCurrent._dev_main._device_selected_name,BA.NumberToString((_senx))}));
mostCurrent._main._di3e_sql.Close();
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
 };
// The keyboard is hidden whether or not the name changed.
_ime = new anywheresoftware.b4a.objects.IME();
_ime.Initialize("");
_ime.HideKeyboard(mostCurrent.activityBA);
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static String  _plot(int _index,String _sx_type) throws Exception{
String _title = "";
int _color = 0;
String _legend = "";
_title = "";
_legend = "";
_color = 0;
switch (_index) {
case 0: {
_title = "حسگر 1";
_color = anywheresoftware.b4a.keywords.Common.Colors.Blue;
 break; }
case 1: {
_title = "حسگر 2";
_color = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,0,151,12);
 break; }
case 2: {
_title = "حسگر 3";
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
 break; }
case 3: {
_title = "حسگر 4";
_color = anywheresoftware.b4a.keywords.Common.Colors.Magenta;
 break; }
case 4: {
_title = "حسگر 5";
_color = anywheresoftware.b4a.keywords.Common.Colors.Blue;
 break; }
case 5: {
_title = "حسگر 6";
_color = anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,0,151,12);
 break; }
case 6: {
_title = "حسگر 7";
_color = anywheresoftware.b4a.keywords.Common.Colors.Red;
 break; }
case 7: {
_title = "حسگر 8";
_color = anywheresoftware.b4a.keywords.Common.Colors.Magenta;
 break; }
}
;
if ((_sx_type).equals("T")) { 
_legend = mostCurrent._dev_main._t_sensor[_index].Alias;
 }else {
_legend = mostCurrent._dev_main._h_sensor[_index].Alias;
 };
// Places the chart panel over rows that do not hold the clicked sensor. With at most four sensors
// it goes below the last row. With more, sensors 1 to 4 put it at the top of the sixth row, and
// sensors 5 to 8 put it at the top of the first row.
if (_index<4) { 
if (_max_sensor<=4) { 
mostCurrent._th_panel.setTop((int) (mostCurrent._lbl_senx_back[(int) (_max_sensor-1)].getTop()+mostCurrent._lbl_senx_back[(int) (_max_sensor-1)].getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent(3,mostCurrent.activityBA)));
 }else {
mostCurrent._th_panel.setTop(mostCurrent._lbl_senx_back[5].getTop());
 };
 }else {
mostCurrent._th_panel.setTop(mostCurrent._lbl_senx_back[0].getTop());
 };
// Reloading resets the window to the newest readings, so each click on a value starts from the
// latest data rather than a scrolled position.
_read_log_records_to_list(_sx_type,_index);
// Stored before the visibility check, so the next and previous buttons use this type even when
// this click hides the panel.
mostCurrent._senx_selected_type = _sx_type;
// a second click on the same sensor hides the chart
if (mostCurrent._th_panel.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._th_panel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_plot_xchart(mostCurrent._xchart_th,_legend,_title,_color,_sx_type,_index);
_senx_index_selected = _index;
 }else {
if (_index!=_senx_index_selected) { 
_plot_xchart(mostCurrent._xchart_th,_legend,_title,_color,_sx_type,_index);
_senx_index_selected = _index;
 }else {
mostCurrent._th_panel.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 };
mostCurrent._xchart_th._setvisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _plot_xchart(VeldeDex.ViraRayaElectronic.xchart _chart,String _legend,String _title,int _color,String _sx_type,int _index) throws Exception{
int _i = 0;
_chart._cleardata();
if ((_sx_type).equals("T")) { 
_chart._setymaxvalue(120);
_chart._setyminvalue(-40);
_chart._setyscalemaxvalue(120);
_chart._setyscaleminvalue(-40);
 }else {
_chart._setymaxvalue(100);
_chart._setyminvalue(0);
_chart._setyscalemaxvalue(100);
_chart._setyscaleminvalue(0);
 };
_chart._settitle(_title);
_chart._settitletextsize(12);
_chart._settitletextcolor(_color);
_chart._setxaxisname("Time");
_chart._setyaxisname(_legend);
_chart._setautomatictextsizes(anywheresoftware.b4a.keywords.Common.False);
_chart._setaxistextsize(0);
_chart._setaxistextcolor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_chart._setincludelegend("BOTTOM");
_chart._setxscaletextorientation("HORIZONTAL");
_chart._addline2(_legend,_color,anywheresoftware.b4a.keywords.Common.DipToCurrent(2),"NONE",anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.Colors.Black);
_chart._setautomaticscale(anywheresoftware.b4a.keywords.Common.False);
_chart._setscaletextsize(10);
_chart._setdrawxscale(anywheresoftware.b4a.keywords.Common.False);
// Any failure while adding points is shown as a toast, and the chart is still drawn with the
// points added up to that moment.
try {
{
final int limit8 = (int) (_end_index-1);
// Plots indices _start_index through _end_index - 1, which is exactly the window set by
// Read_Log_Records_To_List or Move_Index. The third argument is true only for every fifth absolute
// index (0, 5, 10, ...), so those marks stay with the same readings when the window shifts.
for (_i = _start_index; _i <= limit8; _i++) {
_chart._addlinepointdata(BA.ObjectToString(mostCurrent._xchart_list_x.Get(_i)),BA.ObjectToNumber(mostCurrent._xchart_list_y.Get(_i)),(_i%5==0));
 }
};
 } 
       catch (Exception e14) {
			processBA.setLastException(e14);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
_chart._drawchart();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _read_log_records_to_list(String _type,int _index) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor_log_record = null;
int _i = 0;
_cursor_log_record = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (mostCurrent._xchart_list_x.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._xchart_list_x.Initialize();};
if (mostCurrent._xchart_list_y.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._xchart_list_y.Initialize();};
// Both lists are cleared on every call, so the x and y lists always hold one entry per log row, in
// cursor order, and share the same indices.
mostCurrent._xchart_list_x.Clear();
mostCurrent._xchart_list_y.Clear();
try {
mostCurrent._main._di3e_sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"DEI.db",anywheresoftware.b4a.keywords.Common.True);
// The sensor id is passed as its zero-based index in text form, the same key used when aliases are
// saved.
_cursor_log_record = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_cursor_log_record, mostCurrent._main._di3e_sql.ExecQuery2("SELECT * FROM LOG_Table WHERE Device_Name = ? AND Sx_Type = ? AND Sx_ID = ?",new String[]{mostCurrent._dev_main._device_selected_name,_type,BA.NumberToString(_index)}));
if (_cursor_log_record.getRowCount()>0) { 
{
final int limit5 = (int) (_cursor_log_record.getRowCount()-1);
for (_i = 0; _i <= limit5; _i++) {
_cursor_log_record.setPosition(_i);
// The x label is the row's Date and Time joined by five spaces. The y value is kept as the stored
// string and is converted to a number only when plotted.
mostCurrent._xchart_list_x.Add((Object)(_cursor_log_record.GetString("Date")+"     "+_cursor_log_record.GetString("Time")));
mostCurrent._xchart_list_y.Add((Object)(_cursor_log_record.GetString("Value")));
 }
};
 };
_cursor_log_record.Close();
mostCurrent._main._di3e_sql.Close();
 } 
       catch (Exception e23) {
			processBA.setLastException(e23);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
// the chart needs at least two points
if (mostCurrent._xchart_list_x.getSize()<2) { 
{
// Two placeholders are appended whatever the current count, so zero rows give two points and a
// single row gives three.
final int limit30 = 1;
for (_i = 0; _i <= limit30; _i++) {
mostCurrent._xchart_list_x.Add((Object)("--"));
mostCurrent._xchart_list_y.Add((Object)(0.0));
 }
};
 };
// Only the newest _readings_to_show points are kept in view. With 120 rows and 50 shown, start is
// 70 and end is 120; with 30 rows, start is 0 and end is 30.
if (mostCurrent._xchart_list_x.getSize()>_readings_to_show) { 
_start_index = (int) (mostCurrent._xchart_list_x.getSize()-_readings_to_show);
_end_index = (int) (_start_index+_readings_to_show);
 }else {
_start_index = 0;
_end_index = mostCurrent._xchart_list_x.getSize();
 };
return "";
}
public static void  _update_state_and_values() throws Exception{
ResumableSub_Update_State_and_Values rsub = new ResumableSub_Update_State_and_Values(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Update_State_and_Values extends BA.ResumableSub {
public ResumableSub_Update_State_and_Values(VeldeDex.ViraRayaElectronic.th_sensor_values parent) {
this.parent = parent;
}
VeldeDex.ViraRayaElectronic.th_sensor_values parent;
String _temp_str = "";
int _sx_number = 0;
int _result = 0;
int step12;
int limit12;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_temp_str = "";
_sx_number = 0;
if (true) break;

case 1:
this.state = 8;
// Same mapping as Activity_Create except that "8" is not listed. For an unlisted code, _max_sensor
// keeps its current value.
switch (BA.switchObjectToInt(parent.mostCurrent._dev_main._product_type,"0","5","1","2","3","4","7")) {
case 0: 
case 1: 
    this.state = 3;
    break;
case 2: 
case 3: 
case 4: 
case 5: 
    this.state = 5;
    break;
case 6: 
    this.state = 7;
    break;
}
if (true) break;

case 3:
this.state = 8;
parent._max_sensor = 2;
 if (true) break;

case 5:
this.state = 8;
parent._max_sensor = 4;
 if (true) break;

case 7:
this.state = 8;
parent._max_sensor = 8;
 if (true) break;

case 8:
this.state = 35;
// From here until state 35, any exception jumps to state 34. The remaining sensors are skipped,
// the message is shown as a toast, and the device time colouring still runs.
this.catchState = 34;
this.state = 10;
if (true) break;

case 10:
this.state = 11;
this.catchState = 34;
if (true) break;

case 11:
this.state = 32;
this.step12 = 1;
this.limit12 = (int) (parent._max_sensor-1);
_sx_number = 0 ;
this.state = 44;
if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 31;
// A temperature state containing "N.C" is shown in dark red and also blanks and disables the
// humidity label of the same row.
if (parent.mostCurrent._dev_main._t_sensor[_sx_number].State.contains("N.C")) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 31;
_temp_str = parent.mostCurrent._dev_main._t_sensor[_sx_number].State;
parent.mostCurrent._lbl_sxt_value[_sx_number].setText(BA.ObjectToCharSequence(_temp_str));
parent.mostCurrent._lbl_sxt_value[_sx_number].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,142,0,0));
parent.mostCurrent._lbl_sxt_value[_sx_number].setEnabled(anywheresoftware.b4a.keywords.Common.False);
parent.mostCurrent._lbl_sxh_value[_sx_number].setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lbl_sxh_value[_sx_number].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 18:
this.state = 19;
parent.mostCurrent._lbl_sxt_value[_sx_number].setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._t_sensor[_sx_number].Value+" "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(176))+"C"));
parent.mostCurrent._lbl_sxt_value[_sx_number].setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lbl_sxt_value[_sx_number].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
// Humidity is blanked first and refilled below only when a positive reading exists, so an earlier
// value never stays on screen.
parent.mostCurrent._lbl_sxh_value[_sx_number].setText(BA.ObjectToCharSequence(""));
parent.mostCurrent._lbl_sxh_value[_sx_number].setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 19:
this.state = 30;
if (parent.mostCurrent._dev_main._h_sensor[_sx_number].State.contains("N.C")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 29;
if ((parent.mostCurrent._dev_main._h_sensor[_sx_number].Value).equals("--") == false) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 28;
if (Double.parseDouble(parent.mostCurrent._dev_main._h_sensor[_sx_number].Value)>0) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
parent.mostCurrent._lbl_sxh_value[_sx_number].setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._h_sensor[_sx_number].Value+" %"));
parent.mostCurrent._lbl_sxh_value[_sx_number].setEnabled(anywheresoftware.b4a.keywords.Common.True);
parent.mostCurrent._lbl_sxh_value[_sx_number].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 if (true) break;

case 28:
this.state = 29;
;
 if (true) break;

case 29:
this.state = 30;
;
 if (true) break;

case 30:
this.state = 31;
;
 if (true) break;

case 31:
this.state = 45;
;
 if (true) break;

case 32:
this.state = 35;
parent.mostCurrent._lbl_devtime.setText(BA.ObjectToCharSequence(parent.mostCurrent._dev_main._last_update_time.THS));
 if (true) break;

case 34:
this.state = 35;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 35:
this.state = 40;
this.catchState = 0;
// The device time is black on the first refresh after creation or after a pause, and blue on later
// refreshes.
if (parent._first_update) { 
this.state = 37;
}else {
this.state = 39;
}if (true) break;

case 37:
this.state = 40;
parent.mostCurrent._lbl_devtime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
parent._first_update = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 39:
this.state = 40;
parent.mostCurrent._lbl_devtime.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Blue);
 if (true) break;

case 40:
this.state = 43;
if (parent._request_update.equals("Y")) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 43;
// Reset before the message box is shown, so the confirmation appears once per requested update.
parent.mostCurrent._request_update = "N";
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("بروز رسانی انجام شد"),BA.ObjectToCharSequence(""),"باشه","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 46;
return;
case 46:
this.state = 43;
_result = (Integer) result[0];
;
 if (true) break;

case 43:
this.state = -1;
;
if (true) break;

case 44:
this.state = 32;
if ((step12 > 0 && _sx_number <= limit12) || (step12 < 0 && _sx_number >= limit12)) this.state = 13;
if (true) break;
case 45:
this.state = 44;
_sx_number = ((int)(0 + _sx_number + step12));
if (true) break;

            }
        } catch (Exception e) {
            // Outside that range catchState is 0, and exceptions are rethrown to the caller.
            if (catchState == 0)
                throw e;
            else {
                state = catchState;
                processBA.setLastException(e);
            }
        }
    }
}
}
}
