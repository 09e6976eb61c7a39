/*
 * Robolectric tests of the ad flow on a started MainUI: the first banner and its return after the
 * network comes back, a tap that closes the ads, the dislike dialog, and the random pick after a
 * failed load. Each test starts from Host.start(), and the advance steps used fit AppHub's
 * timings: 500 ms for watchTask, 10 s for the pause between picks, 31 s for just over one refresh.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import app.ads.ExpressAdManager;
import app.resources.AppHub;
import net.uuapps.play.doudizhu.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private MainUI ui;

	@Before
	public void startOnTheSecondDay() {
		Host.prepare();
		Host.returningPlayer();
		ui = Host.start();
	}

	/**
	 * Sends a connectivity broadcast with the given state and runs the main looper so the
	 * receivers and the posts they make are handled.
	 */
	private void network(boolean connected) {
		Host.setNetwork(connected);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerShowsComesBackWithTheNetworkAndExitReleasesIt() {
		assertEquals(1, ui.adLayout.getChildCount());
		assertEquals(1, (int) ReflectionHelpers.getField(ui, "adShowCount"));

		network(false);
		// Losing the network must stop the refresh chain.
		assertFalse(AppHub.mainHandler.hasCallbacks(AppHub.refreshTask));
		network(true);
		// 10 s is AppHub's pause between picks, enough for the next pick to show a second banner.
		Host.advance(10_000);
		assertEquals(2, (int) ReflectionHelpers.getField(ui, "adShowCount"));
		assertTrue(AppHub.mainHandler.hasCallbacks(AppHub.refreshTask));

		// Confirming exit must kill the process and leave AppHub released.
		ui.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(AppHub.getInstance().active);
		assertFalse(AppHub.mainHandler.hasCallbacks(AppHub.refreshTask));
	}

	@Test
	public void aTapCountsAsAClickAndRemovesTheAds() {
		ui.adLayout.getChildAt(0).performClick();
		// One watchTask period, after which the tap has been reported as a click and a close.
		Host.advance(500);
		assertTrue(ui.adClosed);
		assertEquals(0, ui.adLayout.getChildCount());
		assertFalse(AppHub.getInstance().active);
	}

	@Test
	public void theCloseControlOffersThreeReasonsAndAChoiceRemovesTheBanner() {
		((ViewGroup) ui.adLayout.getChildAt(0)).getChildAt(1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView reasons = dialog.findViewById(R.id.lv_dislike_custom);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < reasons.getCount(); i++) {
			names.append(((FilterWord) reasons.getItemAtPosition(i)).getName()).append(' ');
		}
		assertEquals("看过了 不感兴趣 其它 ", names.toString());

		// Choosing a reason, then waiting past one 30 s refresh period, must close the dialog,
		// remove the banner and consume the filtered flag without marking the ads closed.
		reasons.performItemClick(null, 1, 1);
		Host.advance(31_000);
		assertFalse(dialog.isShowing());
		assertEquals(0, ui.adLayout.getChildCount());
		assertFalse(ExpressAdManager.instance.filtered);
		assertFalse(ui.adClosed);
	}

	@Test
	public void aCodeIdTheSdkDoesNotKnowFallsBackToARandomPick() {
		// A fresh slot loaded with an id the SDK does not know must leave the container empty and
		// queue randomAdRunnable, whose next pick after 10 s shows a banner again.
		ExpressAdManager.instance.release();
		ExpressAdManager.instance.loadBanner("900000009");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ui.adLayout.getChildCount());
		assertTrue(AppHub.handler.hasCallbacks(AppHub.randomAdRunnable));

		Host.advance(10_000);
		assertEquals(1, ui.adLayout.getChildCount());
	}
}
