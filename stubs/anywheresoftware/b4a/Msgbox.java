// Stand-in for the B4A runtime's Msgbox bookkeeping: closes an open dialog when its activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
	public static boolean isDismissing;
	/** The dialog shown last by Msgbox2Async, while it is open. */
	public static Dialog visibleDialog;

	public static void dismiss(boolean closing) {
		if (visibleDialog != null && visibleDialog.isShowing()) {
			isDismissing = true;
			visibleDialog.dismiss();
		}
		visibleDialog = null;
	}
}
