// Stand-in for the B4A runtime's BA class: the event hub that ties a module's subs to Android.
// Written from the app's callers; the real work is done by Android.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	/** One store per process: the exception set last. */
	private static Exception lastException;

	public final Context context;
	public final BALayout vg;
	public final BA processBA;
	public final String className;
	public Activity activity;
	public Service service;
	public SharedProcessBA sharedProcessBA;
	public HashMap<String, Method> htSubs;
	/** The view whose event is running. */
	public Object senderHolder;
	private boolean paused;
	private final HashMap<String, ArrayList<WaitingSub>> waiting;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	private static class WaitingSub {
		final ResumableSub sub;
		final Object sender;
		final BA ba;
		WaitingSub(ResumableSub sub, Object sender, BA ba) { this.sub = sub; this.sender = sender; this.ba = ba; }
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String pkg, String className) {
		if (applicationContext == null)
			applicationContext = context.getApplicationContext();
		this.context = context;
		this.vg = vg;
		this.processBA = processBA;
		this.className = className;
		if (processBA == null) {
			sharedProcessBA = new SharedProcessBA();
			waiting = new HashMap<String, ArrayList<WaitingSub>>();
		} else {
			sharedProcessBA = processBA.sharedProcessBA;
			htSubs = processBA.htSubs;
			waiting = processBA.waiting;
		}
		if (context instanceof Activity)
			activity = (Activity) context;
		if (context instanceof Service)
			service = (Service) context;
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
		System.out.println(msg);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		// Always false in this stub. B4A instead reports true when the app runs in rapid debug
		// (shell) mode.
		return false;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && java.lang.reflect.Modifier.isStatic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** The process BA of this module. */
	public BA processBA() {
		return processBA == null ? this : processBA;
	}

	public void setActivityPaused(boolean value) {
		processBA().paused = value;
	}

	public boolean isActivityPaused() {
		return processBA().paused;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	/**
	 * The body is empty in this stub, so activity results are dropped. B4A hands each result to
	 * the callback registered when the activity was started for a result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setLastException(Exception e) {
		while (e instanceof InvocationTargetException && e.getCause() instanceof Exception)
			e = (Exception) e.getCause();
		lastException = e;
	}

	public static Exception getLastException() {
		return lastException;
	}

	/** Registers a resumable sub to resume on the next event with this name (from this sender, when given). */
	public void waitFor(String event, ResumableSub sub, Object sender) {
		ArrayList<WaitingSub> list = waiting.get(event.toLowerCase(cul));
		if (list == null)
			waiting.put(event.toLowerCase(cul), list = new ArrayList<WaitingSub>());
		list.add(new WaitingSub(sub, sender, this));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		event = event.toLowerCase(cul);
		if (!allowDuringPause && isActivityPaused()) {
			LogInfo("ignoring event: " + event);
			return null;
		}
		Object oldSender = processBA().senderHolder;
		processBA().senderHolder = sender;
		try {
			resumeWaiting(sender, event, params);
			Method m = htSubs == null ? null : htSubs.get(event);
			if (m == null) {
				if (throwErrorIfMissing)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			try {
				return m.invoke(null, params == null ? new Object[0] : params);
			} catch (Exception e) {
				Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
				LogInfo("Error occurred on sub " + event + ": " + t);
				t.printStackTrace();
				return null;
			}
		} finally {
			processBA().senderHolder = oldSender;
		}
	}

	private static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObjectOrNull() : o;
	}

	/** Resumes the sub waiting for this event from this sender, else one waiting for any sender. */
	private void resumeWaiting(Object sender, String event, Object[] params) {
		ArrayList<WaitingSub> list = waiting.get(event);
		if (list == null)
			return;
		WaitingSub found = null;
		for (WaitingSub w : list) {
			if (w.sender != null && unwrap(w.sender) == unwrap(sender)) {
				found = w;
				break;
			}
			if (w.sender == null && found == null)
				found = w;
		}
		if (found == null)
			return;
		list.remove(found);
		try {
			found.sub.resume(found.ba, params);
		} catch (Exception e) {
			LogInfo("Error occurred on resumable sub (" + event + "): " + e);
			e.printStackTrace();
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, final boolean throwErrorIfMissing, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissing, params);
			}
		});
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static char ObjectToChar(Object o) {
		return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static String NumberToString(double d) {
		if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return Double.toString(d);
	}

	public static String NumberToString(float f) {
		return NumberToString((double) f);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	public static int switchObjectToInt(Object value, Object... options) {
		for (int i = 0; i < options.length; i++) {
			if (value == null ? options[i] == null : value.equals(options[i]))
				return i;
		}
		return -1;
	}

	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
				continue;
			try {
				if (sb.length() > 1)
					sb.append(", ");
				sb.append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}
}
