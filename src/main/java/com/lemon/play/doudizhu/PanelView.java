/*
 * Runs each round on the main-thread handler: startDeal clears pending work and starts dealTask,
 * which deals one card per 40 ms until MainUI's PutCard returns false. nextTurn then decides after
 * every move: it scores a finished round, waits for the user's taps, or posts computerTask, whose
 * move again ends in nextTurn. Touches pick cards and press the drawn controls; a released control
 * goes to tapped, which sends the choice to MainUI and, when it is accepted, calls nextTurn.
 */
package com.lemon.play.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.publish.GameSettings;

import java.util.Arrays;
import java.util.Random;

/** The game table: deals, runs the bidding and the play with the two computer seats, and takes the user's taps. */
public class PanelView extends View {
	private static final int DEAL_INTERVAL = 40;
	private static final int TURN_DELAY = 800;
	// Voice keys by hand type (GetChuType); singles and pairs add the card's rank.
	private static final int[] VOICES = { 42, 1, 16, 29, 30, 31, 36, 37, 34, 34, 34, 32, 33, 35, 40 };
	public PanelRenderer renderer;
	/**
	 * Selection flags by card byte, read by the renderer to raise cards; cleared on each deal and
	 * after each accepted play, pass or hint.
	 */
	final boolean[] picked = new boolean[54];
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private final Runnable dealTask = new Runnable() {
		@Override
		public void run() {
			if (MainUI.instance.PutCard()) {
				handler.postDelayed(this, DEAL_INTERVAL);
				invalidate();
			} else {
				nextTurn();
			}
		}
	};
	private final Runnable computerTask = new Runnable() {
		@Override
		public void run() {
			computerMove();
		}
	};

	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new PanelRenderer(this);
	}

	public void resetBoard() {
		MainUI.instance.Clear();
		startDeal(300);
	}

	public void startDeal(int delay) {
		MainUI ui = MainUI.instance;
		// Drops every pending deal step and computer move, so a redeal does not let the old
		// round's tasks act on the new one.
		handler.removeCallbacksAndMessages(null);
		Arrays.fill(picked, false);
		ui.newButton.setVisibility(View.GONE);
		ui.InitData();
		ui.SetState(10);
		handler.postDelayed(dealTask, delay);
		invalidate();
	}

	private void computerMove() {
		MainUI ui = MainUI.instance;
		int state = ui.GetState(), seat = ui.GetWantChutIndex();
		// All three have bid: with no landlord the cards are dealt again, otherwise DaDi is
		// called.
		if (state == 20 && ui.GetQiangCheck(0) && ui.GetQiangCheck(1) && ui.GetQiangCheck(2)) {
			if (ui.GetDiZhuIndex() == -1) {
				startDeal(300);
				return;
			}
			ui.DaDi();
		} else if (state == 20 && seat > 0) {
			speak(seat, ui.QiangDiZhu() ? 38 : 39);
		} else if (state == 30 && seat > 0) {
			played(seat, ui.ChuPai());
		}
		nextTurn();
	}

	/** After each move: ends the round, waits for the user, or lets the next computer seat move after a delay. */
	private void nextTurn() {
		MainUI ui = MainUI.instance;
		int state = ui.GetState(), seat = ui.GetWantChutIndex();
		invalidate();
		if (state == 40) {
			int landlord = ui.GetDiZhuIndex();
			// The user wins when the last seat to act and the user are both the landlord or both
			// not; landlord 1 with last seat 2 is a win for the user.
			boolean won = (ui.GetJustOperaterIndex() == landlord) == (landlord == 0);
			ui.game.playEffect(won ? 5 : 6);
			// Example: BeiShu 3 and a winning user as landlord add 10 × 3 × 2 = 60; the field is
			// then reread, as addScore does not change it.
			ui.scoreData.addScore((won ? 10 : -10) * ui.GetBeiShu() * (landlord == 0 ? 2 : 1));
			ui.scoreData.score = ui.scoreData.loadScore();
			ui.newButton.setVisibility(View.VISIBLE);
		} else if (state == 30 && seat == 0) {
			if (ui.PeopleCanChu() == 0) {
				handler.post(ui.nopaiAnimationTask);
			}
		} else if (state == 30 || state == 20 && (seat != 0 || ui.GetQiangCheck(0))) {
			handler.postDelayed(computerTask, TURN_DELAY);
		}
	}

	private boolean manVoice(int seat) {
		GameSettings game = MainUI.instance.game;
		return seat == 0 ? game.selfManVoice : seat == 1 ? game.rightManVoice : game.leftManVoice;
	}

	private void speak(int seat, int key) {
		if (manVoice(seat)) {
			MainUI.instance.game.playManVoice(key);
		} else {
			MainUI.instance.game.playWomanVoice(key);
		}
	}

	/** Sounds and animations for a seat's play of count cards (0: a pass). */
	private void played(int seat, int count) {
		MainUI ui = MainUI.instance;
		boolean man = manVoice(seat);
		if (count == 0) {
			int line = 1 + random.nextInt(4);
			if (man) {
				ui.game.playManBuyao(line);
			} else {
				ui.game.playWomanBuyao(line);
			}
			return;
		}
		ui.game.playEffect(3);
		int type = ui.GetChuType(seat);
		byte[] cards = new byte[20];
		ui.GetChuCards(seat, cards);
		// Bytes below 52 give four cards to a rank (13 gives 3); 52 and 53 give 13 and 14.
		int rank = cards[0] < 52 ? cards[0] / 4 : cards[0] - 39;
		if (type > 2 && !ui.GetJustChuIsFirst()) {
			if (man) {
				ui.game.playRandomManDani();
			} else {
				ui.game.playRandomWomanDani();
			}
		} else {
			// Singles and pairs add the rank: type 1 with card 13 speaks key 1 + 3 = 4.
			speak(seat, type <= 2 ? VOICES[type] + rank : VOICES[type]);
		}
		if (type >= 13) {
			handler.post(ui.showCardAnimationTask);
		} else if (type >= 8 && type <= 10) {
			handler.post(ui.planeAnimationTask);
		}
	}

	private void tapped(String control) {
		MainUI ui = MainUI.instance;
		byte[] hand = new byte[20];
		ui.GetCards(0, hand);
		if (control.equals("提示")) {
			if (ui.GetTiShi()) {
				int[] positions = new int[20];
				int count = ui.GetTiShiIndex(positions);
				Arrays.fill(picked, false);
				for (int i = 0; i < count; i++) {
					// The hint positions index the hand, so they are mapped to card bytes first.
					picked[hand[positions[i]]] = true;
				}
				ui.game.playEffect(2);
			}
			invalidate();
			return;
		}
		if (control.equals("出牌")) {
			byte[] selection = new byte[20];
			int count = 0;
			for (int i = 0; i < ui.GetCardCount(0); i++) {
				if (picked[hand[i]]) {
					selection[count++] = hand[i];
				}
			}
			ui.SetSelPokers(selection, count);
			// An empty selection is not sent; a 0 from ChuPai2 counts as refused, sounds effect 4
			// and keeps both the selection and the turn.
			count = count == 0 ? 0 : ui.ChuPai2();
			if (count == 0) {
				ui.game.playEffect(4);
				return;
			}
			Arrays.fill(picked, false);
			played(0, count);
		} else if (control.equals("不出")) {
			if (!ui.ChuPai2_Guo()) {
				ui.game.playEffect(4);
				return;
			}
			Arrays.fill(picked, false);
			played(0, 0);
		} else {
			boolean bid = control.equals("抢地主");
			ui.QiangDiZhu2(bid);
			speak(0, bid ? 38 : 39);
		}
		nextTurn();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A control under the finger takes the touch; otherwise a card under it toggles at
			// once on ACTION_DOWN.
			renderer.pressed = renderer.controlAt(event.getX(), event.getY());
			int card = renderer.pressed < 0 ? renderer.cardAt(event.getX(), event.getY()) : -1;
			if (card >= 0) {
				picked[card] = !picked[card];
				MainUI.instance.game.playEffect(2);
			}
			invalidate();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int control = renderer.pressed;
			renderer.pressed = -1;
			invalidate();
			// Fires only when the finger lifts on the control it went down on; a cancel just
			// clears the highlight.
			if (action == MotionEvent.ACTION_UP && control >= 0 && control == renderer.controlAt(event.getX(), event.getY())) {
				tapped(renderer.controls()[control]);
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas);
	}
}
