/*
 * Checks a first start and then a start on a later day in one process. The first start has a
 * stored score of 250 and no install date. It must finish loading, go fullscreen and hold off the
 * ads. returningPlayer then writes an earlier install date, so the next start initializes the ads
 * and activates AppHub.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.AppHub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstStartLoadsEverythingAndAdsStartOnTheSecondDay() {
		Application app = Host.prepare();
		app.getSharedPreferences(MainUI.prefsName, 0).edit().putInt("score", 250).commit();
		MainUI ui = Host.start();

		assertTrue((ui.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(-1, ui.game.bgIndex);
		assertEquals("初始化数据，请稍等...", shadowOf(ui.progressDialog).getMessage());
		assertFalse(ui.progressDialog.isShowing());
		assertEquals(100, ui.getProgressPercent());
		assertEquals(250, ui.scoreData.score);
		assertFalse(ui.adInitialized);
		// The update stamp must equal today's date as yyyyMMdd in the default time zone.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), ui.game.getSoftUpdate());

		ui.finish();
		Host.returningPlayer();
		MainUI next = Host.start();
		assertTrue(next.adInitialized);
		assertTrue(AppHub.getInstance().active);
	}
}
