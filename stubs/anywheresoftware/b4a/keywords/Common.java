// Stand-in for the B4A runtime's Common keywords, written from the app's callers. Toasts, dialogs,
// alarms and services are handed on to Android.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.nio.charset.Charset;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = 1;
	public static anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();

	public static class Colors {
		public static final int Black = 0xFF000000, White = 0xFFFFFFFF, Blue = 0xFF0000FF, Red = 0xFFFF0000,
				Magenta = 0xFFFF00FF, LightGray = 0xFFCCCCCC;

		public static int ARGB(int alpha, int r, int g, int b) {
			return (alpha << 24) | (r << 16) | (g << 8) | b;
		}
	}

	public static class KeyCodes {
		public static final int KEYCODE_BACK = KeyEvent.KEYCODE_BACK;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, NEGATIVE = DialogInterface.BUTTON_NEGATIVE,
				CANCEL = DialogInterface.BUTTON_NEUTRAL;
	}

	public static class Typeface {
		public static android.graphics.Typeface LoadFromAssets(String fileName) {
			return android.graphics.Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
		}
	}

	/** What a value-returning resumable sub hands back; its end raises "complete" with the value. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	/** Ends a value-returning resumable sub: "complete" is raised with the value, after the caller's WaitFor. */
	public static void ReturnFromResumableSub(final BA ba, final BA.ResumableSub rs, final Object value) {
		BA.handler.post(new Runnable() {
			public void run() {
				ba.raiseEvent2(rs, true, "complete", false, value);
			}
		});
	}

	public static void ToastMessageShow(CharSequence text, boolean longDuration) {
		Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static Exception LastException(BA ba) {
		return BA.getLastException();
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	private static BA processBAOf(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** True unless the component runs and is not paused. */
	public static boolean IsPaused(BA ba, Object component) {
		BA target = processBAOf(component);
		return target == null || target.isActivityPaused();
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return CallSubNew2(ba, component, sub, new Object[0]);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object... args) {
		if (IsPaused(ba, component))
			return null;
		return processBAOf(component).raiseEvent2(null, true, sub, false, args);
	}

	public static Object Sender(BA ba) {
		return ba.processBA().senderHolder;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		ba.waitFor(event, rs, sender);
	}

	/** Resumes the sub on the main thread after ms; never while its activity is paused. */
	public static void Sleep(final BA ba, final BA.ResumableSub rs, final int ms) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				Activity a = ba.activity;
				if (a != null && (a.isFinishing() || a.isDestroyed()))
					return;
				if (a != null && ba.isActivityPaused()) {
					BA.handler.postDelayed(this, Math.max(ms, 10));
					return;
				}
				try {
					rs.resume(ba, null);
				} catch (Exception e) {
					BA.LogInfo("Error occurred in resumable sub: " + e);
					e.printStackTrace();
				}
			}
		}, ms);
	}

	private static Context activityContext(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		return activityBA != null ? activityBA.context : ba.context;
	}

	/** A non-modal dialog; a button raises "msgbox_result" with its DialogResponse. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
		// The icon argument is never used in this stub, so the dialog has no icon. B4A sets the
		// icon on the dialog when it is initialized.
		final AlertDialog[] dialog = new AlertDialog[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				ba.raiseEvent2(dialog[0], true, "msgbox_result", false, which);
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(activityContext(ba)).setMessage(message).setTitle(title)
				.setCancelable(cancelable);
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				ba.raiseEvent2(dialog[0], true, "msgbox_result", false, DialogResponse.CANCEL);
			}
		});
		dialog[0] = b.create();
		dialog[0].show();
		Msgbox.visibleDialog = dialog[0];
		return dialog[0];
	}

	private static BALayout layoutOf(BA ba) {
		BA activityBA = ba.vg != null || ba.sharedProcessBA.activityBA == null ? ba : ba.sharedProcessBA.activityBA.get();
		return activityBA == null ? null : activityBA.vg;
	}

	public static int PerXToCurrent(float percent, BA ba) {
		BALayout vg = layoutOf(ba);
		int w = vg != null ? vg.getWidth() : ba.context.getResources().getDisplayMetrics().widthPixels;
		return (int) (w * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		BALayout vg = layoutOf(ba);
		int h = vg != null ? vg.getHeight() : ba.context.getResources().getDisplayMetrics().heightPixels;
		return (int) (h * percent / 100);
	}

	public static int DipToCurrent(int length) {
		return Math.round(length * BALayout.getDeviceScale());
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, Charset.forName(charset));
	}

	private static Intent componentIntent(BA ba, Object component) {
		return new Intent(ba.context, (Class<?>) component);
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(componentIntent(ba, service));
	}

	public static void StopService(BA ba, Object service) {
		ba.context.stopService(componentIntent(ba, service));
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent i = componentIntent(ba, activity);
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	/** Starts the service at the given time through an alarm to its receiver. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
		Class<?> cls = (Class<?>) service;
		try {
			Intent i = new Intent(ba.context, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
			PendingIntent pi = PendingIntent.getBroadcast(ba.context, 1, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
			am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
