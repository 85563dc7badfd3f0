// Stand-in for the B4A runtime's B4XView: any view, with the text size of text views.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class B4XViewWrapper extends ViewWrapper<View> {
	public void setTextSize(float size) {
		((TextView) getObject()).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
