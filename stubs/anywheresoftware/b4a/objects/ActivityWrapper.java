// Stand-in for the B4A runtime's Activity object: the activity's root layout, its views and its
// layout files.
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private BA ba;

	public ActivityWrapper(BA ba, String name) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String name) {
		this.ba = ba;
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void Finish() {
		ba.activity.finish();
	}

	/** Inflates res/layout/<name lower-case>.xml into the activity and binds each named view to the field _<name>. */
	public void LoadLayout(String name, BA ba) throws Exception {
		// B4A reads a designer layout file from the assets and returns its layout values. This
		// stub differs: it inflates an Android XML layout resource and returns nothing.
		ViewGroup vg = getObject();
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", ba.context.getPackageName());
		int before = vg.getChildCount();
		LayoutInflater.from(ba.context).inflate(id, vg, true);
		for (int i = before; i < vg.getChildCount(); i++)
			bind(ba, vg.getChildAt(i));
	}

	@SuppressWarnings("unchecked")
	private static void bind(BA ba, View v) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = ba.context.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
			Field f = ba.activity.getClass().getField("_" + name);
			Object o = f.get(ba.activity);
			if (o == null)
				o = f.getType().getDeclaredConstructor().newInstance();
			if (o instanceof AbsObjectWrapper) {
				((AbsObjectWrapper<Object>) o).setObject(v);
				if (ba.subExists(name + "_click"))
					ViewWrapper.wireClick(ba, name, v);
			} else
				o.getClass().getMethod("_designercreateview", View.class).invoke(o, v);
			f.set(ba.activity, o);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(ba, g.getChildAt(i));
		}
	}
}
