/*
 * Plays background music through one looping MediaPlayer and short effects through a SoundPool,
 * both loaded from raw resources through MyActivity.myActivity. startMusic pauses the current
 * track, loadMusic releases it and builds the menu or game track, and playback starts only when
 * musicStartFlag is set. The same flag gates every effect. setVolume drives the system music
 * stream through am, which loadMusic must have set first.
 */
package com.selranor.yueranzhishang;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class Sound {
	static final int vol_Min_level = 0;
	public static int volumesetting;
	static int vol_Max_level = 15;
	static AudioManager am;
	static int currentVol;
	static int vol_level = 12;
	static MediaPlayer mp;
	static boolean musicStartFlag;
	private static SoundPool soundPool;
	private static HashMap<Integer,Integer> soundPoolMap; 
	static void loadMusic(int num){
		try{
			// MAINMENU loads the menu track; any other value loads the game track. The old
			// track is released first, whether or not stopMusic paused it.
			if(mp != null){
				mp.release();
			}
			if(num==MyCanvas.MAINMENU){
				am= null;
				mp=null;
				System.gc();
				am = (AudioManager) MyActivity.myActivity.getSystemService(
						Context.AUDIO_SERVICE);
				mp = MediaPlayer.create(MyActivity.myActivity, R.raw.menu);

			}else {
				am= null ;
				mp = null;
				System.gc();
				am = (AudioManager) MyActivity.myActivity.getSystemService(
						Context.AUDIO_SERVICE);
				mp = MediaPlayer.create(MyActivity.myActivity, R.raw.game);

			}

			// The maximum comes from the device and replaces the default of 15, and the volume
			// keys are pointed at the music stream.
			vol_Max_level = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			MyActivity.myActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			System.out.println("vol_Max_level = "+vol_Max_level);
			mp.setLooping(true);
		} catch (Exception e) {
			System.out.println("load music = " + e);
		}
	}
	static void getCurrentVol(){
		currentVol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	 static void initEffectSounds(){
		 // At most 8 effects play at once. Keys 1 to 8 are the values playSoundEffect reaches as
		 // num + 1.
		 soundPool = new SoundPool(8,AudioManager.STREAM_MUSIC,100); 
 		 soundPoolMap = new HashMap<Integer,Integer>(); 
		 soundPoolMap.put(1, soundPool.load(MyActivity.myActivity, R.raw.fast, 1)); 
		 soundPoolMap.put(2, soundPool.load(MyActivity.myActivity, R.raw.fall, 1)); 
		 soundPoolMap.put(3, soundPool.load(MyActivity.myActivity, R.raw.jump, 1)); 
		 soundPoolMap.put(4, soundPool.load(MyActivity.myActivity, R.raw.milk, 1)); 
		 soundPoolMap.put(5, soundPool.load(MyActivity.myActivity, R.raw.bamboo, 1)); 
		 soundPoolMap.put(6, soundPool.load(MyActivity.myActivity, R.raw.doublejump, 1)); 
		 soundPoolMap.put(7, soundPool.load(MyActivity.myActivity, R.raw.fly, 1)); 
		 soundPoolMap.put(8, soundPool.load(MyActivity.myActivity, R.raw.spring, 1)); 
	}
	
	static void playMusic() {
		if(mp != null)
		 mp.start();
	}

	static void stopMusic() {
		// Leaves the track running while MyCanvas.startGame is set, and skips pause when the track
		// is not playing.
		if (MyCanvas.startGame || !mp.isPlaying()) {
			return;
		}
		mp.pause();
	}

	/* 音量增减 0~Max */
	static final void setVolume(int i) {   
		System.out.println("the first "+i);
		// Clamped to 0..vol_Max_level: with a maximum of 15, 20 becomes 15, and -3 becomes 0 and
		// pauses the music. Any positive value restarts a track that is not playing.
		if(i <= 0){
			i = 0;
			stopMusic();
		}else{
			if(!mp.isPlaying()){
				System.out.println("hello");
				mp.start();
			}
		}
		if (i >= vol_Max_level){
			vol_level = vol_Max_level;
		}else{
			vol_level = i;
		}
		 System.out.println("this.vol_level = "+vol_level);
		 am.setStreamVolume(AudioManager.STREAM_MUSIC, vol_level, AudioManager.FLAG_PLAY_SOUND);
		System.out.println("vol_level = "+am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	/* 获得音量 */
	public  int getVolume() {
		return vol_level;
	}

	/* 获得最大音量 */
	public  int  getMaxVolume() {
		return vol_Max_level;
	}

	public boolean musicFlag() {
		return getVolume() > 0;
	}
	
    public static void playSoundEffect(int num) {
    	if(musicStartFlag){
    		// num + 1 is the map key, so effect 4 plays key 5, which was loaded from R.raw.bamboo.
    		soundPool.play(soundPoolMap.get(num + 1), vol_level, vol_level, 1, 0, 1);
    	}
    }
	
    public static void startMusic(byte num){
    	// Pauses the current track (loadMusic releases it), then starts the new one only if music
    	// is enabled.
    	stopMusic();
    	loadMusic(num);  
    	if(musicStartFlag){
    		playMusic();
    	}
    }
    public static void adjustvolume(int vol){
        
    }
}
