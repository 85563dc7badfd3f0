// Stand-in for the B4A runtime's Label: a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends ViewWrapper<TextView> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new TextView(ba.context));
	}

	public String getText() { return getObject().getText().toString(); }
	public void setText(CharSequence text) { getObject().setText(text); }
	public void setTextColor(int color) { getObject().setTextColor(color); }
	public void setGravity(int gravity) { getObject().setGravity(gravity); }
	public void setSingleLine(boolean single) { getObject().setSingleLine(single); }
	public void setTypeface(android.graphics.Typeface typeface) { getObject().setTypeface(typeface); }
}
