// Stand-in for the B4A runtime's ViewWrapper: a view's position, state and click event.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Sets the new view and wires its click to the event "<eventName>_click". */
	protected void innerInitialize(final BA ba, final String eventName, T view) {
		setObject(view);
		view.setLayoutParams(new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wireClick(ba, eventName, view);
	}

	public static void wireClick(final BA ba, String eventName, final View view) {
		if (eventName == null || eventName.length() == 0)
			return;
		final String event = eventName.toLowerCase(BA.cul) + "_click";
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent(view, event);
			}
		});
	}

	private BALayout.LayoutParams params() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof BALayout.LayoutParams)
			return (BALayout.LayoutParams) lp;
		BALayout.LayoutParams p = new BALayout.LayoutParams(0, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width,
				lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
		getObject().setLayoutParams(p);
		return p;
	}

	private void changed() {
		getObject().requestLayout();
	}

	public int getLeft() { return params().left; }
	public void setLeft(int left) { params().left = left; changed(); }
	public int getTop() { return params().top; }
	public void setTop(int top) { params().top = top; changed(); }
	public int getWidth() { return params().width; }
	public void setWidth(int width) { params().width = width; changed(); }
	public int getHeight() { return params().height; }
	public void setHeight(int height) { params().height = height; changed(); }

	public Object getTag() { return getObject().getTag(); }
	public void setTag(Object tag) { getObject().setTag(tag); }
	public void setEnabled(boolean enabled) { getObject().setEnabled(enabled); }
	public boolean getVisible() { return getObject().getVisibility() == View.VISIBLE; }
	public void setVisible(boolean visible) { getObject().setVisibility(visible ? View.VISIBLE : View.GONE); }
	public void setBackground(Drawable drawable) { getObject().setBackground(drawable); }

	public void BringToFront() {
		getObject().bringToFront();
	}

	public void SendToBack() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
			parent.addView(v, 0);
		}
	}
}
