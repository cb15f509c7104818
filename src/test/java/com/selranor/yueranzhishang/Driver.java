package com.selranor.yueranzhishang;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Launches MyActivity on the start's device and runs the game a frame at a time, as MyCanvas.run
 * does, with touches and keys between frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Driver {
	ActivityController<MyActivity> app;
	MyCanvas view;

	@Before
	public void launch() {
		// The game's state is static and outlives a test: each test starts from a fresh canvas.
		MyActivity.canvas = null;
		MyCanvas.startGame = true;
		MyCanvas.pointMainMenu = 0;
		MyCanvas.caozuoFlag = false;
		MyCanvas.askRevive = false;
		app = Device.launch();
		view = MyActivity.canvas;
		Device.showSurface(view, false);
	}

	void frame() {
		SurfaceHolder holder = view.getHolder();
		Canvas c = holder.lockCanvas();
		view.g.setCanvas(c);
		MyCanvas.input();
		MyCanvas.update();
		view.paint(view.g);
		holder.unlockCanvasAndPost(c);
	}

	void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	void key(int code) {
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frame();
	}

	/** Starts a run from the main menu and lets the runner land, with no enemy about. */
	void play() throws InterruptedException {
		tap(413, 450);
		for (int i = 0; i < 1000 && MyCanvas.mainState != MyCanvas.GAME; i++) {
			frame();
			Thread.sleep(5);
		}
		for (int i = 0; i < 50 && Actor.fall != 0; i++) {
			frame();
		}
		clearEnemies();
	}

	static void clearEnemies() {
		for (Enemy e : Enemy.enemy) {
			e.isAlive = false;
		}
	}
}
