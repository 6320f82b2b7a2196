package com.weldarel.navi.flygame;

import android.content.Context;

import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * Sets up the Parse server the app talks to; its address and keys are string resources.
 */
public class AppParse {
	public static void setParseKey(Context context) {
		Parse.initialize(new Parse.Configuration.Builder(context)
				.applicationId(context.getString(R.string.parse_app_id))
				.clientKey(context.getString(R.string.parse_client_key))
				.server(context.getString(R.string.parse_server_url))
				.build());
	}

	/** Registers this device for push by saving its installation. */
	public static void enablePushNotification() {
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}
}
