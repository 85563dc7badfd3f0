// Stand-in for the B4A runtime's File: the app's folders.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;

public class File {
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getPath();
	}
}
