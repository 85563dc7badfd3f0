// Stand-in for the B4A runtime's PhoneEvents and SMS interceptor: Android broadcasts raised as events.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BroadcastReceiver receiver;

	/** Unregisters old, if registered; returns null. */
	private static BroadcastReceiver unregister(BroadcastReceiver old) {
		if (old != null)
			BA.applicationContext.unregisterReceiver(old);
		return null;
	}

	/** Registers r in place of the receiver that an earlier Initialize of the same object registered. */
	private static BroadcastReceiver register(BroadcastReceiver old, BroadcastReceiver r, IntentFilter filter) {
		unregister(old);
		BA.applicationContext.registerReceiver(r, filter, Context.RECEIVER_EXPORTED);
		return r;
	}

	public void StopListening() {
		receiver = unregister(receiver);
	}

	/** Network changes raise "<event>_connectivitychanged(type, state, intent)". */
	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul) + "_connectivitychanged";
		receiver = register(receiver, new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				String type = ni == null ? "" : ni.getTypeName();
				String state = ni != null ? ni.getState().name()
						: intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ? "DISCONNECTED" : "CONNECTED";
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				ba.raiseEvent(PhoneEvents.this, event, type, state, iw);
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static class SMSInterceptor {
		private BroadcastReceiver receiver;

		/** An ordered SMS_RECEIVED receiver at this priority; a True result of "<event>_messagereceived" aborts the broadcast. */
		public void Initialize2(String eventName, final BA ba, int priority) {
			final String event = eventName.toLowerCase(BA.cul) + "_messagereceived";
			IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
			filter.setPriority(priority);
			receiver = register(receiver, new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
					if (parts == null || parts.length == 0)
						return;
					StringBuilder body = new StringBuilder();
					for (SmsMessage m : parts)
						body.append(m.getMessageBody());
					Object consumed = ba.raiseEvent(SMSInterceptor.this, event, parts[0].getOriginatingAddress(), body.toString());
					if (Boolean.TRUE.equals(consumed) && isOrderedBroadcast())
						abortBroadcast();
				}
			}, filter);
		}

		public void StopListening() {
			receiver = unregister(receiver);
		}
	}
}
