/*
 * Runs a touch-driven running game on a SurfaceView. A dedicated thread calls input(), update()
 * and paint() about every 50 ms, and mainState picks which screen's input, update and draw
 * routines run. Touches and keys arrive on the UI thread and are turned into logical key codes in
 * the shared Key array, which input() consumes once per frame. Static fields such as score, hp and
 * bulletNum hold the run's state, and updateGame drives the Actor, Map, Enemy, Prop, Bullet and
 * Effect classes. Drawing uses a fixed 800x480 design space scaled by rate_x and rate_y, while
 * touch hit boxes are scaled to real pixels in surfaceChanged.
 */
package com.selranor.yueranzhishang;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MyCanvas extends SurfaceView implements Runnable,SurfaceHolder.Callback,GestureDetector.OnGestureListener
{
	/**
	 * Resources handle set in the constructor; createImage decodes every bitmap through it, so it
	 * must be assigned before any image is loaded.
	 */
	public static Resources res; 
	/**
	 * Raw key codes as passed to getKeyTransform: the pound and star values equal the character
	 * codes of '#' and '*', and onKeyDown and onTouchEvent feed the negative arrow and soft-key
	 * codes below.
	 */
	public static final int KEY_POUND = 35;
    public static final int KEY_STAR = 42;
    public static final byte KEY_UP_ARROW = -1;
    public static final byte KEY_DOWN_ARROW = -2;
    public static final byte KEY_LEFT_ARROW = -3;
    public static final byte KEY_RIGHT_ARROW = -4;
    public static final byte KEY_SOFTKEY3 = -5;
    public static final byte KEY_SOFTKEY1 = -6;
    public static final byte KEY_SOFTKEY2 = -7;
    /**
     * Logical key codes produced by getKeyTransform and stored in Key; the input handlers compare
     * against these rather than raw codes.
     */
    static final byte KEY_NONE = 0;
    static final byte KEY_UP = 1;
    static final byte KEY_DOWN = 2;
    static final byte KEY_LEFT = 3;
    static final byte KEY_RIGHT = 4;
    static final byte KEY_LEFT_BUTTON = 5;
    static final byte KEY_RIGHT_BUTTON = 6;
    static final byte KEY_0 = 7;
    static final byte KEY_1 = 8;
    static final byte KEY_3 = 9;
    static final byte KEY_7 = 14;
    static final byte KEY_9 = 10;
    static final byte KEY_CODE_POUND = 11;
    static final byte KEY_CODE_STAR = 12;
    static final byte KEY_OTHERS = 13;
	
	/**
	 * Digit keys, equal to the character codes '0' to '9'; getKeyTransform treats 2, 8, 4 and 6 as
	 * directions and 5 as the left button.
	 */
	public static final int KEY_NUM0 = 48;
    public static final int KEY_NUM1 = 49;
    public static final int KEY_NUM2 = 50;
    public static final int KEY_NUM3 = 51;
    public static final int KEY_NUM4 = 52;
    public static final int KEY_NUM5 = 53;
    public static final int KEY_NUM6 = 54;
    public static final int KEY_NUM7 = 55;
    public static final int KEY_NUM8 = 56;
    public static final int KEY_NUM9 = 57;
	
	/**
	 * Last raw code from keyPressed, cleared on release; inputSound requires it to be KEY_SOFTKEY1
	 * in addition to the logical left button.
	 */
	static int keyCode;
	static int[] Key = new int[4];//表示控制键（上下左右 确定取消 数字键） 0上一帧 1当前帧 2输入 3事件
	
	/**
	 * Keeps the run() loop going; set true in startThread and cleared by inputQuit, after which
	 * the loop ends and the process is killed.
	 */
	public static boolean runningFlag = false;
	
	/**
	 * Screen handled by input(), update() and paint(); normally set through changeMainState so
	 * entry actions run, but the pause and quit-dialog paths assign it directly to skip them.
	 */
	static byte mainState;//记录当前时刻执行的画面状态的过程类型
	
	static final byte LOGO = 0;//logo
	static final byte SOUND = 1;//软音
	static final byte ANYKEY = 2;//按任意按钮
	static final byte MAINMENU = 3;//菜单
	static final byte OPTION = 4;//设置
	static final byte HELP = 5;//游戏说明
	static final byte ABOUT = 6;//关于
	static final byte QUIT = 7;//退出游戏
	static final byte GAME = 8;//游戏主界面
	static final byte PAUSE = 9;//暂停
	static final byte LOADING= 10;//过度
	static final byte GAMEMENU = 11;//游戏菜单
	static final byte RANKING = 14;//排行榜
	static final byte GAMEFAIL = 15;//游戏失败
	static final byte PRELUDE = 17;
	static final byte NORECORD = 13;//如果没有记录时候的过度画面
	
	/**
	 * Sub-states of the in-game menu, held in gameMenuState while mainState is GAMEMENU.
	 */
	static final byte MenuOpen = 0;
	static final byte MenuSet = 1;
	static final byte MenuHelp = 2;
	static final byte MenuShop = 3;
	static final byte MenuQuit = 4;
	
	static byte gameMenuState;//游戏菜单状态
	static byte tempState;//暂停前的状态
	
	private SurfaceHolder mSurfaceHolder ;
	/**
	 * Wrapper whose Canvas is swapped in every frame by setCanvas before paint runs.
	 */
	public Graphics g = new Graphics();
	static Others others = new Others();
	static Actor actor = new Actor();
	
	static final int SCREEN_W = 800;//实际让程序处理的屏幕宽度
	static final int SCREEN_H = 480;//实际让程序处理的屏幕高度

	private GestureDetector gestureScanner;//手势检测
	
	static String[] aboutStr = new String[]
  	{
  	       "开发商：星河示例互娱工作室",
  	       "客服电话：000-00000000",
  	       "客服邮箱：support@studio.example",
  	       "星河示例互娱工作室为《铅笔",
  	       "人的传奇人生》游戏的软件著作权人。",
  	       "星河示例互娱工作室在中国大陆",
  	       "从事本游戏的商业运营。星河示例互娱",
  	       "工作室同时负责处理本游戏运营",
  	       "的相关客户服务及技术支持。",
	};
	static String[] helpStr = new String[]
    {
  		"本作品是一款生动有趣的奔跑动作类游戏",
  		"，您需要操作涂鸦小人，在简笔画的世界",
  		"里利用不同的技能和道具不断的跃过各种",
  		"障碍，打破自己的最佳成绩。",
  		"游戏中触摸屏幕左下方的按键跳跃，跳跃",
  		"后再次触摸此键可二段跳跃，二段跳跃后",
  		"长按住此键旋转飞翔（需消耗能量），屏",
  		"幕右下方的子弹按键可以发射铅笔子弹攻",
  		"击（需消耗铅笔子弹），子弹会自动瞄准",
  		"锁定命中敌人。"
  	};
	
	static int score;
	static int loadingCount;//过度动画
	
	static int jifeiCount;
	
	static Bitmap[] anykey = new Bitmap[2];
	
	static Bitmap[] mainmenu = new Bitmap[14];
	
	static Bitmap[] loading = new Bitmap[2];
	
	static Bitmap[] game = new Bitmap[17];
	
	static Bitmap[] gamemenu = new Bitmap[4];
	
	static Bitmap menuback;
	
	/**
	 * Tutorial slides: indices 0 to 4 are the pages and 5 is the blinking prompt. caozuoCount is
	 * the horizontal slide offset, caozuoIndex the current page, caozuoSlip whether the page is
	 * sliding out, and caozuoFlag whether the tutorial is still shown.
	 */
	static Bitmap[] caozuo = new Bitmap[6];
	static int caozuoCount;
	static int caozuoIndex;
	static boolean caozuoSlip;
	static boolean caozuoFlag = true;
	
	/**
	 * While true the revive dialog is drawn over the game, game updates are frozen and touches go
	 * to reviveRect instead of the item boxes.
	 */
	static boolean askRevive;
	
	static Bitmap button;
	
	static int openCount;
	/**
	 * While true, input() ignores all keys and the main menu ignores touches; openMainMenu clears
	 * it.
	 */
	static boolean openFlag;
	/**
	 * Frame counter incremented in update(); flash_count(n) reduces it modulo n to time blinking.
	 */
	static int flash_count;
	
	static int logoCount;
	static int pointMainMenu;
	static int pointGameMenu;

	/**
	 * Current health, drawn as a bar whose visible width in design pixels equals hp, so maxHp is
	 * the full bar width.
	 */
	static int hp;
	static final int maxHp = 193;
	
	static int bulletNum;
	
	/**
	 * Last touch position in real screen pixels, compared against the pre-scaled rectangles.
	 */
	static int onTouchX = -1;
	static int onTouchY = -1;
	
	/**
	 * When true, the run() loop skips the frame work entirely.
	 */
	static volatile boolean stop;
	
	//屏幕适配
	static int realWidth,realHeight;
	/**
	 * Touch hit boxes in real screen pixels, rebuilt in surfaceChanged from design coordinates
	 * scaled by rate_x and rate_y.
	 */
	static Rect screenFull;
	static Rect screenLeftButton;
	static Rect screenRightButton;
	
	static Rect gameMusicRect;
	static Rect musicRect;
	static Rect mainmenuLeft;
	static Rect mainmenuRight;
	static Rect mainmenuRect;
	static Rect gmButton;
	static Rect gmRect0;
	static Rect gmRect1;
	static Rect gmRect2;
	static Rect gmRect3;
	static Rect gmQuit0;
	static Rect gmQuit1;
	static Rect gameRect0;
	static Rect gameRect1;
	
	/**
	 * Set on entering GAMEFAIL and cleared in initScene; lets a declined quit dialog return to the
	 * fail screen.
	 */
	static boolean failFlag;
	static Rect buyRect;
	static Rect buyRect2;
	/**
	 * Set when an item purchase is requested; updateGame freezes the run while it is true.
	 */
	static boolean buyFlag;
	static Bitmap[] propItem = new Bitmap[7];

	/**
	 * Stays true until the first main-menu touch; while it is true, hideNotify does not pause.
	 */
	static boolean startGame = true;//开机自启动音乐是否开启
	
	static boolean isFirst = true;
	static int milk;//牛奶数量
	static Bitmap back;//背景
	/**
	 * Real size divided by the 800x480 design size; for a 1280x720 surface rate_x is 1.6 and
	 * rate_y is 1.5.
	 */
	static float rate_x;
	static float rate_y;
	
	/**
	 * Five best scores in descending order, maintained by paiMing.
	 */
	static int[] topScore = new int[5];
	
	/**
	 * res is assigned before changeMainState(ANYKEY) because that call goes through toMainMenu and
	 * loads menu bitmaps with createImage; the ANYKEY entry action also starts or loads the menu
	 * music and leaves mainState at MAINMENU.
	 */
	public MyCanvas(Context context) {
		super(context);
		res = context.getResources(); 
		Sound.loadMusic(LOGO);
		Sound.initEffectSounds();
		Sound.getCurrentVol();//取本地当前音量
		// 得到SufaceHolder对象 
		mSurfaceHolder = getHolder();
		// 将该类注册到SurfaceHolder中 
		mSurfaceHolder.addCallback(this); 
		setKeepScreenOn(true);//保持屏幕一直是亮的
		// 使该控件获得焦点能够捕捉到按键和消息 
		setFocusable(true); 
		setFocusableInTouchMode(true); 
		// Its result becomes the return value of onTouchEvent; onDown returning true makes that
		// true for ACTION_DOWN, so the view keeps receiving the later events of the touch.
		gestureScanner = new GestureDetector(this);
		
		MyObject.canvas = this;
		changeMainState(ANYKEY);
	}
	
	static void drawBack(Graphics g) {
		g.drawImage(back, 0, 0, 20);
	}
	/**
	 * Keeps already loaded menuback, back and mainmenu entries but decodes button and both loading
	 * images again on every call, then enters MAINMENU and enables input.
	 */
	static void toMainMenu() {
		if(menuback == null) {
			menuback = createImage(R.drawable.menuback);
		}
		if(back == null) {
			back = createImage(R.drawable.back);
		}
		int[] tempId = new int[] {R.drawable.m0,R.drawable.m1,R.drawable.m2,R.drawable.m3,R.drawable.m4,R.drawable.m5,R.drawable.m6,
				R.drawable.m7,R.drawable.m8,R.drawable.m9,R.drawable.m10,R.drawable.m11,R.drawable.m12,R.drawable.m13,};
		for(int i = 0; i < tempId.length; i++) {
			if(mainmenu[i] == null) {
				mainmenu[i] = MyCanvas.createImage(tempId[i]);
			}
		}
		
		button = createImage(R.drawable.button);
		loading[0] = createImage(R.drawable.loading0);
		loading[1] = createImage(R.drawable.loading1);
		changeMainState(MAINMENU);
		openMainMenu();
	}
	
	/**
	 * Decodes a drawable through res; any exception is printed and null returned, so callers that
	 * test for null before loading will try again on their next call.
	 */
	public static Bitmap createImage(int id) {        
     	Bitmap bit = null;
     	try{
     	bit = BitmapFactory.decodeResource(res, id);
     	       }
     	catch (Exception e) {
     		System.out.println("createImage error = "+e+id);
		}
     	return bit;
     	   }
	
	//按键事件，即软键盘的事件
	public void keyPressed(int keyCode) {
		// Both the one-shot input slot and the held-key slot get the translated code; see input().
		this.keyCode = keyCode; 
		Key[2] = Key[3] = getKeyTransform(keyCode);//输入
	}
	
	//获得软键盘中某个键被释放的情况
	public void keyReleased(int key) {
		// Clearing both slots ends a held key; on the next frame input() reports KEY_NONE as both
		// pressed and held.
		Key[2] = Key[3] = KEY_NONE;//输入
		keyCode = KEY_NONE;
	}
	
	//按键事件，即软键盘的事件
	public boolean onKeyDown(int _keyCode, KeyEvent event) {
		boolean Return = false;
		// Back is consumed here and never reaches super; other keys are translated and still
		// passed on to the default handling.
		if(_keyCode == KeyEvent.KEYCODE_BACK) {//退出
			MyActivity.cb.exitGame();
			Return = true;
		}
		else {
			switch(_keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_UP: 
				Key[2] = Key[3] = getKeyTransform(KEY_UP_ARROW);//输入 上
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Key[2] = Key[3] = getKeyTransform(KEY_DOWN_ARROW);//输入 下
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT: 
				Key[2] = Key[3] = getKeyTransform(KEY_LEFT_ARROW);//输入 左
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: 
				Key[2] = Key[3] = getKeyTransform(KEY_RIGHT_ARROW);//输入 右
				break;
			// The D-pad center acts as the left soft key, which getKeyTransform turns into
			// KEY_LEFT_BUTTON.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);//输入 左软键
				break;
			default:
				break;
			}
			Return = super.onKeyDown(_keyCode, event);
		}
		return Return;
	}
	
	/**
	 * Any key release clears the input slots, whichever key it was.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		default:
			keyReleased(KEY_NONE);
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	//监听触摸
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are real pixels, matching the rectangles built in surfaceChanged.
		onTouchX = (int) event.getX();
		onTouchY = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Main menu touches: the music box flips playback, and the arrow and center areas
			// emulate the left, right and confirm keys; each sets startGame false so later pauses
			// are allowed.
			if(mainState == MAINMENU && !openFlag) {
				if(musicRect.contains(onTouchX, onTouchY)) {
					startGame = false;
					Sound.musicStartFlag = !Sound.musicStartFlag;
					if(Sound.musicStartFlag) {
						Sound.startMusic(MAINMENU);
						Sound.setVolume(Sound.currentVol);
					}
					else {
						Sound.stopMusic();
					}
				}
				if(mainmenuLeft.contains(onTouchX, onTouchY)) {
					startGame = false;
					Key[2] = Key[3] = getKeyTransform(KEY_LEFT_ARROW);//输入 左
				}
				if(mainmenuRight.contains(onTouchX, onTouchY)) {
					startGame = false;
					Key[2] = Key[3] = getKeyTransform(KEY_RIGHT_ARROW);//输入 右
				}
				if(mainmenuRect.contains(onTouchX, onTouchY)) {
					startGame = false;
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);//输入 左软键
				}
			}
			// During the tutorial any touch on the screen acts as confirm; afterwards the menu
			// button, the revive dialog or item boxes, and the jump and shoot areas are checked.
			if(mainState == GAME ) {
				if(gameMusicRect.contains(onTouchX, onTouchY)) {
					Sound.musicStartFlag = !Sound.musicStartFlag;
					if(Sound.musicStartFlag) {
						Sound.startMusic(GAME);
						Sound.setVolume(Sound.currentVol);
					}
					else {
						Sound.stopMusic();
					}
				}
				if(caozuoFlag) {
					if(screenFull.contains(onTouchX, onTouchY)) {
						Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY3);
					}
				}
				else {
					if(gmButton.contains(onTouchX, onTouchY)) {
						changeMainState(GAMEMENU);
						changeGameMenuState(MenuOpen);
					}
					if(askRevive) {
						// reviveRect[0] requests payment 0; reviveRect[1] declines and moves
						// straight to GAMEFAIL.
						if(reviveRect[0].contains(onTouchX, onTouchY)) {
							MyActivity.cb.doPay(0);
						}
						else if(reviveRect[1].contains(onTouchX, onTouchY)) {
							askRevive = false;
							changeMainState(GAMEFAIL);
						}
					}
					else {
						// Box i requests the payment code in the switch below, which does not
						// follow the box order, and sets buyFlag so updateGame freezes the run
						// until the flag is cleared.
						for(int i = 0; i < proRect.length; i++) {
							if(proRect[i].contains(onTouchX, onTouchY)) {
								System.out.println("ontouch propItem +"+i);
								switch (i) {
								case 0:
									buyFlag = true;
									MyActivity.cb.doPay(3);
									break;
								case 1:
									buyFlag = true;
									MyActivity.cb.doPay(1);
									break;
								case 2:
									buyFlag = true;
									MyActivity.cb.doPay(2);
									break;
								case 3:
									buyFlag = true;
									MyActivity.cb.doPay(6);
									break;
								case 4:
									buyFlag = true;
									MyActivity.cb.doPay(5);
									break;
								case 5:
									buyFlag = true;
									MyActivity.cb.doPay(7);
									break;
								case 6:
									buyFlag = true;
									MyActivity.cb.doPay(4);
									break;
								default:
									break;
								}
							}
						}
					}
					if(gameRect0.contains(onTouchX, onTouchY)) {
						Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);//输入 左软键
					}
					// A shot is spent only when a free bullet slot exists; the first free slot
					// found ends the loop after one Bullet.shoot().
					if(gameRect1.contains(onTouchX, onTouchY) && bulletNum > 0) {
						for(int i  = 0; i < Bullet.bullet.length; i++) {
							if(!Bullet.bullet[i].isAlive) {
								bulletNum--;
								Bullet.shoot();
								break;
							}
						}
					}
				}
			}
			// In the quit dialog the two boxes emulate the left and right soft keys, which
			// inputGameMenu then handles.
			if(mainState == GAMEMENU && gameMenuState == MenuQuit) {
				if(gmQuit0.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);//输入 左软键
				}
				if(gmQuit1.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY2);//输入 右软键
				}
			}
			// In the open game menu the three entries act directly: resume, help, and the quit
			// dialog.
			if(mainState == GAMEMENU && gameMenuState == MenuOpen && gameMenuState != MenuQuit) {
				if(gmRect0.contains(onTouchX, onTouchY)) {
					changeMainState(GAME);
				}
				if(gmRect1.contains(onTouchX, onTouchY)) {
					changeGameMenuState(MenuHelp);
				}
				if(gmRect2.contains(onTouchX, onTouchY)) {
					changeGameMenuState(MenuQuit);
				}
			}
			// On the other screens, including game-menu help and settings, the bottom corners act
			// as soft keys: left confirms and right goes back.
			if((mainState != MAINMENU && mainState != GAMEMENU && mainState != GAME) || (mainState == GAMEMENU && gameMenuState != MenuOpen && gameMenuState != MenuQuit)) {
				if(screenLeftButton.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY1);//输入 左软键
				}
				if(screenRightButton.contains(onTouchX, onTouchY)) {
					Key[2] = Key[3] = getKeyTransform(KEY_SOFTKEY2);//输入 右软键
				}
			}
			// Any touch while paused returns to the state saved by hideNotify and restarts its
			// music; the state is set directly, so no entry action runs again.
			if(mainState == PAUSE && screenFull.contains(onTouchX, onTouchY)) {
				mainState = tempState;
				Sound.startMusic(tempState);
			}
		}
		// Lifting the finger releases the emulated key, so a held key lasts only while touching.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			keyReleased(KEY_NONE);
		}
        return gestureScanner.onTouchEvent(event);
	}

	//参考分辨率设置的基准按钮位置
	static Rect[] proRect = new Rect[7];
	/**
	 * Yes and no areas of the revive dialog, in real pixels.
	 */
	static Rect[] reviveRect = new Rect[2];
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w,
								int h) {
		System.out.println("surfaceChanged!!!!!!!!!!!!!!!!!!");
		
		// Every hit box below is given in 800x480 design units and then scaled; with a 1280x720
		// surface, screenLeftButton spans x 0 to 160 and y 645 to 720.
		realWidth = w;
		realHeight = h;
		rate_x = w/(float)SCREEN_W;
		rate_y = h/(float)SCREEN_H;
		
		if (isFirst) {
			isFirst = false;
		}
		 rate_x = w / (float) SCREEN_W;
		 rate_y = h / (float) SCREEN_H;
		screenFull = new Rect(0,0,calcRateX(SCREEN_W),calcRateY(SCREEN_H));
		screenLeftButton = new Rect(0,calcRateY(SCREEN_H - 50),calcRateX(100),calcRateY(SCREEN_H));
		screenRightButton = new Rect(calcRateX(SCREEN_W-100),calcRateY(SCREEN_H - 50),calcRateX(SCREEN_W),calcRateY(SCREEN_H));
		
		screenFull = new Rect(0,0,calcRateX(SCREEN_W),calcRateY(SCREEN_H));
		musicRect = new Rect(0,0,calcRateX(72),calcRateY(72));
		gameMusicRect = new Rect(calcRateX(SCREEN_W - 70),0,calcRateX(SCREEN_W + 2),calcRateY(72));
		mainmenuLeft = new Rect(calcRateX(160),calcRateY(SCREEN_H - 70),calcRateX(340),calcRateY(SCREEN_H));
		mainmenuRight = new Rect(calcRateX(486),calcRateY(SCREEN_H - 70),calcRateX(660),calcRateY(SCREEN_H));
		mainmenuRect = new Rect(calcRateX(341),calcRateY(SCREEN_H - 70),calcRateX(485),calcRateY(SCREEN_H));
		
		gmButton = new Rect(0,0,calcRateX(70),calcRateY(70));
		gmRect0 = new Rect(calcRateX(306),calcRateY(127),calcRateX(306 + 188),calcRateY(127 + 59));
		gmRect1 = new Rect(calcRateX(306),calcRateY(187),calcRateX(306 + 188),calcRateY(187 + 59));
		gmRect2 = new Rect(calcRateX(306),calcRateY(247),calcRateX(306 + 188),calcRateY(247 + 60));
		gameRect0 = new Rect(0,calcRateY(SCREEN_H - 120),calcRateX(120),calcRateY(SCREEN_H));
		gameRect1 = new Rect(calcRateX(SCREEN_W - 120),calcRateY(SCREEN_H - 120),calcRateX(SCREEN_W),calcRateY(SCREEN_H));
		
		gmQuit0 = new Rect(calcRateX(363),calcRateY(212),calcRateX(442),calcRateY(282));
		gmQuit1 = new Rect(calcRateX(363),calcRateY(290),calcRateX(442),calcRateY(370));
		
		buyRect = new Rect(calcRateX(260),calcRateY(0),calcRateX(330),calcRateY(70));
		buyRect2 = new Rect(calcRateX(320),calcRateY(0),calcRateX(390),calcRateY(70));
		// Seven 51x50 item boxes spaced 56 apart from x 210, the same positions at which
		// drawStatus draws propItem; box 6 spans x 546 to 597 in design units.
		for(int i = 0; i < proRect.length; i++) {
			int width = 51;
			int height = 50;
			int x = 210;
			int y = 420;
			int x2 = x + width;
			int y2 = y + height;
			proRect[i] = new Rect(calcRateX(x + i * 56),calcRateY(y),calcRateX(x2 + i * 56),calcRateY(y2));
		}
		reviveRect[0] = new Rect(calcRateX(248 - 15),calcRateY(302),calcRateX(365 - 15),calcRateY(362));
		reviveRect[1] = new Rect(calcRateX(464 - 15),calcRateY(302),calcRateX(581 - 15),calcRateY(362));
	}
	
	/**
	 * Scales a design x value to real pixels, truncating toward zero: 341 at rate 1.6 gives 545.
	 */
	static int calcRateX(int wl)
	{
		return (int)(wl * rate_x);
	}
	
	/**
	 * Scales a design y value the same way, using rate_y.
	 */
	static int calcRateY(int hl)
	{
		return (int)(hl * rate_y);
	}

	/**
	 * Maps raw codes (arrows, soft keys, digits, # and *) to logical codes. Digits 2, 4, 6 and 8
	 * double as directions, and soft keys 1 and 3 and digit 5 all confirm; any unlisted code
	 * becomes KEY_OTHERS, never KEY_NONE.
	 */
	protected byte getKeyTransform(int key) {
		byte TranKey = KEY_NONE;
		switch(key)
		{
		case KEY_NUM2:
		case KEY_UP_ARROW:
			TranKey = KEY_UP;
			break;
		case KEY_NUM8:
		case KEY_DOWN_ARROW:
			TranKey = KEY_DOWN;
			break;
		case KEY_NUM4:
		case KEY_LEFT_ARROW:
			TranKey = KEY_LEFT;
			break;
		case KEY_NUM6:
		case KEY_RIGHT_ARROW:
			TranKey = KEY_RIGHT;
			break;
		case KEY_SOFTKEY1:
		case KEY_SOFTKEY3:
		case KEY_NUM5:
			TranKey = KEY_LEFT_BUTTON;
			break;
		case KEY_SOFTKEY2:
			TranKey = KEY_RIGHT_BUTTON;
			break;
		case KEY_NUM0:
			TranKey = KEY_0;
			break;
		case KEY_NUM1:
			TranKey = KEY_1;
			break;
		case KEY_NUM3:
			TranKey = KEY_3;
			break;
		case KEY_NUM7:
			TranKey = KEY_7;
			break;
		case KEY_NUM9:
			TranKey = KEY_9;
			break;
		case KEY_POUND:
			TranKey = KEY_CODE_POUND;
			break;
		case KEY_STAR:
			TranKey = KEY_CODE_STAR;
			break;

		default:
			TranKey = KEY_OTHERS;
			break;
		}
		return TranKey;
	}
	
	/**
	 * mainState is assigned before the entry actions, so it keeps the new value even if an action
	 * throws; exceptions are only printed. ANYKEY passes straight through toMainMenu to MAINMENU.
	 */
	static void changeMainState( byte mainstate) {
		mainState = mainstate;
		try {
		switch(mainState)
		{
		case ANYKEY:
			if(MyActivity.cb.isSoundOn()) {
				Sound.musicStartFlag = true;
				Sound.startMusic(MAINMENU);
				Sound.setVolume(Sound.currentVol);
			}
			else {
				Sound.loadMusic(MAINMENU);
				Sound.musicStartFlag = false;
			}
			toMainMenu();
			break;
		// Restarts the progress bar at 0 and starts the loading thread in Others unless
		// Others.loadingFlag is set.
		case LOADING:
			loadingCount = 0;
			if (!Others.loadingFlag) {
				others.startThread();
			}
			break;
		case RANKING:
			Others.loadGame(Others.gameCode);
			game[10] = MyCanvas.createImage(R.drawable.g10);
			if(gamemenu[0] == null) {
				gamemenu[0] = MyCanvas.createImage(R.drawable.gm0);
			}
			break;
		// Loads the saved data, inserts the run's score into topScore and saves it again.
		case GAMEFAIL:
			failFlag = true;
			Others.loadGame(Others.gameCode);
			paiMing(score);
			Others.saveGame(Others.gameCode);
			break;
		default:
			break;
		}
		}catch (Exception ex) {
			System.out.println("changeMainState ex = "+ex+"  mainState = "+mainState);
		}
	}
	
	/**
	 * Inserts s at the first rank it strictly beats and shifts the lower ranks down one place,
	 * dropping the last; on a tie the older score stays first. For example, [50,40,30,20,10] with
	 * 35 becomes [50,40,35,30,20], and a score not above any entry changes nothing.
	 */
	static void paiMing(int s) {
			int i = 0;
			int temp0 = 0;
			int temp1 = 0;
			while (i < topScore.length)
			{
				if (s <= topScore[i])//当前计分小于或等于该名次的分数，则继续循环
				{
					i++;
					continue;
				}
				else
				{
					temp0 = topScore[i];
					topScore[i] = s;
					for (int j = i + 1; j < topScore.length; j++)
					{
						// temp0 and temp1 take turns carrying the displaced score, so each entry
						// moves exactly one slot down.
						if (j == i + 1)
						{
							temp1 = topScore[j];
							topScore[j] = temp0;
						}
						else
						{
							temp0 = topScore[j];
							topScore[j] = temp1;
							temp1 = temp0;
						}
					}
					break ;
				}
			}
	}
	
	/**
	 * logoCount is raised before the test, so the first LOGO update already switches to SOUND.
	 */
	static void updateLogo() {
		logoCount++;
		if(logoCount>0) {
			changeMainState(SOUND);
		}
	}
	
	/**
	 * Confirm needs both the logical left button and a raw KEY_SOFTKEY1 code, so touch-emulated
	 * confirms, which do not set keyCode, do not count; the right button starts the menu with
	 * volume 0.
	 */
	static void inputSound(int key) {
		if (key == KEY_LEFT_BUTTON && keyCode == KEY_SOFTKEY1) {
			Sound.startMusic(MAINMENU);
			Sound.setVolume(Sound.vol_level);
			changeMainState(ANYKEY);
		}
		if (key == KEY_RIGHT_BUTTON) {
			Sound.startMusic(MAINMENU);
			Sound.setVolume(0);
			changeMainState(ANYKEY);
		}
	}
	
	static void drawSound(Graphics g) {
		g.setColor(0xFF000000);
		g.fillRect(0, 0, SCREEN_W, SCREEN_H);
	}
		
	static void openMainMenu() {
		openFlag = false;
	}
	
	static void drawMainMenu( Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		
		g.drawImage(menuback, 0, 0, 20);
		// mainmenu[0] is a strip of five equal rows; the row for the selected entry is drawn as
		// the label at 342,424.
		int height = mainmenu[0].getHeight() / 5;
		Others.drawClip(g, 0, pointMainMenu * height, mainmenu[0].getWidth(), mainmenu[0].getHeight() / 5, 342, 424, mainmenu[0]);
		
		g.restore();
		// The icons below are drawn after the canvas is scaled by rate_x and rate_y again, so
		// their positions are design units.
		g.save();
		g.c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));//去锯齿
		g.c.scale(rate_x, rate_y);
		if(Sound.musicStartFlag) {
			g.drawImage(mainmenu[3], 7, 7, 20);
		}
		else {
			g.drawImage(mainmenu[4], 6, 6, 20);
		}
		
		// Every 5 frames the arrows swap between two positions 3 pixels apart; with flash_count at
		// 23, 23 % 10 = 3 selects the first pair.
		if(flash_count(10) < 5) {
			g.drawImage(mainmenu[2], 502, 428, 20);
			g.drawImage(mainmenu[1], 302, 428, 20);
		}
		else {
			g.drawImage(mainmenu[2], 505, 428, 20);
			g.drawImage(mainmenu[1], 299, 428, 20);
		}
	}
	
	static void inputMainMenu(int key) {
		switch(key)
		{
		case KEY_LEFT:
			// pointMainMenu covers 0 to 4, matching the five strip rows and the cases below.
			pointMainMenu = Others.pointMoveDecreaseCyc(0, 4, pointMainMenu);
			break;
		case KEY_RIGHT:
			pointMainMenu = Others.pointMoveAddCyc(0, 4, pointMainMenu);
			break;
		case KEY_LEFT_BUTTON:
			switch (pointMainMenu) {
			case 0:
				pointMainMenu = 0;
				changeMainState(LOADING);
				break;
			case 1:
				changeMainState(RANKING);
				break;
			case 2:
				changeMainState(HELP);
				break;
			case 3:
				changeMainState(ABOUT);
				break;
			case 4:
				MyActivity.cb.exitGame();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	static void buttonDraw(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(button, 798, 478, 40);
	}
	
	static void drawOption(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawBack(g);
		
		Others.drawClip(g, 0, 36, 72, 18, 82, 35, mainmenu[0]);
		
		g.drawImage(mainmenu[3], 13, 162, 20);
		// The slider knob moves 13 pixels per ten units of Sound.volumesetting; integer division
		// drops the remainder.
		g.drawImage(mainmenu[4], Sound.volumesetting/10*13+36, 158, 20);
		
		buttonDraw(g);
	}
	
	/**
	 * vol_level is clamped to the range 0 to vol_Max_level before it is applied.
	 */
	static void inputOption(int key) {
		switch(key)
		{
		case KEY_LEFT:
			Sound.vol_level--;
			if (Sound.vol_level <= 0) {
				Sound.vol_level = 0;
			}
			Sound.setVolume(Sound.vol_level);
			break;
		case KEY_RIGHT:
			Sound.vol_level++;
			if (Sound.vol_level >= Sound.vol_Max_level) {
				Sound.vol_level = Sound.vol_Max_level;
			}
			Sound.setVolume(Sound.vol_level);
			break;
		case KEY_RIGHT_BUTTON:
			changeMainState(MAINMENU);
			break;
		default:
			break;
		}
	}
	
	static void drawHelp(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawBack(g);
		// Row 2 of the strip is used directly rather than pointMainMenu, so the help title is
		// right when help is reached from the game menu too.
		Others.drawRegion(g, 0, mainmenu[0].getHeight() / 5 * 2, mainmenu[0].getWidth(), mainmenu[0].getHeight() / 5, 342, 56, 0, mainmenu[0]);
		
		g.drawImage(mainmenu[13], 400, 140, 17);
		
		buttonDraw(g);
	}
	
	static void inputHelp(int key) {
		switch (key) {
		case KEY_RIGHT_BUTTON:
			changeMainState(MAINMENU);
			break;
		default:
			break;
		}
	}
	/**
	 * Draws the text eight times, offset by one pixel in each direction, in borderColor, then once
	 * in color on top, producing an outline.
	 */
	static void fontEffect(Graphics g, String str, int x, int y, int borderColor,
			int color, int anchor) {
		g.setColor(borderColor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}
	
	static void drawAbout(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawBack(g);
		
		int height = mainmenu[0].getHeight() / 5;
		// The title row follows pointMainMenu, which is 3 when About is entered from the main
		// menu.
		Others.drawRegion(g, 0, pointMainMenu * height, mainmenu[0].getWidth(), mainmenu[0].getHeight() / 5, 342, 56, 0, mainmenu[0]);
		
		g.setColor(0xFF3C3B3C);
		for(int i = 0; i < aboutStr.length; i++) {
			g.drawString(aboutStr[i], 400, i * 35 + 120, 17);
		}
		
		buttonDraw(g);
	}
	
	static void drawRanking(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawBack(g);
		
		int height = mainmenu[0].getHeight() / 5;
		Others.drawRegion(g, 0, pointMainMenu * height, mainmenu[0].getWidth(), mainmenu[0].getHeight() / 5, 342, 56, 0, mainmenu[0]);
		
		// Each rank i draws row i of the mainmenu[11] strip and its score, 60 design pixels below
		// the previous rank.
		for(int i = 0; i < topScore.length; i++) {
			Others.drawRegion(g, 0, i * mainmenu[11].getHeight() / 5, mainmenu[11].getWidth(), mainmenu[11].getHeight() / 5, 144, i * 60 + 152, 0, mainmenu[11]);
			drawNums(g, topScore[i], 320,142+i * 60, mainmenu[12]);
		}
		buttonDraw(g);
	}
	
	static void drawQuit(Graphics g) {
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		drawBack(g);
		
		g.setColor(0xFF3C3B3C);
		g.drawString("是否结束游戏？", 400, 160, 17);
		g.drawString("是", 10, 470, 36);
		g.drawString("否", 790, 470, 40);
	}
	
	/**
	 * Grows the visible width of the loading bar by 5 per frame while Others.loadingFlag is set
	 * and by 40 otherwise, clipping the bar image to that width. The state changes from inside
	 * paint: past 800 the width either holds at 800 or the game enters GAME, after 21 frames at 40
	 * (840 > 800).
	 */
	static void drawLoading(Graphics g) {
		drawBack(g);
		
		if(Others.loadingFlag) {
			loadingCount += 5;
		}
		else {
			loadingCount += 40;
		}
		g.drawImage(loading[1], 400, 80, 17);
		g.setClip(0, 0, loadingCount, SCREEN_H);
		g.drawImage(loading[0], 400, 420, 17);
		
		if(loadingCount > SCREEN_W) {
			if(Others.loadingFlag) {
				loadingCount = SCREEN_W;
			}
			else {
				changeMainState(GAME);
			}
		}
	}
	
	/**
	 * Arrays are filled only where empty, so repeated calls decode only what is missing; tutorial
	 * images are loaded only while caozuoFlag is set.
	 */
	static void loadGameRes() {
		Actor.loadActor(0);
		Enemy.loadEnemy();
		Prop.loadPropRes();
		Map.loadMapRes();
		Bullet.loadBullet();
		Effect.loadEffect();
		if(caozuoFlag) {
			int[] tempId = new int[] {R.drawable.c0,R.drawable.c1,R.drawable.c2,R.drawable.c3,R.drawable.c4,R.drawable.c5,};
			for(int i = 0; i < tempId.length; i++) {
				if(caozuo[i] == null) {
					caozuo[i] = MyCanvas.createImage(tempId[i]);
				}
			}
		}
		int[] tempId = new int[] {R.drawable.g0,R.drawable.g1,R.drawable.g2,R.drawable.g3,R.drawable.g4,R.drawable.g5,R.drawable.g6,R.drawable.g7,
				R.drawable.g8,R.drawable.g9,R.drawable.g10,R.drawable.g11,R.drawable.g12,R.drawable.g13,R.drawable.g14,R.drawable.g15,R.drawable.g16};
		for(int i = 0; i < tempId.length; i++) {
			if(game[i] == null) {
				game[i] = MyCanvas.createImage(tempId[i]);
			}
		}
		tempId = new int[] {R.drawable.gm0,R.drawable.gm1,R.drawable.gm2,R.drawable.gm3};
		for(int i = 0; i < tempId.length; i++) {
			if(gamemenu[i] == null) {
				gamemenu[i] = MyCanvas.createImage(tempId[i]);
			}
		}
		tempId = new int[] {R.drawable.prop0,R.drawable.prop1,R.drawable.prop2,R.drawable.prop3,R.drawable.prop4,R.drawable.prop5,R.drawable.prop6};
		for(int i = 0; i < tempId.length; i++) {
			if(propItem[i] == null) {
				propItem[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}
	
	/**
	 * Resets a run: counters and flags, the actor and a new starting map, and every prop, enemy,
	 * bullet and effect slot is marked dead.
	 */
	static void initScene() {
		jifeiCount = 0;
		score = 0;
		hp = maxHp;
		bulletNum = Others.getBullet();
		// A run starts with at least 10 bullets, so a stored count of 3 becomes 10.
		if(bulletNum < 10) {
			bulletNum = 10;
		}
		milk = 1;
		Actor.wudiCount = 0;
		Map.lastX = 0;
		Map.screenX = 0;
		
		failFlag = false;
		buyFlag = false;
		Prop.powerupFlag = false;
		Prop.fastFlag = false;
		Prop.springFlag = false;
		
		actor.init();
		
		Map.createFlat(true);
		
		for(int i= 0; i < Prop.prop.length; i++) {
			Prop.prop[i].isAlive = false;
		}
		for(int i= 0; i < Enemy.enemy.length; i++) {
			Enemy.enemy[i].isAlive = false;
		}
		for(int i= 0; i < Bullet.bullet.length; i++) {
			Bullet.bullet[i].isAlive = false;
		}
		for(int i= 0; i < Effect.effect.length; i++) {
			Effect.effect[i].isAlive = false;
		}
	}
	
	/**
	 * Later layers cover earlier ones: map, props, enemies, bullets, HUD, actor, prop messages,
	 * effects, then the revive dialog.
	 */
	static void drawGame(Graphics g) {
		g.save();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.restore();
		Map.drawMap(g);
		g.save();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.restore();
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		Prop.drawProp(g);
		
		Enemy.drawEnemy(g);
		Bullet.drawBullet(g);
		
		drawStatus(g);
		actor.drawActor(g);
		
		Prop.drawPropMessage(g);
		
		Effect.drawEffect(g);
		
		if(askRevive) {
			drawRevive(g);
		}
	}
	
	/**
	 * Draws the running scene with the current tutorial page on top, shifted by caozuoCount, which
	 * drops 100 per frame. While idle it stops at 0; once caozuoSlip is set the page leaves to the
	 * left, and below -800 (9 frames from 0) the next page starts at 800 and slides in over 8
	 * frames.
	 */
	static void drawCaoZuo(Graphics g) {
		drawGame(g);
		
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.restore();
		g.save();
		g.c.scale(rate_x, rate_y);
		
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(caozuo[caozuoIndex], caozuoCount + 400, 60, 17);
		
		caozuoCount -= 100;
		if(caozuoSlip) {
			if(caozuoCount < -SCREEN_W) {
				caozuoSlip = false;
				caozuoCount = SCREEN_W;
				caozuoIndex++;
			}
		}
		else {
			if(caozuoCount <= 0) {
				caozuoCount = 0;
			}
		}
		
		// The prompt blinks only while the page is fully in place.
		if((flash_count(10) < 5) && caozuoCount == 0) {
			g.drawImage(caozuo[5], 400, 420, 17);
		}
	}
	
    /**
     * The health bar is the full image clipped to hp design pixels from x 76, so hp 100 of 193
     * shows about half. After the canvas is rescaled, it draws the music icon, the item icons at
     * the proRect positions, the score, the bullet count, the shoot button and a jump button
     * chosen by actor.status.
     */
    static void drawStatus( Graphics g) {
    	g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.drawImage(game[0], 76, 16, 20);
		
		g.setClip(76, 16, hp, SCREEN_H);
		g.drawImage(game[1], 76, 16, 20);
		
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		g.restore();
		g.save();
		g.c.scale(rate_x, rate_y);
		g.setClip(0, 0, SCREEN_W, SCREEN_H);
		if(Sound.musicStartFlag) {
			g.drawImage(mainmenu[3], SCREEN_W - mainmenu[3].getWidth() - 7, 7, 20);
		}
		else {
			g.drawImage(mainmenu[4], SCREEN_W - mainmenu[4].getWidth() -7 - 1, 6, 20);
		}
		
    	for(int i = 0; i < propItem.length; i++) {
    		int x = 210;
    		int y = 420;
    		g.drawImage(propItem[i], x+ i * 56, y, 20);
		}
		drawNums(g, score, SCREEN_W - 80 - mainmenu[4].getWidth() - 7, 16, game[4]);
		g.drawImage(game[2], 8, 8, 20);
		
		g.drawImage(game[5], 393, 14, 20);
		drawNums(g, bulletNum, 463, 16, game[4]);
		
		g.drawImage(game[3], SCREEN_W, SCREEN_H, 40);
		
		if(actor.status == Actor.ACTION_DOUBLEJUMP || actor.status == Actor.ACTION_FLY) {
			g.drawImage(game[13], 0, SCREEN_H, 36);
		}
		else if(actor.status == Actor.ACTION_JUMP){
			g.drawImage(game[12], 0, SCREEN_H, 36);
		}
		else {
			g.drawImage(game[6], 0, SCREEN_H, 36);
		}
		g.restore();
		g.save();
    }
    
    static void drawRevive(Graphics g) {
    	// Shift binds more loosely than minus, so this is (800 - width) / 2, centering the dialog
    	// like y below.
    	int x = SCREEN_W - game[16].getWidth() >> 1;
    	int y = (SCREEN_H - game[16].getHeight()) / 2;
    	g.drawImage(game[16], x, y, 20);
    	
    	g.drawImage(game[14], x + 34, y + 150, 20);
    	g.drawImage(game[15], x + 248, y + 150, 20);
    }
    
    /**
     * Shows this run's score and topScore[0], which paiMing updated when GAMEFAIL was entered
     * through changeMainState.
     */
    static void drawGameFail( Graphics g) {
    	drawBack(g);
    	g.drawImage(game[8], 400, 30, 17);
    	g.drawImage(game[9], 138, 204, 20);
    	drawNums(g, score, 380, 198, game[11]);
    	g.drawImage(game[10], 138, 290, 20);
    	drawNums(g, topScore[0], 380, 284, game[11]);
    	
    	g.drawImage(game[7], 2, 478, 36);
    	buttonDraw(g);
    }
    
    /**
     * Confirm restarts with a fresh initScene; back opens the quit dialog, whose decline returns
     * here because failFlag is set.
     */
    static void inputGameFail(int key) {
    	if(key == KEY_LEFT_BUTTON) {
    		initScene();
    		changeMainState(GAME);
    	}
    	
    	if(key == KEY_RIGHT_BUTTON) {
			changeMainState(GAMEMENU);
			changeGameMenuState(MenuQuit);
    	}
    }
    
    /**
     * image holds ten equal-width digit glyphs, 0 to 9; each digit is cut from its slot and the
     * number is centered on x. With 305 and 20-pixel glyphs the offset is (2*20)>>1 = 20, so the
     * digits land at x-20, x and x+20. Negative numbers draw nothing.
     */
    static void drawNums(Graphics g, int number, int x, int y, Bitmap image){

		int width = image.getWidth() / 10;
		int height = image.getHeight();
		if (number >= 0) {
			String tempNum = String.valueOf(number);
            for (int i = 0; i < tempNum.length(); i++) {
    			Others.drawRegion(g, Integer.parseInt(tempNum.substring(i, i+1)) * width, 0, width, height, i * width-((tempNum.length()-1)*width>>1)+x, y, 0, image);
			}
		}

	}
	
	/**
	 * Clearing runningFlag ends the run() loop, which then kills the process.
	 */
	static void inputQuit(int key) {
        if (key == KEY_LEFT_BUTTON) {
            Sound.stopMusic();
            runningFlag = false;
        }
        if (key == KEY_RIGHT_BUTTON) {
            changeMainState(MAINMENU);
        }
	}
	
    /**
     * key is the one-shot press and keyHeld the held code. In the tutorial, a confirm starts the
     * slide-out when the page is in place, and a confirm on page 4 ends the tutorial.
     */
    static void inputGame(int key, int keyHeld)
    {
    	if(caozuoFlag)
    	{
    		if(key == KEY_LEFT_BUTTON) {
    			if(caozuoCount == 0) {
    				caozuoSlip = true;
    			}
        		if(caozuoIndex == 4) {
        			caozuoFlag = false;
        			// Clearing Key[3] keeps the closing tap from reaching the actor as a held key
        			// on the next frame; the slide images are released.
        			Key[3] =KEY_NONE;
        			keyCode = 0;
        			for(int i = 0; i < caozuo.length; i++) {
        				caozuo[i] = null;
        			}
    				return ;
        		}
    		}
    	}
    	else {
    		// Input is ignored while the revive dialog is open.
    		if(askRevive) {
    		}
    		else {
	    		actor.input(key, keyHeld);
    		}
    	}
    }
    
    /**
     * MenuOpen and MenuShop draw the frozen game under a translucent black layer; the three
     * MenuOpen entries are 45-pixel rows of gamemenu[0] at y 130, 190 and 250, inside gmRect0 to
     * gmRect2.
     */
    static void drawGameMenu(Graphics g) {
    	switch (gameMenuState) {
		case MenuOpen:
			drawGame(g);
			g.setColor(0x99000000);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(gamemenu[1], 400, 82, 17);
			for(int i = 0; i < 3; i++) {
				Others.drawClip(g, 0, i * 45, 188, 45, 306, i * 60+160 - 30, gamemenu[0]);
			}
			g.setColor(0xFF000000);
			break;
		case MenuHelp:
			drawHelp(g);
			break;
		case MenuShop:
			drawGame(g);
			g.setColor(0x99000000);
			g.fillRect(0, 0, SCREEN_W, SCREEN_H);
			g.drawImage(gamemenu[1], 400, 82, 17);
			for(int i = 0; i < 3; i++) {
				Others.drawClip(g, 0, i * 40, 146, 42, 328, i * 70 + 140, gamemenu[3]);
			}
			g.setColor(0xFF000000);
			break;
		case MenuQuit:
			drawBack(g);
			g.drawImage(gamemenu[2], 400, 132, 17);
			break;

		default:
			break;
		}
    }
    
    /**
     * pointGameMenu chooses the entry on confirm; the right button resumes the game.
     */
    static void inputGameMenu(int key) {
    	switch (gameMenuState) {
		case MenuOpen:
			switch (key) {
			case KEY_RIGHT_BUTTON:
				pointGameMenu = 0;
				changeMainState(GAME);
				break;
			case KEY_LEFT_BUTTON:
				switch (pointGameMenu) {
				case 0:
					changeMainState(GAME);
					break;
				case 1:
					changeGameMenuState(MenuSet);
					break;
				case 2:
					changeGameMenuState(MenuHelp);
					break;
				case 3:
					changeGameMenuState(MenuQuit);
					break;
				default:
					break;
				}
			break;
			default:
				break;
			}
			break;
		case MenuSet:
			switch (key) {
			case KEY_RIGHT_BUTTON:
				changeGameMenuState(MenuOpen);
				break;
			default:
				break;
			}
			break;
		case MenuHelp:
			switch (key) {
			case KEY_RIGHT_BUTTON:
				changeGameMenuState(MenuOpen);
				break;
			default:
				break;
			}
			break;
		// Confirming quit returns to the main menu; gameMenuState is reset to MenuOpen first, so
		// the next visit to the game menu opens there.
		case MenuQuit:
			if (key == KEY_LEFT_BUTTON) {
				pointGameMenu = 0;
				changeGameMenuState(MenuOpen);
				changeMainState(MAINMENU);
				Sound.startMusic(MAINMENU);
				openMainMenu();
			}
			if (key == KEY_RIGHT_BUTTON) {
				// After a failed run, declining the quit dialog goes back to the fail screen
				// instead of the in-game menu, without ranking the same score again.
				if(failFlag) {
					mainState = GAMEFAIL;
				}
				else {
					changeGameMenuState(MenuOpen);
				}
			}
			break;
		default:
			break;
		}
    }
    
    static void changeGameMenuState(byte gamemenustate) {
    	gameMenuState = gamemenustate;
    }
    
    static void drawPause( Graphics g) {
        g.setColor(0xFF000000);
        g.fillRect(0, 0, SCREEN_W, SCREEN_H);
        g.setColor(0xFFFFFFFF);
        g.drawString("暂停中，触摸屏幕继续", 400, 160, 17);
    }
	
	/**
	 * Runs once per frame: Key[1] takes the pending press and Key[2] is emptied, so a press is
	 * handled once. Key[0] takes Key[3], which keeps its code until release and serves as the held
	 * key.
	 */
	static void input() {
		Key[1] = Key[2];
		Key[0] = Key[3];
		Key[2] = KEY_NONE;
		if (!openFlag) {
			try {
			switch (mainState) {
			// ANYKEY moves on to the main menu on the first frame.
			case ANYKEY:
				changeMainState(MAINMENU);
				openMainMenu();
				break;
			case SOUND:
				inputSound(Key[1]);
				break;
			case MAINMENU:
				inputMainMenu(Key[1]);
				break;
			case OPTION:
				inputOption(Key[1]);
				break;
			case HELP:
				inputHelp(Key[1]);
				break;
			case LOADING:
				break;
			case ABOUT:
				if(Key[1] == KEY_RIGHT_BUTTON) {
					changeMainState(MAINMENU);
				}
				break;
			case NORECORD:
				if(Key[1] == KEY_RIGHT_BUTTON) {
					changeMainState(MAINMENU);
				}
				break;
			case RANKING:
				if(Key[1] == KEY_RIGHT_BUTTON) {
					changeMainState(MAINMENU);
				}
				break;
			case GAMEMENU:
				inputGameMenu(Key[1]);
				break;
			case QUIT:
				inputQuit(Key[1]);
				break;
			case GAME:
				inputGame(Key[1], Key[0]);
				break;
			case GAMEFAIL:
				inputGameFail(Key[1]);
				break;
			case PRELUDE:
				break;
			}
			}catch (Exception ex) {
				System.out.println("input ex = "+ex+" mainState = "+mainState);
			}
		}
	}
	
	///绘制三角形
	static void triangleDraw(Graphics g,int x,int y, int dir,int color,int size) {
		g.setColor(color);
		switch (dir) {
		case 0:
			for(int i = 0; i < size; i++) {
				g.drawLine(x - i, y + i, x + i, y + i);
			}
			break;
		case 1:
			for(int i = 0; i < size; i++) {
				g.drawLine(x - i, y - i, x + i, y - i);
			}
			break;
		case 2:
			g.setColor(color);
			for(int i = 0; i < size; i++) {
				g.drawLine(x + i, y - i, x + i, y + i);
			}
			break;
		case 3:
			g.setColor(color);
			for(int i = 0; i < size; i++) {
				g.drawLine(x - i, y - i, x - i, y + i);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Frame counter modulo num; flash_count(10) < 5 holds for 5 frames out of every 10.
	 */
	static int flash_count(int num) {
		return (flash_count % num);
	}

	/**
	 * Only LOGO and GAME have per-frame logic; the other screens change only on input or while
	 * drawing.
	 */
	static void update() {
		flash_count++;
		switch (mainState) {
		case LOGO:
			updateLogo();
			break;
		case GAME:
			updateGame();
			break;
		default:
			break;
		}

	}
	
	/**
	 * The run is frozen while the tutorial, a purchase or the revive dialog is active. Score rises
	 * by 1 per frame while the actor moves, or by 2 with Prop.fastFlag.
	 */
	static void updateGame() {
		if(caozuoFlag || buyFlag || askRevive) {
		}
		else {
			if(actor.speedX != 0) {
				score++;
				if(Prop.fastFlag) {
					score++;
				}
			}
			
			actor.updateActor();
			Map.updateMap();
			Enemy.updateEnemy();
			Prop.updateProp();
			Prop.updatePropMessage();
			Bullet.updateBullet();
			Effect.updateEffect();
		}
	}

	/**
	 * Scales the canvas so every draw routine works in 800x480 design units, then draws the screen
	 * for mainState; exceptions are printed and the frame is still posted.
	 */
	protected void paint(Graphics g) {
		try {
			g.c.scale(rate_x, rate_y);
			g.setTextSize(30);
			g.setClip(0, 0, SCREEN_W, SCREEN_H);
	        switch (mainState) {
	        	case LOGO:
	        		break;
	        	case SOUND:
	        		drawSound(g);
	        		break;
	        	case OPTION:
	        		drawOption(g);
	        		break;
				case HELP:
					drawHelp(g);
					break;
				case ABOUT:
					drawAbout(g);
					break;
				case RANKING:
					drawRanking(g);
					break;
				case LOADING:
					drawLoading(g);
					break;				
		        case GAME:
					if (caozuoFlag) {
						drawCaoZuo(g);
					} else {
						drawGame(g);
					}
		        	break;
				case QUIT:
					drawQuit(g);
					break;
				case GAMEMENU:
					drawGameMenu(g);
					break;
				case MAINMENU:
					drawMainMenu(g);
					break;
		        case GAMEFAIL:
		        	drawGameFail(g);
		        	break;
		        case PAUSE:
		        	drawPause(g);
		        	break;
			default:
				break;
			}
        }catch (Exception ex) {
        	System.out.println("paint ex = "+ex+" mainState = "+mainState);
		}
	}

	/**
	 * Saves the current screen and switches to PAUSE with the music stopped, unless the menu has
	 * never been touched or the game is already paused; a touch restores the saved screen.
	 */
	static void hideNotify() {
		if(!startGame
				&& mainState !=  PAUSE) {
			Sound.stopMusic();
			tempState = mainState;
            changeMainState(PAUSE);
		}
	}
	
    /**
     * Each frame locks the canvas and runs input and update even when the canvas is null, paints
     * only when it exists, and sleeps to fill 50 ms, so work taking 12 ms sleeps 38. consumingTime
     * records the whole frame, sleep included.
     */
    public void run() {
    	while(runningFlag) {
            Canvas c = null;
            try {
	            if(!stop) {
			            	long temp = System.currentTimeMillis();
		        		   	long time = System.currentTimeMillis();
		                   c = mSurfaceHolder.lockCanvas();
		                   g.setCanvas(c);
		                   input();
		                   update();
		                       if(c != null)
		                       {
		                    	   paint(g);
		                       }
		                   time = System.currentTimeMillis() - time;
		                   if(time < 50) {
		                       try {
								Thread.sleep(50-time);
		                       } catch (Exception e) {
								e.printStackTrace();
							}
		                   }
				            MyActivity.cb.consumingTime = System.currentTimeMillis() - temp;
                }
            }
            finally 
            {
                    // Posting in finally returns the locked canvas even when a frame throws.
                    if(c != null)   
                    {
                            mSurfaceHolder.unlockCanvasAndPost(c);
                    }                       
            }           
		}
		// Leaving the loop ends the process.
		exitGame();
    	}
    
    private void exitGame() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	// 开始线程
	private void startThread() {
		System.out.println("<start thread>");
		runningFlag = true;
		if (thread == null) {
			// 定义一个画线程的对象
			// 把游戏的主循环放到线程中运行，具体内容由Run方法来实现 
			thread = new Thread (this, "");
			if (!thread.isAlive()) {
				// 线程开始运行 
				thread.start();
			}
		}
	}
	public Thread thread = null;
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 startThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {//快速拖动

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {//移动
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
