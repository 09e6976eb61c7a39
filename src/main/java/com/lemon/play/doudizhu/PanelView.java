package com.lemon.play.doudizhu;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON: the game table; to be completed. */
public class PanelView extends View {
	public PanelRenderer renderer;

	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new PanelRenderer(this);
	}

	public void resetBoard() {
	}

	public void startDeal(int delay) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas);
	}
}
