/*
 * Draws the whole table from MainUI's game state and answers PanelView's hit tests with the same
 * geometry, so what is drawn is what a touch finds. setBounds must come before loadCardImages,
 * because card sizes derive from the bounds and every layout step derives from the card size.
 * Until the card images are loaded, draw stops after the background and controls() offers nothing.
 * One Paint and one card buffer serve all drawing steps, so each step sets the colour, alignment
 * and style it needs.
 */
package com.lemon.play.doudizhu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import net.uuapps.play.doudizhu.R;

/** Draws the table (background, hands, plays, bottom cards, score line, drawn controls) and finds what a touch hits. */
public class PanelRenderer {
	/**
	 * PanelView.tapped acts on these exact strings; the index controlAt returns is a position in
	 * the array controls() gives.
	 */
	static final String[] BID_CONTROLS = { "抢地主", "不抢" };
	static final String[] PLAY_CONTROLS = { "不出", "提示", "出牌" };
	private static final String[] NO_CONTROLS = {};
	/**
	 * Tables for bgIndex 0 to 3; any other index loads the title image.
	 */
	private static final int[] TABLES = { R.drawable.bg0, R.drawable.bg1, R.drawable.bg2, R.drawable.bg3 };
	// Card height as a share of the screen's shorter side for game.viewCardIndex 0 (small), 1, 2 (large).
	private static final float[] CARD_SIZES = { 0.22f, 0.26f, 0.30f };
	/**
	 * Card bytes 0 to 53 index the face images and 54 the back, hence totalCount 55.
	 */
	private static final int BACK = 54;
	public int loadedCount;
	public int totalCount = 55;
	int pressed = -1;
	private final PanelView view;
	private final Rect bounds = new Rect();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final byte[] buffer = new byte[20];
	private Bitmap background;
	private Bitmap[] images;
	private int cardWidth;
	private int cardHeight;

	public PanelRenderer(PanelView view) {
		this.view = view;
	}

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	public void loadBackground() {
		int index = MainUI.instance.game.bgIndex;
		background = BitmapFactory.decodeResource(view.getResources(), index < 0 || index > 3 ? R.drawable.bg_title : TABLES[index]);
		view.postInvalidate();
	}

	public void loadCardImages() {
		Resources resources = view.getResources();
		// Clamped, so an index of 5 uses the large size and -1 the small one.
		int size = Math.max(0, Math.min(2, MainUI.instance.game.viewCardIndex));
		int height = (int) (Math.min(bounds.width(), bounds.height()) * CARD_SIZES[size]);
		// Example: a 1920 by 1080 screen at size 1 gives height 280 (1080 × 0.26, truncated) and
		// width 200.
		int width = height * 5 / 7;
		// Filled aside and assigned only at the end, so draw never sees a partly loaded set.
		Bitmap[] loaded = new Bitmap[totalCount];
		loadedCount = 0;
		for (int i = 0; i < totalCount; i++) {
			int id = i == BACK ? R.drawable.card_back : resources.getIdentifier("card" + i, "drawable", view.getContext().getPackageName());
			loaded[i] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), width, height, true);
			loadedCount++;
			MainUI.instance.updateLoadProgress();
		}
		cardWidth = width;
		cardHeight = height;
		images = loaded;
		view.postInvalidate();
	}

	private float margin() {
		return cardHeight / 12f;
	}

	private float handTop() {
		return bounds.bottom - cardHeight - margin();
	}

	/** Where the user's card at index (of count) is drawn; a picked card is raised. */
	RectF handRect(int index, int count, boolean raised) {
		// Overlap step: at most half a card, less when the row would not fit. With width 1920,
		// cardWidth 200 and a margin of about 23, 17 cards get 100 px and 20 cards about 88 px; a
		// single card needs no step, which also avoids dividing by zero.
		float step = count < 2 ? 0 : Math.min(cardWidth / 2f, (bounds.width() - 2 * margin() - cardWidth) / (count - 1));
		float left = bounds.centerX() - (cardWidth + step * (count - 1)) / 2 + index * step;
		float top = handTop() - (raised ? cardHeight / 5f : 0);
		return new RectF(left, top, left + cardWidth, top + cardHeight);
	}

	/** The card byte of the user's card under (x, y), or -1. */
	int cardAt(float x, float y) {
		MainUI ui = MainUI.instance;
		int count = ui.GetCardCount(0);
		ui.GetCards(0, buffer);
		// Searched from the last card, which is drawn on top, so the visible card wins where cards
		// overlap.
		for (int i = count - 1; i >= 0; i--) {
			if (handRect(i, count, view.picked[buffer[i]]).contains(x, y)) {
				return buffer[i];
			}
		}
		return -1;
	}

	/** The drawn controls the user has now. */
	String[] controls() {
		MainUI ui = MainUI.instance;
		int state = ui.GetState();
		// No controls before the images load or while another seat is to act.
		if (images == null || ui.GetWantChutIndex() != 0) {
			return NO_CONTROLS;
		}
		// Bid controls only in state 20 before seat 0 has bid.
		if (state == 20 && !ui.GetQiangCheck(0)) {
			return BID_CONTROLS;
		}
		return state == 30 ? PLAY_CONTROLS : NO_CONTROLS;
	}

	RectF controlRect(int index, int count) {
		float width = cardWidth * 1.3f, height = cardHeight / 3f, gap = width / 4;
		// The row is centred: three controls at cardWidth 200 are 260 wide with gaps of 65,
		// spanning 910.
		float left = bounds.centerX() - (count * width + (count - 1) * gap) / 2 + index * (width + gap);
		// Placed above the raised-card line with a margin, so raised cards do not cover the
		// controls.
		float top = handTop() - cardHeight / 5f - margin() - height;
		return new RectF(left, top, left + width, top + height);
	}

	int controlAt(float x, float y) {
		int count = controls().length;
		for (int i = 0; i < count; i++) {
			if (controlRect(i, count).contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	public void draw(Canvas canvas) {
		MainUI ui = MainUI.instance;
		if (background != null) {
			canvas.drawBitmap(background, null, bounds, null);
		}
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		if (ui.game.bgIndex == -1) {
			paint.setTextSize(bounds.height() / 6f);
			canvas.drawText(view.getResources().getString(R.string.app_name), bounds.centerX(), bounds.centerY(), paint);
			return;
		}
		Bitmap[] cards = images;
		if (cards == null) {
			return;
		}
		int state = ui.GetState(), landlord = ui.GetDiZhuIndex(), want = ui.GetWantChutIndex();
		float m = margin(), smallWidth = cardWidth * 0.6f, smallHeight = cardHeight * 0.6f;
		paint.setTextSize(cardHeight / 5f);
		// The bottom three cards show from state 10 on, as backs until state 30.
		if (state >= 10) {
			ui.GetDiCards(buffer);
			for (int i = 0; i < 3; i++) {
				// Right of MainUI's banner, which lies at the top left, as wide as the screen's height.
				float left = bounds.left + bounds.height() + m + i * (smallWidth + m);
				drawCard(canvas, cards[state >= 30 ? buffer[i] : BACK], left, m, smallWidth, smallHeight);
			}
		}
		for (int seat = 1; seat < 3; seat++) {
			// Seat 2 sits at the left edge and seat 1 at the right, 2.8 text heights below the top
			// margin.
			float left = seat == 2 ? m : bounds.right - m - smallWidth, top = m + paint.getTextSize() * 2.8f;
			if (state >= 10) {
				drawCard(canvas, cards[BACK], left, top, smallWidth, smallHeight);
				paint.setTextAlign(Paint.Align.CENTER);
				drawText(canvas, String.valueOf(ui.GetCardCount(seat)), left + smallWidth / 2, top + smallHeight / 2);
			}
			if (want == seat && (state == 20 || state == 30)) {
				// The shared paint goes back to fill and white afterwards, as the later steps
				// expect.
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(m / 2);
				paint.setColor(Color.YELLOW);
				canvas.drawRect(left - m / 2, top - m / 2, left + smallWidth + m / 2, top + smallHeight + m / 2, paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
			}
			drawRole(canvas, seat, landlord, left + smallWidth / 2, top + smallHeight + m + paint.getTextSize() / 2);
			// Seat 2's shown cards start right of its stack; seat 1's end left of its stack.
			drawShown(canvas, cards, seat, state, seat == 2 ? left + smallWidth + 2 * m : left - 2 * m, top, seat == 2 ? 1 : -1);
		}
		String[] controls = controls();
		// Used for its vertical position only, which is the same for any count, so the score lines
		// and seat 0's play sit right even with no controls.
		RectF controlRow = controlRect(0, 1);
		paint.setTextAlign(Paint.Align.RIGHT);
		drawText(canvas, "积分 " + ui.scoreData.score, bounds.right - m, controlRow.centerY() - paint.getTextSize() * 0.6f);
		drawText(canvas, "倍数 " + ui.GetBeiShu(), bounds.right - m, controlRow.centerY() + paint.getTextSize() * 0.6f);
		drawShown(canvas, cards, 0, state, bounds.centerX(), controlRow.top - m - smallHeight, 0);
		drawRole(canvas, 0, landlord, m + smallWidth / 2, controlRow.centerY());
		int count = ui.GetCardCount(0);
		ui.GetCards(0, buffer);
		for (int i = 0; i < count; i++) {
			// Drawn in hand order so each card overlaps the one before, matching cardAt's reverse
			// search.
			canvas.drawBitmap(cards[buffer[i]], null, handRect(i, count, view.picked[buffer[i]]), null);
		}
		for (int i = 0; i < controls.length; i++) {
			RectF rect = controlRect(i, controls.length);
			paint.setColor(i == pressed ? 0xFFE65100 : 0xFFFFC107);
			canvas.drawRoundRect(rect, m, m, paint);
			paint.setColor(0xFF3E2723);
			paint.setTextAlign(Paint.Align.CENTER);
			drawText(canvas, controls[i], rect.centerX(), rect.centerY());
		}
	}

	private void drawCard(Canvas canvas, Bitmap card, float left, float top, float width, float height) {
		canvas.drawBitmap(card, null, new RectF(left, top, left + width, top + height), null);
	}

	/** Draws text vertically centred on y with the paint's alignment. */
	private void drawText(Canvas canvas, String text, float x, float y) {
		// Shifts the baseline by half of ascent plus descent: with ascent -40 and descent 10, text
		// for y = 100 is drawn at 115.
		canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
	}

	private void drawRole(Canvas canvas, int seat, int landlord, float x, float y) {
		// No roles are shown before a landlord is set (index below 0).
		if (landlord >= 0) {
			paint.setColor(seat == landlord ? Color.YELLOW : Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			drawText(canvas, seat == landlord ? "地主" : "农民", x, y);
			paint.setColor(Color.WHITE);
		}
	}

	/** Draws the seat's bid or its play or pass in this trick; align -1 ends at x, 0 centres on x, 1 starts at x. */
	private void drawShown(Canvas canvas, Bitmap[] cards, int seat, int state, float x, float top, int align) {
		MainUI ui = MainUI.instance;
		String text = null;
		float width = cardWidth * 0.6f, height = cardHeight * 0.6f;
		if (state == 20 && ui.GetQiangCheck(seat)) {
			text = ui.GetIsQiang(seat) ? "抢地主" : "不抢";
		} else if (state >= 30 && ui.GetChuCheck(seat)) {
			int count = ui.GetChuCards(seat, buffer);
			// Cards fan out by a third of their width: 4 cards of width 120 span 240, so with
			// align -1 and x 1000 they start at 760.
			float step = width / 3, span = width + step * (count - 1);
			float left = align < 0 ? x - span : align == 0 ? x - span / 2 : x;
			for (int i = 0; i < count; i++) {
				drawCard(canvas, cards[buffer[i]], left + i * step, top, width, height);
			}
			text = count == 0 ? "不出" : null;
		}
		if (text != null) {
			paint.setTextAlign(align < 0 ? Paint.Align.RIGHT : align == 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
			drawText(canvas, text, x, top + height / 2);
		}
	}
}
