// Stand-in for the B4A Dialogs library's InputDialog: a modal AlertDialog with an EditText.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.EditText;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;

public class InputDialog {
	private String hint = "", input = "";
	private int hintColor = 0xFF808080;
	private int response = DialogInterface.BUTTON_NEUTRAL;

	public void setHint(String s) { hint = s; }
	public void setHintColor(int c) { hintColor = c; }
	public void setInput(String s) { input = s; }
	public String getInput() { return input; }
	public int getResponse() { return response; }

	public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
		// The icon argument is never used in this stub, so no icon appears. The Dialogs library
		// shows the icon in the dialog's title.
		final boolean[] done = {false};
		final EditText edit = new EditText(ba.context);
		edit.setText(input);
		edit.setHint(hint);
		edit.setHintTextColor(hintColor);
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setView(edit).setTitle(title);
		if (message != null && message.length() > 0)
			b.setMessage(message);
		DialogInterface.OnClickListener click = (d, which) -> { response = which; done[0] = true; };
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, click);
		b.setOnCancelListener(d -> { response = DialogInterface.BUTTON_NEUTRAL; done[0] = true; });
		response = DialogInterface.BUTTON_NEUTRAL;
		b.create().show();
		try {
			while (!done[0]) {
				MessageQueue q = Looper.myQueue();
				if (q.isIdle()) {
					SystemClock.sleep(10);
				} else {
					Method next = MessageQueue.class.getDeclaredMethod("next");
					next.setAccessible(true);
					Message m = (Message) next.invoke(q);
					m.getTarget().dispatchMessage(m);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		input = edit.getText().toString();
		return response;
	}
}
