// Stand-in for the B4A runtime's Notification: built and posted through Android's NotificationManager.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	private int defaults;

	public void Initialize() {
		Initialize2(NotificationManager.IMPORTANCE_DEFAULT);
	}

	public void Initialize2(int importance) {
		String channel = "channel_" + importance;
		manager().createNotificationChannel(new NotificationChannel(channel, "Notifications", importance));
		builder = new Notification.Builder(BA.applicationContext, channel);
		defaults = 0;
	}

	private static NotificationManager manager() {
		return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setIcon(String drawableName) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName()));
	}

	public void setAutoCancel(boolean value) {
		builder.setAutoCancel(value);
	}

	private void setDefault(int flag, boolean value) {
		defaults = value ? defaults | flag : defaults & ~flag;
		builder.setDefaults(defaults);
	}

	public void setLight(boolean value) {
		setDefault(Notification.DEFAULT_LIGHTS, value);
	}

	public void setSound(boolean value) {
		setDefault(Notification.DEFAULT_SOUND, value);
	}

	public void setVibrate(boolean value) {
		setDefault(Notification.DEFAULT_VIBRATE, value);
	}

	/** Title and body; a tap opens the given activity class (none for ""). */
	public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
		builder.setContentTitle(title).setContentText(body);
		if (activity instanceof Class) {
			Intent i = new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(ba.context, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
	}

	public Notification getObject() {
		return builder.build();
	}

	public void Notify(int id) {
		manager().notify(id, getObject());
	}

	public void Cancel(int id) {
		manager().cancel(id);
	}
}
