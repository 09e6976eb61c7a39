/*
 * Checks the update flow against a MockWebServer that replays queued responses in order. The
 * server is reached through the proxy properties, which are set before Host.prepare so that
 * prepare keeps them. served reads the files under stubs/server/update as response bodies, and
 * shownDialog polls up to 5 s for a showing alert dialog. The tests follow an offer through
 * download to the install intent, a same-version check that shows nothing, and an offline start
 * that offers a version kept from an earlier check.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import lib.common.update.Updater;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Each test instance gets its own server, which tearDown shuts down.
	 */
	private final MockWebServer server = new MockWebServer();
	private Application app;

	@Before
	public void setUp() throws Exception {
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		app = Host.prepare();
		Host.returningPlayer();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private static String served(String name) throws Exception {
		// The path is relative to the working directory, so the files are found only when tests
		// run from the project root.
		return new String(Files.readAllBytes(Paths.get("stubs/server/update", name)), "UTF-8");
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
			Host.idle(50);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		return dialog;
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// Responses go out in queue order whatever the path: the first request gets the update
		// description and the second gets the package. The request lines are checked afterwards.
		server.enqueue(new MockResponse().setBody(served("up_jddjdoudizhu.xml")));
		server.enqueue(new MockResponse().setBody(served("jddjdoudizhu.apk")));
		Host.start();
		AlertDialog dialog = shownDialog();
		assertEquals("新版本 2.0 已发布，是否现在更新？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// Polls started activities until a VIEW intent appears, discarding any others along the
		// way.
		for (int i = 0; i < 100 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
			Host.idle(50);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(server.takeRequest().getRequestLine().contains("/update/up_jddjdoudizhu.xml"));
		assertTrue(server.takeRequest().getRequestLine().contains("/update/jddjdoudizhu.apk"));
		// The package is read back through the content resolver and must match the served file.
		assertEquals(served("jddjdoudizhu.apk"),
				new String(app.getContentResolver().openInputStream(install.getData()).readAllBytes(), "UTF-8"));
	}

	@Test
	public void sameVersionShowsNothing() {
		// An inline description with versionCode 1; the updater must report being latest and show
		// no dialog.
		server.enqueue(new MockResponse().setBody("<update><versionCode>1</versionCode><versionName>1.0</versionName></update>"));
		Updater updater = new Updater(Host.start());
		for (int i = 0; i < 100 && updater.getCheckResult() == null; i++) {
			Host.idle(50);
		}
		assertTrue(updater.isLatest());
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(latest == null || !latest.isShowing());
	}

	@Test
	public void offlineStartOffersTheKeptNewerVersion() throws Exception {
		server.enqueue(new MockResponse().setBody(served("up_jddjdoudizhu.xml")));
		MainUI first = Host.start();
		shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		first.finish();
		// The second start is offline, so a single request in total shows that the kept
		// description, not a new fetch, raised the offer.
		Host.setNetwork(false);
		Host.start();
		assertTrue(shownDialog().isShowing());
		assertEquals(1, server.getRequestCount());
	}
}
