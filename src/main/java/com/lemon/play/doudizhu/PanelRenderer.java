package com.lemon.play.doudizhu;

import android.graphics.Canvas;

/** SKELETON: draws the table; to be completed. */
public class PanelRenderer {
	public int loadedCount;
	public int totalCount = 55;
	private final PanelView view;

	public PanelRenderer(PanelView view) {
		this.view = view;
	}

	public void setBounds(int left, int top, int right, int bottom) {
	}

	public void loadBackground() {
	}

	public void loadCardImages() {
		loadedCount = totalCount;
		MainUI.instance.updateLoadProgress();
	}

	public void draw(Canvas canvas) {
	}
}
