/*
 * Keeps a pool of three bullets fired from MyCanvas.actor. shoot reuses the first dead slot, and
 * init aims that bullet at the first live enemy ahead. updateBullet moves each live bullet,
 * retires it off screen and kills any enemy it overlaps. getAngle turns a target offset into an
 * index from 0 to 39 into COS_TABLE, which yields both velocity parts. loadBullet must run first,
 * because the other statics read every slot.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Bullet{
	static Bitmap bulletImg;
	boolean isAlive;
	int x;
	int y;
	int width;
	int height;
	int speedX;
	int speedY;
	static final byte[] COS_TABLE = {64, 63, 61, 57, 52, 45, 37, 29, 20, 10, 0, -10, -20, -29, -37, -45, -52, -57, -61, -63,
            -64, -63, -61, -57, -52, -45, -37, -29, -20, -10, 0, 10, 20, 29, 37, 45, 52, 57, 61, 63};
	static Bullet[] bullet = new Bullet[3];
	int angle ;

	static void loadBullet() {
		bulletImg = MyCanvas.createImage(R.drawable.bullet);
		for(int i=0; i<bullet.length;i++) {
			if(bullet[i]==null) {
				bullet[i] = new Bullet();
			}
		}
	}

	void init() {
		isAlive = true;
		width = 64;
		height = 26;
		// Starts at the actor box's right edge, since actor.x is its centre, and at its vertical
		// middle plus 6.
		x = MyCanvas.actor.x +(MyCanvas.actor.width/2) ;
		y = MyCanvas.actor.y -(MyCanvas.actor.height/2) + 6;

		for(int i = 0; i<Enemy.enemy.length; i++ ) {
			if(Enemy.enemy[i].isAlive) {
				// Only enemies between the bullet and actor.x + 600 - actor.width count, aimed at
				// their vertical middle; the first match in array order wins.
				if(Enemy.enemy[i].x > x &&
						Enemy.enemy[i].x < MyCanvas.actor.x+600-MyCanvas.actor.width) {
					angle = getAngle(Enemy.enemy[i].x - x, Enemy.enemy[i].y-(Enemy.enemy[i].height/2) - y);
					// Angle 5 gives 45*48>>6 = 33 for speedX and -45*48>>6 = -34 for speedY,
					// because the shift rounds negatives down. Angle 0 gives 48 and 0, the same as
					// the fallback.
					speedX = COS_TABLE[angle]*48>>6;
					speedY = COS_TABLE[(angle+10)%40]*48>>6;
					return;
				}
			}
		}
		speedX = 48;
		speedY = 0;
	}

	static void shoot() {
		for(int i=0; i<bullet.length;i++) {
			// If all three slots are alive, no bullet is fired.
			if(bullet[i].isAlive == false) {
				bullet[i].init();
				break;
			}
		}
	}

	static void updateBullet() {
		for(int i=0; i<bullet.length;i++) {
			if(bullet[i].isAlive == true) {
				bullet[i].update();
			}
		}
	}

	void update() {
		autoMove();
		// Removed once past screen x 800 plus half its width, or off the screen's other edges.
		if(Map.getActualX(x)>width/2+MyCanvas.SCREEN_W || Map.getActualX(x)<-width/2
				|| Map.getActualY(y)<0 || Map.getActualY(y)-height>MyCanvas.SCREEN_H) {
			isAlive = false;
		}
		// The loop keeps going after a hit, so every enemy overlapping this tick gets enemyDead.
		for(int i=0; i<Enemy.enemy.length;i++){
			if(Enemy.enemy[i].isAlive) {
				collideEnemy(Enemy.enemy[i]);
			}
		}
	}

	void autoMove() {
		x += speedX;
		y += speedY;
	}

	int[] getRect() {
		int rect [] = {x - (width>>1), y - height, width, height};
		return rect;
	}

	void collideEnemy(Enemy e) {
		int rect1[] = getRect();
		int rect2[] = e.getRect();
		if(rect1[0] <= rect2[0] + rect2[2]
		        && rect1[0] + rect1[2] >= rect2[0]
		        && rect1[1] <= rect2[1] + rect2[3]
		        && rect1[1] + rect1[3] >= rect2[1]) {
			isAlive = false;
			e.enemyDead();
		}
	}

	static void drawBullet(Graphics g) {
		for(int i = 0; i<bullet.length; i++) {
			if(bullet[i].isAlive) {
				bullet[i].paint(g);
			}
		}
	}

	void paint(Graphics g) {
		g.setClip(0, 0, MyCanvas.SCREEN_W, MyCanvas.SCREEN_H);
		g.drawImage(bulletImg, Map.getActualX(x),Map.getActualY(y), 33);
	}

	static int getAngle(int deltx, int delty) {
		int ntemp = 0;
		int nend =0;
		int rtemp=0;
		int rend=0;
		// Axes and exact diagonals map directly: positive x gives 0, negative y 10, negative x 20,
		// positive y 30, and equal sizes give 5, 15, 25 or 35 by quadrant.
		if(deltx == 0 && delty == 0) {
			rend = 0 ;
		}else if( deltx == 0) {
			rend = delty< 0 ? 10 : 30;
		} else if (delty == 0) {
			rend = deltx < 0 ? 20 : 0;
		} else  {
			rtemp =  Math.abs(deltx);
			ntemp =  Math.abs(delty);
			if (rtemp == ntemp)
			{
				rend = deltx > 0 ? delty > 0 ? 35: 5 :  delty > 0 ? 25 : 15;
			}
			else
			{
				// Otherwise a five-step window is picked by quadrant and by which delta is larger,
				// and then searched.
				if(deltx > 0 )
				{
					if( delty>0)
					{
						if(rtemp > ntemp )
						{
							ntemp = 35;
							nend = 40;
						}
						else
						{
							ntemp = 30;
							nend = 35;
						}
					}
					else
					{
						if( rtemp>ntemp )
						{
							ntemp = 0;
							nend = 5;
						}
						else
						{
							ntemp = 5;
							nend = 10;
						}
					}
				}
				else
				{
					if( delty>0)
					{
						if(rtemp>ntemp)
						{
							ntemp = 20;
							nend = 25;
						}
						else
						{
							ntemp = 25;
							nend = 30;
						}
					}
					else
					{
						if(rtemp>ntemp)
						{
							ntemp = 15;
							nend = 20;
						}
						else
						{
							ntemp = 10;
							nend = 15;
						}
					}
				}

				int  cosvalue = rtemp*rtemp;
				// costemp is dx² times 4096 over dx²+dy², compared with squared table entries (64²
				// = 4096). For dx 3 and dy 1 the window is 35 to 40 and costemp = 36864/10 = 3686.
				// That lies between 57² = 3249 and 61² = 3721 and is nearer 3721, so the result is
				// 38.
				long costemp = (cosvalue<<12)/((rtemp*rtemp)+(delty*delty));
				long cosnow = COS_TABLE[ntemp]*COS_TABLE[ntemp];
				boolean bnew = true;
				rend =ntemp+1;
				do
				{
					// Past 39 the index wraps to 0 and the search ends after that step; a step
					// back from 0 to -1 becomes 39 below.
					if( rend >= 40 ) {
						bnew = false;
						rend -= 40;
					}

					long ncnow = COS_TABLE[rend] * COS_TABLE[rend];
					if(costemp == ncnow) {
						break;
					}

					if( (ncnow - costemp)*(costemp - cosnow) >0 ) {
						if(Math.abs(ncnow-costemp) > Math.abs(cosnow - costemp) ) {
							rend = rend -1;
						}
						break;
					}

					rend++;
					cosnow = ncnow;

				}while(rend<=nend && bnew);

				if( rend < 0 ) {
					rend += 40;
				}
			}
		}
		return (rend);
	}

}
