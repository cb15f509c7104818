/*
 * Plays whole runs through Driver: play() starts from the menu, waits for GAME and clears enemies.
 * Each test then places props, enemies or the runner by hand and taps HUD points between frames.
 * paidForTest is static, so the tests that set it clear it in a finally.
 */
package com.selranor.yueranzhishang;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;

import cn.cmgame.billing.api.GameInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest extends Driver {
	@Test
	public void startLoadsTheLevelBehindTheLoadingBar() throws Exception {
		// The menu's player is kept here because starting the game puts a different one in
		// Sound.mp; the two asserts below could not both hold for one object.
		MediaPlayer menuMusic = Sound.mp;
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(MyCanvas.LOADING, MyCanvas.mainState);
		assertTrue(MyCanvas.loadingCount > 0);
		play();
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertFalse(Others.loadingFlag);
		assertEquals(MyCanvas.maxHp, MyCanvas.hp);
		// Started from the D-pad, before any touch: the menu track gives way to the game's.
		assertFalse(menuMusic.isPlaying());
		assertTrue(Sound.mp.isPlaying());
	}

	@Test
	public void tutorialSlidesFivePagesThenPlays() throws Exception {
		MyCanvas.caozuoFlag = true;
		MyCanvas.caozuoIndex = 0;
		MyCanvas.caozuoCount = 0;
		play();
		for (int page = 1; page < 5; page++) {
			tap(400, 240);
			// A tap starts the slide to the next page, and up to 40 frames run until caozuoIndex
			// reaches that page with caozuoCount back at 0.
			for (int i = 0; i < 40 && (MyCanvas.caozuoIndex != page || MyCanvas.caozuoCount != 0); i++) {
				frame();
			}
			assertEquals(page, MyCanvas.caozuoIndex);
			assertTrue(MyCanvas.caozuoFlag);
		}
		int x = Map.screenX;
		tap(400, 240);
		assertFalse(MyCanvas.caozuoFlag);
		frame();
		assertTrue(Map.screenX > x);
	}

	@Test
	public void runnerRunsJumpsTwiceAndFliesOnEnergy() throws Exception {
		play();
		int x = Map.screenX;
		int score = MyCanvas.score;
		frame();
		assertTrue(Map.screenX > x && MyCanvas.score > score);
		// 60,420 is the jump button: one tap jumps, a second double-jumps, and a press held for
		// two frames without release turns to flight, which spends hp.
		tap(60, 420);
		assertEquals(Actor.ACTION_JUMP, MyCanvas.actor.status);
		tap(60, 420);
		assertEquals(Actor.ACTION_DOUBLEJUMP, MyCanvas.actor.status);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 420, 0));
		frame();
		frame();
		assertEquals(Actor.ACTION_FLY, MyCanvas.actor.status);
		assertTrue(MyCanvas.hp < MyCanvas.maxHp);
		// Lift the finger: the held key is static and would outlive the test.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 420, 0));
	}

	@Test
	public void pickupGivesItsItemAndMessage() throws Exception {
		play();
		Prop prop = Prop.prop[0];
		// Placed 12 right of and 30 above the runner, the type 1 prop is caught in a single frame.
		prop.init(1, MyCanvas.actor.x + 12, MyCanvas.actor.y - 30);
		int bullets = MyCanvas.bulletNum;
		frame();
		assertFalse(prop.isAlive);
		assertTrue(prop.showMessage);
		assertEquals(bullets + 1, MyCanvas.bulletNum);
	}

	@Test
	public void enemyContactCostsEnergyAndBombKnocksOff() throws Exception {
		play();
		Enemy enemy = Enemy.enemy[0];
		// Type 0 at the runner's y plus 59 costs 96 hp; type 3 set level with the runner dies and
		// stops it dead.
		enemy.init(MyCanvas.actor.x + 12, MyCanvas.actor.y + 59, 0);
		frame();
		assertEquals(MyCanvas.maxHp - 96, MyCanvas.hp);
		assertEquals(Actor.ACTION_HURT, MyCanvas.actor.status);
		enemy.init(MyCanvas.actor.x + 12, 0, 3);
		enemy.y = MyCanvas.actor.y;
		frame();
		assertFalse(enemy.isAlive);
		assertEquals(Actor.ACTION_BANG, MyCanvas.actor.status);
		assertEquals(0, MyCanvas.actor.speedX);
	}

	@Test
	public void fireSpendsABulletThatKillsTheEnemyAhead() throws Exception {
		play();
		Enemy enemy = Enemy.enemy[0];
		enemy.init(MyCanvas.actor.x + 300, MyCanvas.actor.y - 100, 0);
		int bullets = MyCanvas.bulletNum;
		// The enemy sits 300 ahead and 100 above; 740,420 fires one bullet, which is given up to
		// 20 frames to hit.
		tap(740, 420);
		assertEquals(bullets - 1, MyCanvas.bulletNum);
		for (int i = 0; i < 20 && enemy.isAlive; i++) {
			frame();
		}
		assertFalse(enemy.isAlive);
		assertTrue(Effect.effect[0].isAlive);
		// A shot almost straight up that misses leaves the screen and frees its slot.
		enemy.init(MyCanvas.actor.x + MyCanvas.actor.width / 2 + 1, MyCanvas.actor.y - 400, 0);
		tap(740, 420);
		// Enemies are cleared right after the shot so nothing can stop it, and 40 frames let it
		// leave the screen.
		clearEnemies();
		for (int i = 0; i < 40; i++) {
			frame();
		}
		for (Bullet bullet : Bullet.bullet) {
			assertFalse(bullet.isAlive);
		}
	}

	@Test
	public void shopGrantsNothingUnpaidAndTheItemWhenPaid() throws Exception {
		play();
		MyCanvas.hp = 50;
		// Unpaid, doBilling answers code 2 and the 235,445 button changes nothing. Paid, 291 adds
		// and saves 10 bullets, 235 refills hp and 459 sets fastFlag.
		tap(235, 445);
		assertEquals(50, MyCanvas.hp);
		assertFalse(MyCanvas.buyFlag);
		GameInterface.paidForTest = true;
		try {
			int bullets = MyCanvas.bulletNum;
			tap(291, 445);
			assertEquals(bullets + 10, MyCanvas.bulletNum);
			assertEquals(bullets + 10, Others.getBullet());
			tap(235, 445);
			assertEquals(MyCanvas.maxHp, MyCanvas.hp);
			tap(459, 445);
			assertTrue(Prop.fastFlag);
		} finally {
			GameInterface.paidForTest = false;
		}
	}

	@Test
	public void fallAsksToReviveWhichNeedsPaymentOrEndsTheRun() throws Exception {
		play();
		// y 700 drops the runner out of the level in one frame and raises the revive prompt;
		// 290,330 revives only when paid, and 500,330 declines into GAMEFAIL.
		MyCanvas.actor.y = 700;
		frame();
		assertTrue(MyCanvas.askRevive);
		tap(290, 330);
		assertTrue(MyCanvas.askRevive);
		GameInterface.paidForTest = true;
		try {
			tap(290, 330);
		} finally {
			GameInterface.paidForTest = false;
		}
		assertFalse(MyCanvas.askRevive);
		assertTrue(Prop.powerupFlag);
		MyCanvas.actor.y = 700;
		frame();
		tap(500, 330);
		assertFalse(MyCanvas.askRevive);
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
	}

	@Test
	public void gameOverRanksTheScoreOnceThenRetries() throws Exception {
		Others.sp.edit().putInt("paper0", 2000).putInt("paper1", 100).commit();
		play();
		MyCanvas.actor.y = 700;
		frame();
		// 1234 ranks second under the seeded 2000, pushing 100 to paper2; closing the quit prompt
		// at 400,330 leaves paper2 at 100, so the score is ranked only once.
		MyCanvas.score = 1234;
		tap(500, 330);
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
		assertEquals(1234, Others.sp.getInt("paper1", 0));
		assertEquals(100, Others.sp.getInt("paper2", 0));
		tap(750, 455);
		assertEquals(MyCanvas.MenuQuit, MyCanvas.gameMenuState);
		tap(400, 330);
		assertEquals(MyCanvas.GAMEFAIL, MyCanvas.mainState);
		assertEquals(100, Others.sp.getInt("paper2", 0));
		tap(50, 455);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		assertFalse(MyCanvas.failFlag);
	}

	@Test
	public void gameMenuContinuesShowsHelpAndQuitsOnConfirm() throws Exception {
		play();
		// 30,30 opens the game menu, whose rows at y 150, 210 and 270 expect continue, help and
		// quit; in the quit prompt 330 goes back and 250 confirms.
		tap(30, 30);
		assertEquals(MyCanvas.GAMEMENU, MyCanvas.mainState);
		tap(400, 150);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
		tap(30, 30);
		tap(400, 210);
		assertEquals(MyCanvas.MenuHelp, MyCanvas.gameMenuState);
		tap(750, 455);
		tap(400, 270);
		assertEquals(MyCanvas.MenuQuit, MyCanvas.gameMenuState);
		tap(400, 330);
		assertEquals(MyCanvas.MenuOpen, MyCanvas.gameMenuState);
		tap(400, 270);
		tap(400, 250);
		assertEquals(MyCanvas.MAINMENU, MyCanvas.mainState);
	}

	@Test
	public void leavingPausesAndATouchResumes() throws Exception {
		play();
		app.pause();
		assertEquals(MyCanvas.PAUSE, MyCanvas.mainState);
		app.resume();
		// Resume alone keeps PAUSE through a frame; only the touch at 400,240 brings back GAME.
		frame();
		assertEquals(MyCanvas.PAUSE, MyCanvas.mainState);
		tap(400, 240);
		assertEquals(MyCanvas.GAME, MyCanvas.mainState);
	}
}
