/*
 * Checks the main menu through Driver's frame-stepped taps and keys: the launch state and its
 * music, cycling and picking entries, the ranking, help and about screens with their back button
 * at 750,455, the music icon in the menu and in play, and the exit dialog. Tests read MyCanvas's
 * static fields, Sound and the posted frame.
 */
package com.selranor.yueranzhishang;

import android.app.AlertDialog;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MenuTest extends Driver {
	@Test
	public void launchStartsBillingAndShowsMenuWithMusic() {
		assertNotNull(MyActivity.cb);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
		assertTrue(Sound.musicStartFlag);
		assertTrue(Sound.mp.isPlaying());
		// Launched again in the same process, the activity takes over the canvas.
		app.pause().stop().destroy();
		// MyActivity.canvas is not cleared before this second launch, so the assertion needs the
		// existing view to be moved into the new activity's content.
		ViewGroup content = Device.launch().get().findViewById(android.R.id.content);
		assertEquals(view, content.getChildAt(0));
	}

	@Test
	public void arrowsCycleTheEntriesAndCentrePicks() {
		// Tapping 520,450 moves the entry from 0 to 1, and two left presses then expect 4, so
		// stepping back past 0 wraps to the last entry.
		tap(520, 450);
		assertEquals(1, MyCanvas.pointMainMenu);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(4, MyCanvas.pointMainMenu);
		// This tap at x 200 steps back once, from 4 to 3, and the centre key opens entry 3 as
		// ABOUT.
		tap(200, 450);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.ABOUT, MyCanvas.mainState);
	}

	@Test
	public void musicIconTurnsMusicOffAndOn() throws Exception {
		tap(30, 30);
		assertFalse(Sound.musicStartFlag);
		assertFalse(Sound.mp.isPlaying());
		tap(30, 30);
		assertTrue(Sound.mp.isPlaying());
		play();
		tap(770, 30);
		assertFalse(Sound.mp.isPlaying());
		tap(770, 30);
		assertTrue(Sound.mp.isPlaying());
	}

	@Test
	public void rankingShowsSavedScoresAndBackReturns() {
		// Only the first two slots are seeded, so the third reads 0 once the ranking screen loads
		// the table.
		Others.sp.edit().putInt("paper0", 900).putInt("paper1", 40).commit();
		tap(520, 450);
		tap(413, 450);
		assertEquals(MyCanvas.RANKING, MyCanvas.mainState);
		assertEquals(900, MyCanvas.topScore[0]);
		assertEquals(40, MyCanvas.topScore[1]);
		assertEquals(0, MyCanvas.topScore[2]);
		tap(750, 455);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void helpIsTitledWithTheHelpRowAndBackReturns() {
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.HELP, MyCanvas.mainState);
		// m0's rows are 50 high, in menu order: help is row 2.
		assertEquals(MyCanvas.mainmenu[0].getPixel(2, 102), Device.posted.getPixel(344, 58));
		tap(750, 455);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void aboutShowsAndBackReturns() {
		tap(200, 450);
		tap(200, 450);
		tap(413, 450);
		assertEquals(MyCanvas.ABOUT, MyCanvas.mainState);
		tap(750, 455);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void exitAsksAndCancelStays() {
		key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the cancel click dismiss the dialog before isShowing is
		// read.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
		assertFalse(app.get().isFinishing());
		// One step back from entry 0 wraps to 4, and picking it raises a new exit dialog.
		tap(200, 450);
		tap(413, 450);
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		// Quitting through killProcesses finishes the activity and ends the game's own process.
		app.get().killProcesses();
		assertTrue(app.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
