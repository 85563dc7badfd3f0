// Stand-in for the B4A runtime's IME: the soft keyboard.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;

public class IME {
	/**
	 * The event name is ignored in this stub, so the IME never raises events. B4A keeps the name
	 * to raise the object's events.
	 */
	public void Initialize(String eventName) {
	}

	public void HideKeyboard(BA ba) {
		Activity a = ba.activity;
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(a.getWindow().getDecorView().getWindowToken(), 0);
	}
}
