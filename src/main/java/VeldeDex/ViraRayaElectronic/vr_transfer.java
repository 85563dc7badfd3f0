/*
 * Sends one command to the loaded device after the user confirms. The resumable sub shows a
 * dialog, waits for its result and returns False on any answer but the positive one. Otherwise it
 * sends by UDP through vr_service's socket for type "U", or by SMS, and returns True.
 */
package VeldeDex.ViraRayaElectronic;

import android.graphics.Bitmap;
import android.telephony.SmsManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Sends a command to the loaded device after the user confirms it: by UDP through vr_service for
 * connection type "U", otherwise by SMS.
 */
public class vr_transfer {
	private BA ba;

	/**
	 * Must be called before _to_vr_with_verify, because the sub captures ba when it is built.
	 * _close clears it again.
	 */
	public String _initialize(BA _ba) throws Exception {
		ba = _ba;
		return "";
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	public String _close() throws Exception {
		ba = null;
		return "";
	}

	/** Completes with True when the user said yes and the command went out, else False. */
	public Common.ResumableSubWrapper _to_vr_with_verify(String _simnumber, String _prompt, String _command, String _contype) throws Exception {
		ResumableSub_To_VR_With_Verify rsub = new ResumableSub_To_VR_With_Verify(this, _simnumber, _prompt, _command, _contype);
		// Runs up to the dialog before returning, so the dialog is already up when the caller gets
		// the wrapper.
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_To_VR_With_Verify extends BA.ResumableSub {
		vr_transfer parent;
		String _simnumber, _prompt, _command, _contype;
		BA _ba;

		public ResumableSub_To_VR_With_Verify(vr_transfer parent, String _simnumber, String _prompt, String _command, String _contype) {
			this.parent = parent;
			this._simnumber = _simnumber;
			this._prompt = _prompt;
			this._command = _command;
			this._contype = _contype;
			this._ba = parent.ba;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// State 0 shows the dialog and waits for msgbox_result. The next resume arrives in
			// state 1 with the pressed button in result[0].
			switch (state) {
			case 0:
				state = 1;
				Object _dialog = Common.Msgbox2Async(BA.ObjectToCharSequence(_prompt), BA.ObjectToCharSequence(""), "بله", "", "خیر",
						(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), _ba, Common.True);
				Common.WaitFor("msgbox_result", _ba, this, _dialog);
				return;
			case 1:
				state = -1;
				// The first button is the positive one. Any other button, or a dismissal, ends
				// with False and sends nothing.
				if ((Integer) result[0] != Common.DialogResponse.POSITIVE) {
					Common.ReturnFromResumableSub(_ba, this, Common.False);
					return;
				}
				if (_contype.equals("U")) {
					// Opened lazily on vr_service's BA with local port 0, so the system picks a
					// free port, and a 512-byte buffer.
					if (vr_service._udp_socket.IsInitialized() == Common.False)
						vr_service._udp_socket.Initialize(vr_service.processBA, "UDP_Event", 0, 512);
					vr_service._udp_socket_packetsend("D", _command);
				} else {
					// Sent with no delivery callbacks, so True only means the message was handed
					// to the SMS manager.
					SmsManager.getDefault().sendTextMessage(_simnumber, null, _command, null, null);
				}
				Common.ReturnFromResumableSub(_ba, this, Common.True);
			}
		}
	}
}
