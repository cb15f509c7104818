/*
 * Wraps the GameInterface billing library for purchases, the exit dialog, more games and the music
 * setting, and keeps a play-time total in SharedPreferences. doPay sends the code for an index. On
 * success its callback applies the item through MyCanvas, Prop and Sound; otherwise it mostly just
 * clears MyCanvas.buyFlag. The constructor initializes the library and then loads the stored time
 * and activation flag that isTimeUp and saveTime use.
 */
package com.selranor.yueranzhishang;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.cmgame.billing.api.GameInterface;

public class CmgameBilling {
	
	/**
	 * Index i in doPay, setPayed and isPayed selects code i here, so indices outside 0 to 8 throw.
	 */
	static final String CODE_INDEX[] = {"001","002","003","004","005","006","007","008","009"};
	static final boolean isRepeated[] = {true,true,true,true,true,true,true,true,true};
	Activity act;
	
	static final String TIME_KEY = "TIME_KEY";
	static final String ACTIVATE_KEY = "ACTIVATE_KEY";
	/**
	 * 180000 ms, which is three minutes.
	 */
	static final long TIME_LIMIT = 3 * 60 * 1000;
	
	long consumingTimeSummation;
	public long consumingTime;
	public long startTime ;
	public boolean activateFlag = false;
	public boolean oneTouchOnly;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Context ctx;

	public CmgameBilling(Activity a) {
		act = a;
		GameInterface.initializeApp(act);
		initializeTime();
	}

	public void moreGame() {
		GameInterface.viewMoreGames(act);
	}
	public void exitGame() {
		// Confirming ends the library session and then kills the process; cancelling does nothing.
		GameInterface.exit(act, new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				GameInterface.exitApp();
				System.exit(0);
			}

			public void onCancelExit() {
			}
		});
	}
	public void doPay(final int index) {
		// oneTouchOnly blocks further requests until the callback runs, and every result branch
		// clears it.
		if(!oneTouchOnly) {
			oneTouchOnly = true;
			GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
				public void onResult(int resultCode, String billingIndex, Object obj) {
					String result = "";
					// Code 1 is success, 2 is failure and any other code is a cancel. Failure and
					// cancel take the same path, and the message is only printed.
					switch (resultCode) {
					case 1:
						result = "购买道具：[" + billingIndex + "] 成功！";
						oneTouchOnly = false;
						billingSuccessCallback(index);
						break;
					case 2:
						result = "购买道具：[" + billingIndex + "] 失败！";
						oneTouchOnly = false;
						billingCancelCallback(index);
						break;
					default:
						result = "购买道具：[" + billingIndex + "] 取消！";
						oneTouchOnly = false;
						billingCancelCallback(index);
						break;
					}
					System.out.println(""+result);
				}
			};
			System.out.println("isRepeated="+isRepeated[index]+",,,billingIndex="+CODE_INDEX[index]);
			GameInterface.doBilling(act,true, isRepeated[index], CODE_INDEX[index], null, payCallback);
		}
	}
	
	private void billingSuccessCallback(int CallbackIndex) {
		switch (CallbackIndex) {
		case 0:
			// init() moves the actor to x 200, so the saved x is put back to revive in place.
			int tempx = MyCanvas.actor.x;
			MyCanvas.askRevive = false;
			MyCanvas.actor.init();
			MyCanvas.actor.x = tempx;
			Prop.initPowerup(100);
			Sound.playSoundEffect(7);
			MyCanvas.buyFlag = false;
			break;
		case 1:
			MyCanvas.bulletNum +=10;
			Others.saveBullet();
			Sound.playSoundEffect(4);
			MyCanvas.buyFlag = false;
			break;
		case 2:
			MyCanvas.bulletNum +=50;
			Others.saveBullet();
			Sound.playSoundEffect(4);
			MyCanvas.buyFlag = false;
			break;
		case 3:
			MyCanvas.hp = MyCanvas.maxHp;
			Sound.playSoundEffect(3);
			MyCanvas.buyFlag = false;
			break;
		case 4:
			Prop.initSpringJump();
			Sound.playSoundEffect(7);
			MyCanvas.buyFlag = false;
			break;
		case 5:
			Prop.initFastRun();
			Sound.playSoundEffect(0);
			MyCanvas.buyFlag = false;
			break;
		case 6:
			Prop.killAllEnemy();
			MyCanvas.buyFlag = false;
			break;
		case 7:
			Prop.initPowerup(500);
			Sound.playSoundEffect(7);
			MyCanvas.buyFlag = false;
			break;
		default:
			break;
		}
	}
	
	private void billingCancelCallback(int CallbackIndex) {
		switch (CallbackIndex) {
		case 0:
			// A cancelled revive leaves buyFlag as it was, while every other index clears it.
			break;
		case 1:
			MyCanvas.buyFlag = false;
			break;
		case 2:
			MyCanvas.buyFlag = false;
			break;
		default:
			MyCanvas.buyFlag = false;
			break;
		}
	}
	// 辅助区
	public void setPayed(int billingIndex, boolean pay) {
		GameInterface.setActivateFlag(CODE_INDEX[billingIndex], pay);
	}

	// 辅助区
	public boolean isPayed(int billingIndex) {
		boolean payOrNot = GameInterface.getActivateFlag(CODE_INDEX[billingIndex]);
		// Either the library's flag or the locally stored activateFlag counts as paid.
		payOrNot = payOrNot || activateFlag;
		return payOrNot;
	}

	// 辅助区
	public boolean isSoundOn() {
		return GameInterface.isMusicEnabled();
	}

    public void initializeTime() {
    	// sp is set here and used by isTimeUp and saveTime; missing keys default to 0 and false.
    	ctx = act;
    	sp = ctx.getSharedPreferences("SP",Context.MODE_PRIVATE);
    	consumingTimeSummation = sp.getLong(TIME_KEY, 0);
    	activateFlag = sp.getBoolean(ACTIVATE_KEY, false);
    }
    
    public boolean isTimeUp() {
    	// Each call adds the current consumingTime again. Once the total reaches 180000 it is
    	// clamped, saved and true is returned; below that nothing is written.
    	consumingTimeSummation += consumingTime;
    	if( consumingTimeSummation >= TIME_LIMIT ) {
    		consumingTimeSummation = TIME_LIMIT;
    		saveTime();
			return true;
    	}
    	return false;
    }

    public void saveTime() {
    	editor = sp.edit();
    	editor.putLong(TIME_KEY, consumingTimeSummation);
    	editor.putBoolean(ACTIVATE_KEY, activateFlag);
    	// commit writes synchronously, and its result is ignored.
    	editor.commit();
    }

}
