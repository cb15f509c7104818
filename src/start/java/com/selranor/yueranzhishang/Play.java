package com.selranor.yueranzhishang;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the real MyActivity in Robolectric, the app's host, and plays the script given
 * as -Dplay (tap X Y, hold X Y MS, key NAME, wait MS, pause, resume, shot NAME, ok, cancel).
 * MyCanvas's own thread runs the game. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private ActivityController<MyActivity> app;
	private Dialog shown;

	@Test
	public void play() throws Exception {
		app = Device.launch();
		SurfaceView view = MyActivity.canvas;
		Device.showSurface(view, true);
		String[] s = System.getProperty("play", "wait 1000 shot menu").trim().split("\\s+");
		for (int i = 0; i < s.length; i++) {
			switch (s[i]) {
			case "tap":
				touch(view, s[++i], s[++i], 100);
				break;
			case "hold":
				touch(view, s[++i], s[++i], Integer.parseInt(s[++i]));
				break;
			case "key":
				key(s[++i]);
				break;
			case "wait":
				idle(Integer.parseInt(s[++i]));
				break;
			case "pause":
				app.pause();
				break;
			case "resume":
				app.resume();
				break;
			case "shot":
				Device.save(s[++i]);
				System.out.println("shot target/" + s[i] + ".png");
				break;
			case "ok":
			case "cancel":
				((AlertDialog) shown).getButton(s[i].equals("ok") ? AlertDialog.BUTTON_POSITIVE
						: AlertDialog.BUTTON_NEGATIVE).performClick();
				idle(100);
				break;
			default:
				throw new IllegalArgumentException("unknown step " + s[i]);
			}
		}
		MyCanvas.runningFlag = false;
		((MyCanvas) view).thread.join(1000);
	}

	private void touch(SurfaceView view, String x, String y, int ms) {
		long t = SystemClock.uptimeMillis();
		float fx = Float.parseFloat(x);
		float fy = Float.parseFloat(y);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		idle(ms);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, fx, fy, 0));
		idle(100);
	}

	private void key(String name) {
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + (name.equals("center") ? "DPAD_CENTER"
				: name.equals("back") ? "BACK" : "DPAD_" + name).toUpperCase());
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle(100);
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(100);
	}

	/** Real time passes while the game thread runs; the UI thread handles what was posted to it. */
	private void idle(int ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != shown && latest != null && latest.isShowing()) {
				shown = latest;
				System.out.println("dialog: " + shadowOf((AlertDialog) latest).getTitle() + " / "
						+ shadowOf((AlertDialog) latest).getMessage());
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
