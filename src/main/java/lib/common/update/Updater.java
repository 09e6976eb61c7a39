/*
 * Set the four static fields first: checkUpdate fetches serverUrl + configFile with OkHttp, keeps
 * the text in preferences and, on the UI thread, offers the update when its versionCode tops the
 * installed package's. isLatest answers from the kept text alone. Accepting downloads serverUrl +
 * apkName into the cache dir and starts an install through a content URI that ApkProvider serves
 * from that dir.
 */
package lib.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.common.config.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Checks serverUrl + configFile (an XML file such as
 * {@code <update><versionCode>2</versionCode><versionName>2.0</versionName></update>}) for a newer version than the
 * installed one, keeps the last result, and offers to download serverUrl + apkName and install it.
 */
public class Updater {
	public static String apkName;
	public static String packageName;
	public static String configFile;
	public static String serverUrl;
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private final Activity activity;
	private final OkHttpClient client = new OkHttpClient();

	public Updater(Activity activity) {
		this.activity = activity;
	}

	public boolean isOnline() {
		NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null and counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isLatest() {
		// True when nothing was kept yet or the kept text has no usable versionCode.
		return !isNewer(getCheckResult());
	}

	/** Fetches the update file off the main thread and hands it to handleResult on the main thread. */
	public void checkUpdate() {
		client.newCall(new Request.Builder().url(serverUrl + configFile).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try (Response r = response) {
					if (r.isSuccessful()) {
						String result = r.body().string();
						// OkHttp calls back on a worker thread, while the dialog needs the UI
						// thread.
						activity.runOnUiThread(() -> handleResult(result, true));
					}
				}
			}
		});
	}

	/** The update file kept from the last check, or null. */
	public String getCheckResult() {
		return preferences().getString("result", null);
	}

	/** Keeps a result fresh from the server (online), then offers its version when it is newer than the installed one. */
	public void handleResult(String result, boolean online) {
		// Only fresh results are kept, so handling a kept result offline leaves it as it is.
		if (online) {
			preferences().edit().putString("result", result).apply();
		}
		if (isNewer(result)) {
			new AlertDialog.Builder(activity).setTitle("发现新版本")
					.setMessage("新版本 " + field(result, "versionName") + " 已发布，是否现在更新？")
					.setPositiveButton("更新", (dialog, which) -> download())
					.setNegativeButton("以后再说", null).show();
		}
	}

	private void download() {
		// The apk goes into the app's cache dir, where ApkProvider looks for it.
		File apk = new File(activity.getCacheDir(), apkName);
		client.newCall(new Request.Builder().url(serverUrl + apkName).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				activity.runOnUiThread(() -> Toast.makeText(activity, "更新下载失败", Toast.LENGTH_LONG).show());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try (Response r = response; BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
					if (!r.isSuccessful()) {
						// A non-success status takes the same path as a network error: the failure
						// toast and no install.
						throw new IOException("HTTP " + r.code());
					}
					sink.writeAll(r.body().source());
				} catch (IOException e) {
					onFailure(call, e);
					return;
				}
				Uri uri = Uri.parse("content://" + activity.getPackageName() + ".update/" + apk.getName());
				Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.runOnUiThread(() -> activity.startActivity(install));
			}
		});
	}

	private SharedPreferences preferences() {
		// Named appTag + "_update"; holds the last check result under "result".
		return activity.getSharedPreferences(AppConfig.appTag + "_update", Context.MODE_PRIVATE);
	}

	private boolean isNewer(String result) {
		// Example: versionCode 3 against an installed versionCode 2 gives true; a non-number, a
		// missing tag or an unknown packageName gives false.
		String code = result == null ? null : field(result, "versionCode");
		try {
			return code != null && Integer.parseInt(code) > activity.getPackageManager()
					.getPackageInfo(packageName, 0).versionCode;
		} catch (NumberFormatException | PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static String field(String xml, String name) {
		// Takes the first match, trimmed: the sample file in the class comment gives 2.0 for
		// versionName.
		Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return matcher.find() ? matcher.group(1).trim() : null;
	}

	/** Hands the downloaded apk in the cache dir to the package installer (declared in the manifest). */
	public static class ApkProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Only the last path name is used, so a URI path of /a/b.apk opens b.apk in the cache
			// dir, read-only.
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), new File(uri.getPath()).getName()),
					ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return APK_TYPE;
		}

		/**
		 * The provider only serves files; the table methods return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
