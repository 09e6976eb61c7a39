/*
 * Plays whole rounds through the panel's real touch handling, starting each test as a returning
 * player whose load has finished. The helpers build on one another. touch sends a down and an up
 * to panelView, tap looks up a named control's rectangle in the renderer and touches its center,
 * begin chooses the begin item and waits out the deal, and beginAndBid bids until the user may
 * play. The tests then check the score arithmetic, the cost of leaving mid-round, the sounds
 * played and what a refused play leaves unchanged.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import net.uuapps.play.doudizhu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {
	private MainUI ui;

	@Before
	public void start() {
		Host.prepare();
		Host.returningPlayer();
		ui = Host.start();
	}

	private void touch(float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events carry time 0; the panel only sees their order and position.
			ui.panelView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	private void tap(String control) {
		String[] controls = ui.panelView.renderer.controls();
		// The control's index in the renderer's current list and the list's length give its
		// rectangle; a name not in the list gives index -1.
		RectF rect = ui.panelView.renderer.controlRect(Arrays.asList(controls).indexOf(control), controls.length);
		touch(rect.centerX(), rect.centerY());
	}

	/** Chooses 开始游戏 and lets the deal run. */
	private void begin() {
		shadowOf(ui).clickMenuItem(R.id.begin);
		// 2.4 s of looper time covers the deal, after which each of the 3 seats must hold 17
		// cards.
		Host.advance(2400);
		for (int seat = 0; seat < 3; seat++) {
			assertEquals(17, ui.GetCardCount(seat));
		}
	}

	/** Begins a round and bids until it is the user's turn to play. */
	private void beginAndBid() {
		begin();
		// Runs up to 30 one-second steps and stops at state 30 with seat 0 to play. Bid controls
		// are compared by identity with the renderer's array, and the user always takes the bid
		// when it is offered.
		for (int i = 0; i < 30 && !(ui.GetState() == 30 && ui.GetWantChutIndex() == 0); i++) {
			if (ui.panelView.renderer.controls() == PanelRenderer.BID_CONTROLS) {
				tap("抢地主");
			}
			Host.advance(1000);
		}
	}

	@Test
	public void newGameDealsBidsAndPlaysARoundThatScores() {
		int before = ui.scoreData.score;
		beginAndBid();
		// On each turn the user asks for a hint, plays if the hint filled the array and passes
		// otherwise; 200 seconds bound the loop.
		for (int i = 0; i < 200 && ui.GetState() != 40; i++) {
			if (ui.panelView.renderer.controls() == PanelRenderer.PLAY_CONTROLS) {
				tap("提示");
				tap(ui.GetTiShiIndex(new int[20]) > 0 ? "出牌" : "不出");
			}
			Host.advance(1000);
		}
		int landlord = ui.GetDiZhuIndex();
		// The landlord's side won if the landlord has no cards left, so seat 0 won when that
		// matches whether seat 0 is the landlord.
		boolean won = (ui.GetCardCount(landlord) == 0) == (landlord == 0);
		assertEquals(40, ui.GetState());
		// Ten times the multiplier, signed by the outcome and doubled when seat 0 is the landlord:
		// a round lost as landlord at multiplier 3 costs 60.
		assertEquals(before + (won ? 10 : -10) * ui.GetBeiShu() * (landlord == 0 ? 2 : 1), ui.scoreData.loadScore());
		assertEquals(ui.scoreData.loadScore(), ui.scoreData.score);
		assertTrue(shadowOf(ui.game.effectPool).wasResourcePlayed(won ? R.raw.gamewin : R.raw.gameover));
		assertEquals(View.VISIBLE, ui.newButton.getVisibility());

		ui.newButton.performClick();
		Host.advance(2400);
		assertEquals(View.GONE, ui.newButton.getVisibility());
		assertEquals(17, ui.GetCardCount(0));
	}

	@Test
	public void restartDuringARoundCostsAHundredAndDealsAgain() {
		begin();
		int before = ui.scoreData.score;
		shadowOf(ui).clickMenuItem(R.id.begin);
		// Confirms the dialog raised by the second begin, and idling runs what the click posted;
		// the hand stays empty until the 3.1 s redeal.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before - 100, ui.scoreData.score);
		assertEquals(0, ui.GetCardCount(0));
		Host.advance(3100);
		assertEquals(17, ui.GetCardCount(0));
		assertEquals(20, ui.GetState());
	}

	@Test
	public void quitDuringARoundCostsAHundredAndBackAsksToExit() {
		begin();
		int before = ui.scoreData.score;
		shadowOf(ui).clickMenuItem(R.id.quit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before - 100, ui.scoreData.loadScore());
		// Robolectric only records the kill, so the activity can still take the back key
		// afterwards.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		ui.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aRefusedPlayPlaysTheWrongSoundAndChangesNothing() {
		beginAndBid();
		int count = ui.GetCardCount(0);
		byte[] hand = new byte[20];
		ui.GetCards(0, hand);
		// The highest and the lowest card differ in rank, so together they make no hand.
		RectF first = ui.panelView.renderer.handRect(0, count, false);
		RectF last = ui.panelView.renderer.handRect(count - 1, count, false);
		// The first card is touched 2 px in from its left edge and the last at its center; picked
		// is indexed by the card codes that GetCards wrote.
		touch(first.left + 2, first.centerY());
		touch(last.centerX(), last.centerY());
		assertTrue(ui.panelView.picked[hand[0]] && ui.panelView.picked[hand[count - 1]]);
		tap("出牌");

		assertTrue(shadowOf(ui.game.effectPool).wasResourcePlayed(R.raw.wrong));
		// After a refused play the count is unchanged, the turn stays at seat 0 and no play check
		// is set for the user.
		assertEquals(count, ui.GetCardCount(0));
		assertEquals(0, ui.GetWantChutIndex());
		assertFalse(ui.GetChuCheck(0));
	}
}
