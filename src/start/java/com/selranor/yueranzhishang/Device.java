package com.selranor.yueranzhishang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's part, shared by the start and the tests; not the game's code. Robolectric hosts
 * the app: this gives it an 800x480 surface whose holder hands out a canvas over a bitmap (fresh
 * state on each lock, as a real surface does) and media that MediaPlayer can open, at a
 * usual music volume.
 */
public class Device {
	static final int W = 800;
	static final int H = 480;
	static volatile Bitmap posted = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		private final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		private final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			posted = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** Launches the app as the launcher does, with media info for every sound. */
	static ActivityController<MyActivity> launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
		return Robolectric.buildActivity(MyActivity.class).setup();
	}

	/** The surface comes up (created, if asked) and takes its size. */
	static void showSurface(SurfaceView view, boolean create) {
		Holder holder = (Holder) view.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			if (create) {
				callback.surfaceCreated(holder);
			}
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		}
	}

	static void save(String name) throws IOException {
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			posted.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
