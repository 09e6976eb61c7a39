package com.lemon.play.doudizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part of a start, as the launcher and the device give it. */
public final class Host {
	private Host() {
	}

	/** Signs the installed package and connects the network; the app's servers are reached on this machine only. */
	public static Application prepare() {
		if (System.getProperty("http.proxyHost") == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "9");
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082025d30820" + "1c6a003020102") };
		setNetwork(true);
		return app;
	}

	public static void setNetwork(boolean connected) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** A player who installed the game on an earlier day and has already set it up. */
	public static void returningPlayer() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences(MainUI.prefsName, 0);
		prefs.edit().putInt("FirstYear", 2024).putInt("FirstMonth", 5).putInt("FirstDay", 1).putBoolean("ysxy", true)
				.commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("iViewCardIndex", "0").commit();
	}

	/** Starts MainUI as the launcher does and runs the main looper until its loading is done. */
	public static MainUI start() {
		MainUI ui = Robolectric.buildActivity(MainUI.class).setup().get();
		if (ui.progressDialog != null) {
			for (int i = 0; i < 600 && (ui.progressDialog.isShowing() || ui.game.loadProgress < ui.game.progressMax); i++) {
				idle(20);
			}
		}
		if (ui.game.effectPool == null) {
			// Only the first start in a process loads images and sounds (IsFirstUsed).
			ui.panelView.renderer.loadCardImages();
			ui.game.loadSounds();
		}
		idle(0);
		return ui;
	}

	/** Advances the main looper's clock by millis, running what falls due. */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the app's own threads run, then runs what they posted to the main looper. */
	public static void idle(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
