// Stand-in for the B4A runtime's Phone: the mobile data state from Android's TelephonyManager.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public String GetDataState() {
		TelephonyManager tm = (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getDataState()) {
		case TelephonyManager.DATA_CONNECTED:
			return "CONNECTED";
		case TelephonyManager.DATA_CONNECTING:
			return "CONNECTING";
		case TelephonyManager.DATA_SUSPENDED:
			return "SUSPENDED";
		default:
			return "DISCONNECTED";
		}
	}
}
