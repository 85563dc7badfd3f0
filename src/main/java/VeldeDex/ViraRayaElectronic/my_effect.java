/*
 * Styles labels and shrinks text to fit. _set_textsize measures with a copy of the view's paint
 * and steps the size down one unit at a time.
 */
package VeldeDex.ViraRayaElectronic;

import android.graphics.Paint;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

/** The screens' label theme and text fitting. */
public class my_effect {
	public String _initialize(BA _ba, ActivityWrapper _activity) throws Exception {
		return "";
	}

	/** Style 2: a rounded translucent background; the text colour is left as it is. */
	public String _set_label_colors(LabelWrapper _lbl, int _style) throws Exception {
		// Any style other than 2 leaves the label unchanged. The background is white at alpha 60
		// of 255 with 8 dip corners.
		if (_style == 2) {
			ColorDrawable _back = new ColorDrawable();
			_back.Initialize(Common.Colors.ARGB(60, 255, 255, 255), Common.DipToCurrent(8));
			_lbl.setBackground(_back.getObject());
		}
		return "";
	}

	/** The largest text size in [min, max] at which the text fits the view's width. */
	public String _set_textsize(B4XViewWrapper _v, String _text, double _min, double _max) throws Exception {
		TextView _tv = (TextView) _v.getObject();
		// A copy, so measuring never changes the view's own paint.
		Paint _p = new Paint(_tv.getPaint());
		float _scale = _tv.getResources().getDisplayMetrics().scaledDensity;
		double _size = _max;
		// Takes sp values scaled to pixels. With max 20 and min 12.5, it tries 20 down to 13, then
		// stops at 12, and Math.max returns 12.5. If max is at or below min, or no size fits (as
		// with a zero width), the result is min.
		while (_size > _min) {
			_p.setTextSize((float) (_size * _scale));
			if (_p.measureText(_text) <= _v.getWidth() - _tv.getPaddingLeft() - _tv.getPaddingRight())
				break;
			_size = _size - 1;
		}
		_v.setTextSize((float) Math.max(_size, _min));
		return "";
	}
}
