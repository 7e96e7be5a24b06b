/*
 * Static helpers for network state, the push client id, foreground checks, notifications, the
 * unread count and audio file names. None keep state beyond what Config and User hold.
 */
package com.briritix.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briritix.bean.Config;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.ui.StartOther;
import com.briritix.yysapp.R;

import java.util.List;

public class Util {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network counts as not connected.
		return info != null && info.isConnected();
	}

	/** No usable push client id is known yet: none, empty, or the text "null". */
	public static boolean noClientId() {
		return Config.cliendid == null || Config.cliendid.equals("") || Config.cliendid.equals("null");
	}

	/** The app's task is the one on top. */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; the app counts as foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
	}

	/** Posts a notification whose tap opens the app through StartOther. */
	public static void Notificaction(Context context, String title, String text) {
		Intent intent = new Intent(context, StartOther.class);
		// NEW_TASK lets the notification start an activity from a context that need not be an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every such notification share one
		// PendingIntent.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title).setContentText(text).setContentIntent(pending).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id comes from the clock, so each notification is added beside earlier ones; two
		// posted in the same millisecond share an id, and the later replaces the earlier.
		manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), notification);
	}

	/** Unread chat messages of the logged-in account. */
	public static int getunreadnum(Context context) {
		// Counts only messages stored under the token that User reads back.
		return Chat_Mes.noreadnum(context, User.readTocken());
	}

	/** A new file name for a voice recording. */
	public static String saveAudioName() {
		// Names come from the clock, so two recordings started in the same millisecond get the
		// same name.
		return System.currentTimeMillis() + ".mp3";
	}
}
