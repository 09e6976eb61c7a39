/*
 * Runs the game in Robolectric at a 640x360 dp landscape size as a scripted session. run picks a
 * free port, starts the server on its own thread, sends HTTP through it with the proxy properties,
 * prepares the host and starts MainUI, then passes each action to act. act dispatches on the first
 * colon-separated field. Except for shot and wait, it then lets 300 ms of app time pass and logs
 * any activity that was started. Time moves only through pause, and save draws the window and any
 * showing dialogs into a PNG.
 */
package com.lemon.play.doudizhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import net.uuapps.play.doudizhu.R;
import stubs.StubServer;

/**
 * The app's host here: starts the stubs/ server, points the proxy setting at it, starts MainUI as the launcher does
 * and carries out the user's actions from -Dapp.actions (comma separated), saving what shows to target/screens.
 * Actions: shot:NAME, menu:ITEM_ID, click:VIEW_ID, button:positive|negative, tap:X:Y, wait:MS, back, and
 * settings:KEY=VALUE;... (in the settings screen the menu opened: sets the values, then goes back).
 * -Dapp.day=2 starts as a player who installed the game on an earlier day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppHost {
	MainUI ui;

	@Test
	public void run() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket closes at the end of the block so
		// the server can bind that number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Thread server = new Thread(() -> {
			try {
				StubServer.main(new String[] { "stubs/server", String.valueOf(port) });
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Daemon, so the JVM can exit even if the server thread has not returned.
		server.setDaemon(true);
		server.start();
		// Set before Host.prepare, which only supplies its own proxy when http.proxyHost is unset.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Host.prepare();
		if ("2".equals(System.getProperty("app.day"))) {
			Host.returningPlayer();
		}
		ui = Host.start();
		pause(1500);
		shot("start");
		// An absent or empty property splits to one empty string, which is skipped; tap:10:20
		// becomes {tap, 10, 20}.
		for (String action : System.getProperty("app.actions", "").split(",")) {
			if (!action.isEmpty()) {
				act(action.trim().split(":"));
			}
		}
	}

	/**
	 * Missing fields throw ArrayIndexOutOfBoundsException and an unknown verb throws
	 * IllegalArgumentException; either one ends run.
	 */
	void act(String[] a) throws Exception {
		System.out.println("> " + String.join(":", a));
		switch (a[0]) {
		case "shot": shot(a[1]); return;
		case "menu": shadowOf(ui).clickMenuItem(id(a[1])); break;
		case "click": find(id(a[1])).performClick(); break;
		// Any word but positive presses the negative button; with no showing dialog, topDialog
		// gives null and this throws.
		case "button": ((AlertDialog) topDialog()).getButton("positive".equals(a[1]) ? AlertDialog.BUTTON_POSITIVE
				: AlertDialog.BUTTON_NEGATIVE).performClick(); break;
		case "tap": tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
		case "wait": pause(Integer.parseInt(a[1])); return;
		case "settings": settings(a[1]); break;
		case "back": ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); break;
		default: throw new IllegalArgumentException("unknown action " + a[0]);
		}
		pause(300);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started != null) {
			System.out.println("started: " + started);
		}
	}

	void settings(String values) throws Exception {
		// Needs an earlier menu action that started the settings screen for a result.
		ShadowActivity.IntentForResult opened = shadowOf(ui).getNextStartedActivityForResult();
		TestPreferenctScreenActivity screen = Robolectric.buildActivity(TestPreferenctScreenActivity.class,
				opened.intent).setup().get();
		for (String value : values.split(";")) {
			String[] kv = value.split("=");
			Preference preference = screen.findPreference(kv[0]);
			// A key not on the screen ends in NullPointerException; any non-list preference is
			// taken as a checkbox, and only "true" in any letter case checks it.
			if (preference instanceof ListPreference) {
				((ListPreference) preference).setValue(kv[1]);
			} else {
				((CheckBoxPreference) preference).setChecked(Boolean.parseBoolean(kv[1]));
			}
		}
		pause(100);
		save(screen.getWindow().getDecorView(), "settings");
		screen.finish();
		// Delivers an OK result for the same intent to MainUI, as the system would once the screen
		// closes.
		shadowOf(ui).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());
	}

	static int id(String name) throws Exception {
		return R.id.class.getField(name).getInt(null);
	}

	void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		ui.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ui.panelView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void pause(int millis) {
		// The inclusive bound gives millis/50 + 1 steps, rounded down: 300 gives 7 steps, which is
		// 350 ms, and 0 still gives one step. Each step sleeps 50 ms for the app's threads, runs
		// what they posted, then moves the clock 50 ms.
		for (int t = 0; t <= millis; t += 50) {
			Host.idle(50);
			Host.advance(50);
		}
	}

	View find(int id) {
		// Searches the newest showing dialog first, so the topmost dialog wins; the activity is
		// searched only if no dialog has the id.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing() && dialog.findViewById(id) != null) {
				return dialog.findViewById(id);
			}
		}
		return ui.findViewById(id);
	}

	static Dialog topDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog counts: once it is dismissed, this gives null even if an older
		// one still shows.
		return d != null && d.isShowing() ? d : null;
	}

	void shot(String name) throws Exception {
		save(ui.getWindow().getDecorView(), name);
	}

	void save(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs are added only on the activity's own screen, never over the settings screen.
			if (!dialog.isShowing() || root != ui.getWindow().getDecorView()) {
				continue;
			}
			View view = dialog.getWindow().getDecorView();
			canvas.save();
			// Centers each dialog: a 400x200 dialog over a 1280x720 root is drawn at (440, 260).
			canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
			System.out.print("dialog:");
			texts(view);
			System.out.println();
		}
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}

	static void texts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.print(" [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
