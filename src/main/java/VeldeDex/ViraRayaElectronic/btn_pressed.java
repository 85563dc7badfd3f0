/*
 * Gives an image view a pressed and a normal image decoded from asset files. _initialize must run
 * first, because _asset reads through the stored BA's context.
 */
package VeldeDex.ViraRayaElectronic;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;

import java.io.InputStream;

/** Gives an image view a normal and a pressed image from the assets. */
public class btn_pressed {
	private BA ba;

	public String _initialize(BA _ba, ActivityWrapper _activity) throws Exception {
		ba = _ba;
		return "";
	}

	public String _draw(ImageViewWrapper _iv, String _text, int _textsize, int _textcolor, String _normal, String _pressed) throws Exception {
		StateListDrawable _sld = new StateListDrawable();
		// The pressed entry goes in first: a state list uses the first entry that matches, and the
		// empty set matches every state.
		_sld.addState(new int[] { android.R.attr.state_pressed }, _asset(_pressed));
		_sld.addState(new int[] {}, _asset(_normal));
		_iv.getObject().setImageDrawable(_sld);
		// A view that is not clickable never enters the pressed state.
		_iv.getObject().setClickable(true);
		return "";
	}

	private Drawable _asset(String _name) throws Exception {
		// A missing asset makes open throw. The stream is closed once the bitmap is decoded.
		try (InputStream _in = ba.context.getAssets().open(_name)) {
			return new BitmapDrawable(ba.context.getResources(), _in);
		}
	}
}
