/*
 * Static helpers for the game: a background loader, random and integer math, clipped drawing of a
 * bitmap region with optional mirroring, index stepping within a range, and score and bullet
 * storage. startThread runs run on a new thread, which starts the game track and then loads
 * resources and builds the scene through MyCanvas. The storage methods all go through the static
 * sp, which must be assigned before any of them is called.
 */
package com.selranor.yueranzhishang;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Others implements Runnable{
	static final String gameCode = "paper";
	static boolean isLoad;
	static boolean loadingFlag;
	static SharedPreferences sp;
	public void startThread(){
		Thread loading = new Thread(this);
		// The flag is raised before the thread starts, so no reader can see loading as finished
		// before run has begun.
		loadingFlag = true;
		loading.start();
	}
	public void run() {	
		Sound.startMusic(MyCanvas.GAME);
		MyCanvas.loadGameRes();
		MyCanvas.initScene();
		loadingFlag = false;
	}
	public static void loadGameRes(int gamestate){
	}
	private static Random random = new Random();
	
	// 产生一个随机数
	static int createRandom(int start, int end) {
		int ret;
		int temp;
		temp = Math.abs(random.nextInt());
		// Maps the value into start..end inclusive; for example, createRandom(0, 2) yields 0, 1 or
		// 2.
		ret = temp % (end - start + 1) + start;
		return ret;
	}

	// 取得x的y次幂
	static int pow(int x, int y) {
		int temp = x;
		// Multiplies x in y - 1 more times, so pow(3, 4) gives 81; a y of 1 or less returns x
		// unchanged.
		for (int i = 1; i < y; i++) {
			temp *= x;
		}
		return temp;
	}

	// 开方
	static int sqrt(int t1) {
		int tSqrt = 0;
		int tOdd = 3;
		// Counts how many of the odd numbers 1, 3, 5, ... fit into t1 in turn, which is the floor
		// of its square root: 10 holds 1+3+5 but not 7, giving 3; zero or negatives give 0.
		t1 = t1 - 1;
		while (t1 >= 0) {
			t1 = t1 - tOdd;
			tOdd = tOdd + 2;
			tSqrt++;
		}
		return tSqrt;
	}

	public static void drawRegion(Graphics g, int ix, int iy, int w, int h, int px, int py, int flag, Bitmap img) {
		try {
			// save and the restore in finally keep this clip from reaching later drawing, even
			// when an error is caught.
			g.save();
			g.clipRect(px, py, px + w, py + h);
			switch (flag) {
			case 0:
				g.drawBitmap(img, px - ix, py - iy, new Paint());
				break;
			case 1:
				// horizontal mirror
				Matrix matrix1 = new Matrix();
				// Flips first copy just the region into its own w by h bitmap, so that only the
				// region is turned before it is drawn at (px, py).
				Bitmap tempImg1 = Bitmap.createBitmap(img, ix, iy, w, h);
				matrix1.setScale(-1, 1);
				tempImg1 = Bitmap.createBitmap(tempImg1, 0, 0, w, h, matrix1, true);
				g.drawBitmap(tempImg1, px, py, new Paint());
				break;
			case 2:
				// vertical flip
				Matrix matrix2 = new Matrix();
				Bitmap tempImg2 = Bitmap.createBitmap(img, ix, iy, w, h);
				matrix2.setScale(1, -1);
				tempImg2 = Bitmap.createBitmap(tempImg2, 0, 0, w, h, matrix2, true);
				g.drawBitmap(tempImg2, px, py, new Paint());
				break;
			case 3:
				// mirror and flip (180 degree rotation)
				Matrix matrix3 = new Matrix();
				Bitmap tempImg3 = Bitmap.createBitmap(img, ix, iy, w, h);
				matrix3.setScale(-1, 1);
				tempImg3 = Bitmap.createBitmap(tempImg3, 0, 0, w, h, matrix3, true);
				// setScale replaces the earlier scale rather than combining with it, so two
				// separate createBitmap passes are needed here.
				matrix3.setScale(1, -1);
				tempImg3 = Bitmap.createBitmap(tempImg3, 0, 0, w, h, matrix3, true);
				g.drawBitmap(tempImg3, px, py, new Paint());
				break;
			}
		} catch (Exception e) {
			System.out.println("drawclip error  = " + e+ ",trans = "+flag);
		} finally {
			g.restore();
		}
	} 
	
	/**
	 * xy holds the source x, y, width and height in that order, and l is passed on as the flip
	 * flag.
	 */
	static void drawClip(Graphics g, short[] xy, int x, int y, int l, Bitmap image) {
		drawRegion(g, xy[0], xy[1], xy[2], xy[3], x, y, l, image);
	}

	static void drawClip(Graphics g, int cx, int cy, int w, int h, int x, int y, Bitmap image) {
		drawRegion(g, cx, cy, w, h, x, y, 0, image);
	}

	static int pointMoveAdd(int low, int high, int point) {
		// Clamped step: with high 3, a point of 3 stays 3. The Cyc versions below wrap instead, so
		// 3 goes to low.
		return point == high ? high : point + 1;
	}

	static int pointMoveDecrease(int low, int high, int point) {
		return point == low ? low : point - 1;
	}

	static int pointMoveAddCyc(int low, int high, int point) {
		return point == high ? low : point + 1;
	}

	static int pointMoveDecreaseCyc(int low, int high, int point) {
		return point == low ? high : point - 1;
	}

	public static boolean saveGame(String recordName){
		boolean bool=false;
		try{
			for(int i=0;i<MyCanvas.topScore.length;i++){
				// Each score is stored under recordName followed by its index and committed one
				// entry at a time; loadGame reads them back with 0 for any missing key.
				sp.edit().putInt(recordName+i,  MyCanvas.topScore[i]).commit();
			}
			bool=true;
		}catch(Exception e){
			bool =false;
			System.out.println("savegame err = "+e);
		}
		return bool;
	}
	
	public static boolean loadGame(String recordName) {
		boolean b=false;
		try {
			for(int i=0;i<MyCanvas.topScore.length;i++){
				MyCanvas.topScore[i]= sp.getInt(recordName+i, 0);
			}
			b=true;
		} catch (Exception e) {
			System.out.println(" load record err:" + e);
		}
		return b;
	}
	public static void saveBullet(){
			try {
				sp.edit().putInt("bulletnum", MyCanvas.bulletNum).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	public static int getBullet(){
		int num=0;
		try {
			num= sp.getInt("bulletnum", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
}
