package com.lemon.play.doudizhu;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import net.uuapps.play.doudizhu.R;

/** Settings: card size, table, each seat's voice and the sound effects, kept in the default preferences. */
public class TestPreferenctScreenActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
