/*
 * Changes four settings through the real preference screen and checks that MainUI applies them
 * when the result comes back and that a later start reads them again. The screen is built from the
 * intent that MainUI started, so it sees the same extras. receiveResult then delivers the OK
 * result the system would.
 */
package com.lemon.play.doudizhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import net.uuapps.play.doudizhu.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void changedSettingsAreLoadedAndSavedOnReturn() {
		Host.prepare();
		Host.returningPlayer();
		MainUI ui = Host.start();
		shadowOf(ui).clickMenuItem(R.id.action_settings);
		ShadowActivity.IntentForResult started = shadowOf(ui).getNextStartedActivityForResult();
		assertEquals(TestPreferenctScreenActivity.class.getName(), started.intent.getComponent().getClassName());

		TestPreferenctScreenActivity settings = Robolectric.buildActivity(TestPreferenctScreenActivity.class,
				started.intent).setup().get();
		((ListPreference) settings.findPreference("iViewCardIndex")).setValue("2");
		((ListPreference) settings.findPreference("iBgIndex")).setValue("3");
		((ListPreference) settings.findPreference("self")).setValue("1");
		((CheckBoxPreference) settings.findPreference("shengyin")).setChecked(false);
		settings.finish();
		shadowOf(ui).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

		assertEquals(2, ui.game.viewCardIndex);
		// After the card style changes, every card image must be loaded by the time the result
		// returns.
		assertEquals(ui.panelView.renderer.totalCount, ui.panelView.renderer.loadedCount);
		// The game keeps bgIndex at -1 even though iBgIndex is stored as 3.
		assertEquals(-1, ui.game.bgIndex);
		assertEquals(3, ui.getSharedPreferences(MainUI.prefsName, 0).getInt("iBgIndex", 0));

		ui.finish();
		// A second start in the same process reads the stored choices: self=1 turns off the
		// own-voice flag, and unchecking shengyin turns off sound effects.
		MainUI next = Host.start();
		assertEquals(2, next.game.viewCardIndex);
		assertFalse(next.game.selfManVoice);
		assertFalse(next.game.playSoundEffects);
	}
}
