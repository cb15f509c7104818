/*
 * Keeps a fixed pool of ten pickups that scroll with the map. createProp sometimes revives a dead
 * slot just past the right edge of the screen. update retires a pickup that falls behind the left
 * edge or overlaps a live map piece, and otherwise applies its effect when it touches the actor,
 * after which a short rising message is shown. loadPropRes must run first, because the other
 * static methods dereference every slot and image. propImage holds item sprites at 0 to 4 and
 * their message strips at type + 5.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Prop {
	static Prop[] prop = new Prop[10];
	static Bitmap[] propImage = new Bitmap[10];
	int x;
	int y;
	int type;
	int width;
	int height;
	boolean isAlive;
	boolean showMessage;
	static boolean powerupFlag;
	static int powerupCount;
	static boolean springFlag;
	static int springCount;
	static boolean fastFlag;
	static int fastCount;
	int messageCount;
	void init(int type, int x, int y){
		isAlive = true;
		showMessage = false;
		this.type = type;
		this.x = x;
		this.y = y;
		switch(type){
		case 0:
			width = 31;
			height = 33;
			break;
		case 1:
			width = 29;
			height = 35;
			break;
		case 2:
			width = 38;
			height = 45;
			break;
		case 3:
			width = 20;
			height = 47;
			break;
		case 4:
			width = 38;
			height = 44;
			break;
		}
	}
	static void loadPropRes(){
		for (int i = 0; i < prop.length; i++) {
			if(prop[i] == null){
				prop[i] = new Prop();	
			}
		}
		int[] tempId = { R.drawable.p0,R.drawable.p1,R.drawable.p2,R.drawable.p3,R.drawable.p4,
				R.drawable.p5,R.drawable.p6,R.drawable.p7,R.drawable.p8,R.drawable.p9};
		for(int i=0;i<tempId.length;i++){
			if(propImage[i] == null){
				propImage[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}
	void update(){
		if(x < Map.screenX - 32){
			isAlive = false;
			showMessage = false;
		}
		for(int i=0;i<Map.map.length;i++){
			if(Map.map[i].isAlive && collideWithMap(Map.map[i])){
				isAlive = false;
				return;
			}
		}
		collideActor();
	}
	boolean collideWithMap(Map action){
		int[] rect1 = getRect();
		int[] rect2 = action.getRect();
		// Strict comparisons mean rectangles that only touch at an edge still count as colliding.
		if(rect1[0] > rect2[0] + rect2[2] || rect1[0] + rect1[2] < rect2[0] || rect1[1] > rect2[1] + rect2[3] || rect1[1] + rect1[3] < rect2[1]){
			return false;
		}
		return true;
	}
	void collideActor(){
		// No pickup happens while the actor is in BANG.
		if(!isAlive || MyCanvas.actor.status == Actor.ACTION_BANG){
			return;
		}
		int[] rect1 = getRect();
		int[] rect2 = MyCanvas.actor.getRect();
		if(rect1[0] > rect2[0] + rect2[2] || rect1[0] + rect1[2] < rect2[0] || rect1[1] > rect2[1] + rect2[3] || rect1[1] + rect1[3] < rect2[1]){
			return;
		}
		// The pickup is marked dead before its effect is applied, and the early return above then
		// stops it from being collected again.
		isAlive = false;
		initMessage();
		switch(type){
		case 0:
			Sound.playSoundEffect(4);
			MyCanvas.hp += 10;
			// hp is capped at maxHp after every gain.
			if(MyCanvas.hp >= MyCanvas.maxHp){
				MyCanvas.hp = MyCanvas.maxHp;
			}
			break;
		case 1:
			Sound.playSoundEffect(4);
			MyCanvas.bulletNum ++;
			break;
		case 2:
			Sound.playSoundEffect(3);
			MyCanvas.hp += 50;
			if(MyCanvas.hp >= MyCanvas.maxHp){
				MyCanvas.hp = MyCanvas.maxHp;
			}
			break;
		case 3:
			Sound.playSoundEffect(0);
			initFastRun();
			break;
		case 4:
			Sound.playSoundEffect(7);
			initSpringJump();
			break;
		}
	}
	static void initPowerup(int count){
		powerupFlag = true;
		powerupCount = count;
	}
	static void killAllEnemy(){
		for(int i=0;i<Enemy.enemy.length;i++){
			if(Enemy.enemy[i].isAlive){
				Enemy.enemy[i].enemyDead();
			}
		}
	}
	static void initSpringJump(){
		springFlag = true;
		// Both boosts last 300 counts. A second pickup resets the count rather than adding to it.
		springCount = 300;
	}
	static void initFastRun(){
		fastFlag = true;
		fastCount = 300;
		MyCanvas.actor.speedX = 30;
	}
	static void updateProp(){
		createProp();
		for(int i=0;i<prop.length;i++){
			prop[i].update();
		}
	}
	static void createProp() {
		// A spawn is tried only when screenX is a multiple of 80, and then only with a
		// one-in-three chance (createRandom(0, 2) must give 0).
		if (Map.screenX % 80 != 0 || Others.createRandom(0, 2) != 0) {
			return;
		}
		for (int i = 0; i < prop.length; i++) {
			if (prop[i].isAlive == false) {
				// createRandom(0, 10) has 11 outcomes, 9 of them below 9, so 9 spawns in 11 are
				// type 0 and the rest pick type 1 to 4 evenly.
				if (Others.createRandom(0, 10) < 9) {
					prop[i].init(0, Map.screenX + MyCanvas.SCREEN_W, Map.flatY - Others.createRandom(10, 60));
				}else {
					prop[i].init(Others.createRandom(1, 4), Map.screenX + MyCanvas.SCREEN_W, Map.flatY - Others.createRandom(10, 60));
				}
				// Only the first dead slot is filled. While all ten are alive, nothing spawns.
				return;
			}
		}
	}
	
	static void drawProp(Graphics g){
		for(int i=0;i<prop.length;i++){
			if(prop[i].isAlive){
				prop[i].paint(g);
			}
		}
	}
	void paint(Graphics g){
		g.drawImage(propImage[type], Map.getActualX(x), Map.getActualY(y), 33);
	}
	int[] getRect(){
		int[] rect = new int[4];
		// x is the horizontal centre and y the bottom edge. Type 0 at (100, 200) gives left 85 (31
		// >> 1 is 15), top 167, width 31 and height 33.
		rect[0] = x - (width >> 1);
		rect[1] = y - height;
		rect[2] = width;
		rect[3] = height;
		return rect;
	}
	void initMessage(){
		showMessage = true;
		messageCount = 15;
	}
	static void updatePropMessage(){
		for(int i=0;i<prop.length;i++){
			if(prop[i].showMessage){
				// From 15 the count falls 13, 11, ... 1, -1, so the message is hidden after the
				// eighth update.
				prop[i].messageCount -= 2;
				if(prop[i].messageCount < 0){
					prop[i].showMessage = false;
				}
			}
		}
	}
	static void drawPropMessage(Graphics g){
		g.setClip(0, 0, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
		for(int i=0;i<prop.length;i++){
			if(!prop[i].showMessage){
				continue;
			}
			int height = propImage[prop[i].type + 5].getHeight()/3;
			// Each message image is split into three frames stacked vertically. The frame row is
			// messageCount / 5 (13 gives row 2, 7 gives row 1, 3 gives row 0), and the offset
			// messageCount * 2 - 50 lifts the label as the count falls, from -24 at 13 to -48 at
			// 1.
			Others.drawClip(g, 0, prop[i].messageCount / 5 * height, propImage[prop[i].type + 5].getWidth(), propImage[prop[i].type + 5].getHeight()/3, Map.getActualX(prop[i].x) - prop[i].width, Map.getActualY(prop[i].y)+prop[i].messageCount * 2 -50 , propImage[prop[i].type + 5]);
		}
	}
}
