/*
 * Keeps the running Application in a static field for getInstance, which returns null until
 * onCreate runs.
 */
package com.lemon.play.doudizhu;

import android.app.Application;

public class MMUApplication extends Application {
	private static MMUApplication instance;

	public static MMUApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
