package lib.common.update;

import android.app.Activity;

/** SKELETON: to be completed. */
public class Updater {
	public static String apkName;
	public static String packageName;
	public static String configFile;
	public static String serverUrl;
	private final Activity activity;

	public Updater(Activity activity) {
		this.activity = activity;
	}

	public boolean isOnline() {
		return false;
	}

	public boolean isLatest() {
		return true;
	}

	public void checkUpdate() {
	}

	public String getCheckResult() {
		return null;
	}

	public void handleResult(String result, boolean online) {
	}
}
