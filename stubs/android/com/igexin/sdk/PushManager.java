/*
 * Stand-in for the Getui push SDK, which cannot be had here. As the push service does, it gives
 * the install a client id and hands it to the app's receiver (extras action=10002, clientid);
 * pass-through messages reach the receiver as broadcasts of ACTION with action=10001.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	public static final String ACTION = "com.igexin.sdk.action.briritix";

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", getClientid(context));
		context.sendBroadcast(intent);
	}

	public String getClientid(Context context) {
		android.content.SharedPreferences sp = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).commit();
		}
		return cid;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}
}
