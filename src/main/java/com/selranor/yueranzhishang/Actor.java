/*
 * Models the player character as a state machine over seven action codes, with jump physics,
 * landing on Map pieces and animation lookups in static tables. Each tick updateActor does the
 * following in order: it adds fall to speedY, lands the actor through collideMap, calls the
 * inherited autoMove, advances the animation, counts down the Prop timers, raises a revive request
 * once the actor is below the screen, and moves the camera. input starts jumps and flight and sets
 * flyPress, which collideMap reads to pick the next fall. wudiCount, flyPress, step and fall are
 * static, so every instance shares them.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Actor extends MyObject{

	public static final byte ACTION_RUN = 0;
	public static final byte ACTION_FASTRUN = 1;
	public static final byte ACTION_JUMP = 2;
	public static final byte ACTION_DOUBLEJUMP = 3;
	public static final byte ACTION_FLY = 4;
	public static final byte ACTION_BANG = 5;
	public static final byte ACTION_HURT = 6;

	static final byte DIRECT_LEFT = 0;
	static final byte DIRECT_RIGHT = 1;

	/**
	 * Subtracted from the 1-based indices stored in the tables before they index an array.
	 */
	static final int baseValue = 1;
	static final int usualSpeed = 12;

	static final byte actorImgNum = 1;
	static Bitmap[] actorImage = new Bitmap[actorImgNum];

	/**
	 * One flat row per type; getImageData reads four consecutive shorts per 1-based index, so
	 * index n starts at element (n-1)*4.
	 */
	static short actorBaseData[][] = {{0,0,98,119,99,0,86,118,185,0,128,114,313,0,92,126,405,0,94,126,499,0,75,105,574,0,72,75,646,0,6,224,578,75,63,84,525,105,53,134,259,114,53,134,174,118,85,135,1,119,89,137,90,119,84,135,312,126,110,126,422,126,103,125,578,160,62,64,595,224,57,71,548,239,47,113,479,251,69,75,271,252,62,114,333,252,48,115,381,252,98,61,175,253,96,120,109,254,66,114,0,256,109,118,381,315,76,69,457,327,75,69}};

	static short[][][] actorFrameData = {
		{
			{1,2,-51,-118},{1,19,-29,-114},{1,5,-63,-120},{1,1,-62,-119},{1,22,-23,-114},{1,4,-61,-116},
			{1,18,-19,-71},{1,13,-38,-137},{1,23,-36,-61},{1,3,-84, -114},{1,17,-22,-63},{1,26,-69,-118},
			{1,25,-42,-114},{1,15,-79,-120},{1,24,-59,-119},{1,21,-35,-114},{1,16,-69,-117},{1,27,-24,-69},
			{1,20,-23,-76},{1,28,-27,-69},{1,7,-38,-74},{1,14,-45,-135},{1,10,-25,-134},{1,12,-44,-135},{1,11,-31,-135},
			{1,6,-51,-105},{1,9,-27,-85}
		}
	};
	/**
	 * Rows follow actionList order, and each entry is a 1-based actorFrameData index, one per
	 * tick.
	 */
	static byte[][][] actorCartoonData = {
		{
			{1,1,2,2,3,3,4,4,5,5,6,6}, {12,13,14,15,16,17}, {7,8}, {18,19,20,21}, {22,23,24,25},{27,27,27,27},{26,26,26,26}
		}
	};

	/**
	 * Counts down once per updateActor call; while it is above zero, input is ignored, HURT is not
	 * left and landing does not force RUN.
	 */
	static int wudiCount;
	static boolean flyPress;
	/**
	 * 0 on the ground, 1 after a ground jump, 2 after a double jump; reset to 0 on landing.
	 */
	static int  step;
	static int fall;

	/**
	 * Starts at (200, 30) running right. direction is set again here because changeStatus copied
	 * nextDirect before nextDirect was assigned.
	 */
	void init() {
		changeStatus(ACTION_RUN);
		x=200;
		y=30;
		speedX = usualSpeed;
		speedY = 0;
		fall=4;
		step = 0;
		nextDirect = DIRECT_RIGHT;
		direction = DIRECT_RIGHT;
		width = 64;
		height = 120;
	}

	/**
	 * Only HURT stores a next action different from itself, namely the previous one, so
	 * frameUpdate can return to it. A jump entered from HURT keeps the current speedY.
	 */
	void changeStatus(byte nextAction) {

		byte tempStatus = status;
		status = nextAction;
		direction = nextDirect;
		nextStatus = 0;
		frame = 0;

		switch(status) {
		case ACTION_FASTRUN:
			nextStatus = ACTION_FASTRUN;
			break;
		case ACTION_RUN:
			nextStatus = ACTION_RUN;
			break;
		case ACTION_JUMP:
			if(tempStatus!= ACTION_HURT) {
				if(Prop.springFlag) {
					// springFlag raises the launch from -40 to -60; jump speeds are negative,
					// against the positive fall.
					speedY = -60;
				} else {
					speedY = -40;
				}
			}
			nextStatus = ACTION_JUMP;
			break;
		case ACTION_DOUBLEJUMP:
			if(tempStatus!= ACTION_HURT) {
				if(Prop.springFlag) {
					speedY = -48;
				} else {
					speedY = -32;
				}
			}
			nextStatus = ACTION_DOUBLEJUMP;
			break;
		case ACTION_HURT:
			nextStatus = tempStatus;
			flyPress = false;
			break;
		case ACTION_FLY:
			nextStatus = ACTION_FLY;
			break;
		case ACTION_BANG:
			speedX = 0;
			nextStatus = ACTION_BANG;
			flyPress = false;
			break;
		default:
			break;
		}

	}

	@Override
	void frameUpdate() {
		// Frames run up to the row's last index and then wrap to 0, except JUMP, which holds its
		// last frame: row {7,8} gives 0, 1, 1, 1.
		if(frame < getFinishFrame()) {
			frame++;
		} else {
			if(status == ACTION_JUMP) {
				frame = getFinishFrame();
			}else {
				frame =0;
			}
		}
		// Of the seven actions only HURT differs from its nextStatus, and HURT is left only once
		// wudiCount reaches 0.
		if(status!=nextStatus) {
			if(status!=ACTION_HURT || wudiCount==0) {
				changeStatus(nextStatus);
			}
		}
	}

	/**
	 * Returns {left, top, width, height}, with x as the centre and y plus speedY as the bottom.
	 * For example, x 200, y 30 and speedY 10 give {168, -80, 64, 120}.
	 */
	int [] getRect() {
		int temp_y = y + speedY;
		int rect [] = {x - (width>>1), temp_y - height, width, height};
		return rect;
	}

	/**
	 * The array has one slot, so only type 0 is valid.
	 */
	static void loadActor(int type) {
		if(actorImage[type]==null) {
			actorImage[type] = MyCanvas.createImage(R.drawable.a0);
		}
	}

	static void releaseActor(int type) {
		actorImage[type] = null;
	}

	@Override
	int getDrawType() {
		return direction == DIRECT_LEFT ? 1 : 0;
	}

	@Override
	public int getFinishFrame() {
		// For example, 5 for the six-entry FASTRUN row.
		return actorCartoonData[type][actionList(status)].length-1;
	}

	@Override
	int actionList(int action) {
		int actionIndex;
		switch (action) {
		case ACTION_RUN:
			actionIndex = 0;
			break;
		case ACTION_FASTRUN:
			actionIndex = 1;
			break;
		case ACTION_JUMP:
			actionIndex = 2;
			break;
		case ACTION_DOUBLEJUMP:
			actionIndex = 3;
			break;
		case ACTION_FLY:
			actionIndex = 4;
			break;
		case ACTION_BANG:
			actionIndex = 5;
			break;
		case ACTION_HURT:
			actionIndex = 6;
			break;
		default:
			actionIndex = -1;
			break;
		}
		return actionIndex;
	}

	@Override
	short getCartoonData(int flag) {
		return actorCartoonData[type][flag][frame];
	}

	@Override
	short[] getFrameData(int index) {
		// index is 1-based, so cartoon value 1 selects {1,2,-51,-118}.
		return actorFrameData[type][index - baseValue ];
	}

	@Override
	short[] getImageData(int index, int imgType) {
		// The sign is dropped; index 2 copies elements 4 to 7, {99,0,86,118}, into a new array.
		int temp_index = Math.abs(index) - baseValue ;
		short[] arrayReturned = new short[4];
		for (int i = 0; i < arrayReturned.length; i++) {
			arrayReturned[i] = actorBaseData[type][(temp_index<<2) +i];
		}
		return arrayReturned;
	}

	@Override
	Bitmap getImage(int i) {
		return actorImage[type];
	}

	void collideMap() {

		for(int j = 0; j < Map.map.length ; j++) {
			if(Map.map[j].isAlive) {
				if(status != Actor.ACTION_BANG) {
					if(speedY>0) {
						// Lands only while moving down with y - speedY at or above the piece's
						// top, so rising through a piece never stops on it. Touching edges count
						// as overlap.
						if(this.y - speedY<= Map.map[j].y - Map.map[j].height ) {
							int rect1[] = getRect();
							int rect2[] = Map.map[j].getRect();
							if(rect1[0] <= rect2[0] + rect2[2]
							        && rect1[0] + rect1[2] >= rect2[0]
							        && rect1[1] <= rect2[1] + rect2[3]
							        && rect1[1] + rect1[3] >= rect2[1]) {
						        	 // The return keeps fall at 0 and stops at the first matching
						        	 // piece.
						        	 y = Map.map[j].y - Map.map[j].height ;
						        	 if(Prop.fastFlag) {
						        		 if(status!= Actor.ACTION_FASTRUN) {
						        			 changeStatus(Actor.ACTION_FASTRUN);
						        			 }
						        	 } else if(status!= Actor.ACTION_RUN && wudiCount==0) {
						        		 changeStatus(Actor.ACTION_RUN);
						        	 }
						        	 step = 0;
						        	 fall = 0;
						        	 speedY = 0;
						        	 return;
							}

						}
					}
				}
			}
		}
		// Airborne: gravity is 4, or, while flyPress is set, a push of -6 until speedY reaches
		// -18. For example, speedY goes -6, -12, -18, and then fall 0 holds it there.
		if (!flyPress) {
			fall = 4;
		} else {
			fall = -6;
			if (speedY <= -18) {
				fall = 0;
			}
		}
	}

	/**
	 * The left button drives a chain: ground jump (step 1), double jump (step 2), then fly, which
	 * caps fall speed at 16. Running with nonzero speedY goes straight to double jump. flyPress is
	 * cleared on each call and set again only while the button is held in FLY, at a cost of 2 hp,
	 * and not once hp hits 0.
	 */
	void input(int keyDown, int keyHeld) {
		// While wudiCount is above zero, flyPress is not cleared here and keeps its last value.
		if(wudiCount==0 &&status!=ACTION_HURT && status!=ACTION_BANG){
			flyPress = false;
			if(keyDown == MyCanvas.KEY_LEFT_BUTTON) {
				// speedY is exactly 0 only after collideMap lands the actor.
				if(speedY==0 && (status == ACTION_RUN || status == ACTION_FASTRUN)) {
					changeStatus(ACTION_JUMP);
					Sound.playSoundEffect(2);
					step = 1;
				} else if(step == 1 || (speedY!=0 && (status == ACTION_RUN ||status == ACTION_FASTRUN))){
					changeStatus(ACTION_DOUBLEJUMP);
					Sound.playSoundEffect(5);
					step =2;
				} else if (step == 2) {
					changeStatus(ACTION_FLY);
					Sound.playSoundEffect(6);
					if(speedY >= 16) {
						speedY = 16;
					}
				}
			}
			if(keyHeld == MyCanvas.KEY_LEFT_BUTTON
					&& status == ACTION_FLY) {
				MyCanvas.hp -= 2;
				if(MyCanvas.hp<=0) {
					MyCanvas.hp = 0;
				} else {
					flyPress = true;
				}
			}

		}
	}


	void updateActor() {
		if(wudiCount > 0) {
			wudiCount -- ;
		}
		speedY += fall;
		if(speedY >= 50) {
			speedY = 50;
		}
		collideMap();
		autoMove();
		frameUpdate();
		if(Prop.fastFlag) {
			Prop.fastCount--;
			// Each Prop timer drops by one per call; when fast mode ends, speedX goes back to 12.
			if(Prop.fastCount<=0) {
				Prop.fastFlag = false;
				speedX=usualSpeed;
			}
		}
		if(Prop.springFlag) {
			Prop.springCount--;
			if(Prop.springCount<=0) {
				Prop.springFlag = false;
			}
		}
		if(Prop.powerupFlag) {
			Prop.powerupCount--;
			if(Prop.powerupCount<=0) {
				Prop.powerupCount=0;
				Prop.powerupFlag = false;
			}
		}

		//when below the screen
		if(y > height + MyCanvas.SCREEN_H + speedY) {
			speedX = 0;
			MyCanvas.askRevive =true;
			Sound.playSoundEffect(1);
		}

		screenYChange();

		switch(status) {
		case ACTION_DOUBLEJUMP:
		case ACTION_FLY:
			break;
		default:
			break;
		}
	}

	void screenYChange() {
		// The camera follows upward only: y 100 gives screenY -86, and y of 186 or more gives 0.
		if(y<186) {
			Map.screenY = y -  186;
		} else {
			Map.screenY = 0;
		}
	}

	void drawActor(Graphics g) {
		// Nothing is drawn while caozuoFlag is set; otherwise g.c is scaled before the inherited
		// paint.
		if(!MyCanvas.caozuoFlag) {
			g.c.scale(MyCanvas.rate_x, MyCanvas.rate_y);
			paint(g);
		}
	}
}
