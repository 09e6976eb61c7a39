/*
 * Reads the score stored under "score" in MainUI.prefsName and adds to it; addScore commits at
 * once but leaves the score field unchanged, so callers reload it.
 */
package com.lemon.publish;

import android.content.Context;
import android.content.SharedPreferences;

import com.lemon.play.doudizhu.MainUI;

/** The user's score, kept in the game's SharedPreferences under "score". */
public class ScoreData {
	public int score;
	private final SharedPreferences sharedPrefs;

	public ScoreData(Context context) {
		sharedPrefs = context.getSharedPreferences(MainUI.prefsName, Context.MODE_PRIVATE);
	}

	public int loadScore() {
		return sharedPrefs.getInt("score", 0);
	}

	public void addScore(int delta) {
		sharedPrefs.edit().putInt("score", loadScore() + delta).commit();
	}
}
