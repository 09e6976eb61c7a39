/*
 * Checks the first-run policy dialog, whose text the app fetches over HTTP through the proxy set
 * here. firstRun points the proxy at a MockWebServer that answers one exact request line with the
 * text and every other request with 404. It can shut the server down to make it unreachable, then
 * starts the app as a new player and waits for the dialog text. The tests press agree or cancel,
 * or read the fallback, and check the stored ysxy flag, the permission request and the process
 * kill.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import net.uuapps.play.doudizhu.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** Privacy policy and user agreement on the first run, read from the protocol server through the proxy. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
	private static final String TEXT = "隐私政策和用户协议：本游戏不收集个人信息。";

	private MainUI firstRun(boolean reachable) throws Exception {
		MockWebServer server = new MockWebServer();
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				// Matching the whole request line means the app must send this absolute URL
				// through the proxy as an HTTP/1.1 GET; any other request gets 404.
				return request.getRequestLine().equals("GET http://www.appvendor.example/update/UserProtocol.txt HTTP/1.1")
						? new MockResponse().setBody(TEXT) : new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		// Shutting down after the port was written to the proxy properties leaves them pointing at
		// a port nothing listens on, so the fetch fails.
		if (!reachable) {
			server.shutdown();
		}
		Host.prepare();
		MainUI ui = Host.start();
		// Waits up to 200 × 50 ms for the text, and the dialog must be showing either way.
		for (int i = 0; i < 200 && ui.game.contentText.getText().length() == 0; i++) {
			Host.idle(50);
		}
		assertTrue(ui.game.dialog.isShowing());
		return ui;
	}

	@Test
	public void agreeingStoresTheAcceptanceAndAsksForPermissions() throws Exception {
		MainUI ui = firstRun(true);
		assertEquals(TEXT, ui.game.contentText.getText().toString());

		ui.game.agreeButton.performClick();
		// idle(0) runs what the click posted without sleeping.
		Host.idle(0);
		assertTrue(ui.getSharedPreferences(MainUI.prefsName, 0).getBoolean("ysxy", false));
		assertFalse(ui.game.dialog.isShowing());
		// The requester's headless fragment asks through the Activity, which starts the system's permission request.
		Intent asked = shadowOf(ui).getNextStartedActivityForResult().intent;
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
		// assertArrayEquals compares position by position, so the order of the permissions matters
		// too.
		assertArrayEquals(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE },
				asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
	}

	@Test
	public void untickingTheAgreedBoxInThePolicyWithdrawsTheAcceptance() throws Exception {
		MainUI ui = firstRun(true);
		ui.game.agreeButton.performClick();
		shadowOf(ui).clickMenuItem(R.id.yszc);
		// Waits for the agree row that shows once the policy text loads again.
		for (int i = 0; i < 200 && ui.game.agreeLayout.getVisibility() != View.VISIBLE; i++) {
			Host.idle(50);
		}
		ui.game.agreeCheckBox.setChecked(false);
		assertFalse(ui.game.dialog.isShowing());
		// The default of true makes a missing key fail too, so the flag must be stored as false.
		assertFalse(ui.getSharedPreferences(MainUI.prefsName, 0).getBoolean("ysxy", true));
	}

	@Test
	public void decliningEndsTheGame() throws Exception {
		MainUI ui = firstRun(true);
		ui.game.cancelButton.performClick();
		assertTrue(ui.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(ui.getSharedPreferences(MainUI.prefsName, 0).getBoolean("ysxy", false));
	}

	@Test
	public void unreachableServerLeavesOnlyTheConfirmButton() throws Exception {
		MainUI ui = firstRun(false);
		assertEquals("网络连接异常，无法正常读取隐私政策和用户协议", ui.game.contentText.getText().toString());
		// Offline, only the confirm button remains.
		assertEquals(View.VISIBLE, ui.game.confirmButton.getVisibility());
		assertEquals(View.GONE, ui.game.cancelButton.getVisibility());
		assertEquals(View.GONE, ui.game.agreeButton.getVisibility());
	}
}
