/*
 * Application subclass that, when the process starts, stores itself in a static field, then sets
 * the remote server key and enables push notifications.
 */
package com.weldarel.navi.flygame;

import android.app.Application;

public class App extends Application {
	public static final String APPTAG = "NaviApp";
	private static App sInstance;
	private static String appVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;

		//初始化远程服务器
		AppParse.setParseKey(getApplicationContext());
		//开启推送
		AppParse.enablePushNotification();
		
		
	}
}
