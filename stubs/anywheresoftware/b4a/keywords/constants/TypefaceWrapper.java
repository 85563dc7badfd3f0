// Stand-in for the B4A runtime's Typeface wrapper.
package anywheresoftware.b4a.keywords.constants;

import anywheresoftware.b4a.AbsObjectWrapper;

public class TypefaceWrapper extends AbsObjectWrapper<android.graphics.Typeface> {
}
