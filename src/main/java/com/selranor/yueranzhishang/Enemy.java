/*
 * Keeps a pool of five looping enemy sprites of four kinds, which Map.init spawns on new tiles.
 * createEnemy starts a free slot with a random kind and init places it above the given tile y.
 * updateEnemy checks each live enemy against the actor, culls it once it is more than 32 behind
 * screenX and steps its animation, and drawEnemy paints the live ones. The kind picks the row of
 * every data table and the bitmap, so all lookups go through the type field. loadEnemy must run
 * before the pool is used.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Enemy extends MyObject
{
	public static final byte 	ACTION_STAND = 0,
								ACTION_DEAD = 1;
	static Enemy[] enemy = new Enemy[5];
	static final byte enemyImgNum = 4;
	static Bitmap[] enemyImage = new Bitmap[enemyImgNum];

	static short enemyBaseData[][] =
	{
		{0,0,53,104,53,0,56,104},
		{
			0,19,44,59,44,12,45,66,89,2,44,76
		},
		{0,0,68,40,68,0,70,40},
		{0,5,28,33,28,0,30,38,58,2,30,36}

	};

	static short enemyFrameData[][][] =
	{
		{
			{1,1,-27,-103},{1,2,-27,-100},
		},
		{
			{1,1,-21,-59},{1,2,-21,-66},{1,3,-22,-76}
		},
		{
		    {1,1,-36,-40},{1,2,-38,-30}
		},
		{
		    {1,1,-17,-33},{1,2,-20,-38},{1,3,-20,-36}
		}
		
	};

	
	static byte enemyCartoonData[][][]=
	{
		{
			{1,1,2,2}
		},
		{
			{1,1,2,2,3,3,2,2}
		},
		{
			{1,1,2,2},
		},
		{
			{1,1,2,2,3,3},
		}
	};
	static byte[] enemyData;
	
	void init(int dx,int dy,int tp)
	{
		isAlive = true;
		type = (byte)tp;
		// Each case offsets y upward from the tile y. Types 2 and 3 add a random lift, type 3 in
		// steps of 40, so a draw of 2 gives dy-142. frame and status are not reset here.
		switch(type)
		{
		case 0:
			width = 50;
			height = 104;
			x = dx;
			y = dy - (54+4) - 1;
			break;
		case 1:
			width = 44;
			height = 66;
			x = dx;
			y = dy - 54 - 4;
			break;
		case 2:
			width = 70;
			height = 40;
			x = dx;
			y = dy - 80 - Others.createRandom(0, 72);
			break;
		case 3:
			width = 30;
			height = 38;
			x = dx;
			y = dy - (54+4) - 4 - Others.createRandom(0, 3)*40;
			break;
		}
	}
	
	void changeStatus(byte status)
	{
		this.status = status;
		frame = 0;
		speedX = 0;
		speedY = 0;
	}
	
	
	static void drawEnemy(Graphics g)
	{
		g.restore();
		g.save();
		g.c.scale(MyCanvas.rate_x, MyCanvas.rate_y);
		int i = 0;
		for(i = 0; i < enemy.length; i++)
		{
			if(enemy[i].isAlive)
			{
				enemy[i].paint(g);
			}
		}
	}
	
	static void updateEnemy()
	{
		int i;
		for(i = 0; i < enemy.length; i++)
		{
			enemy[i].update();
		}
		
	}
	
	void update()
	{
		if(isAlive)
		{
			collideActor();
			
			if(x < Map.screenX - 32)
			{
				isAlive = false;
			}
			frameUpdate();
		}
		
		
	}
	
	void collideActor()
	{
		if(isAlive)
		{
			// No hits land while the actor is in BANG. In HURT only type 3 still hits.
			if(MyCanvas.actor.status != Actor.ACTION_BANG)
			{
				if(MyCanvas.actor.status != Actor.ACTION_HURT || type == 3)
				{
					int[] area1 = getRect();
					int[] area2 = MyCanvas.actor.getRect();				
					// The box overlap test is inclusive, so touching edges count as a hit.
					if(area1[0] <= area2[0] + area2[2] &&
							area1[0] + area1[2] >= area2[0] &&
							area1[1] <= area2[1] + area2[3] &&
							area1[1] + area1[3] >= area2[1])
					{
						// With either Prop flag set, the enemy dies and the actor takes nothing.
						if(Prop.fastFlag == true || Prop.powerupFlag == true)
						{
							enemyDead();							
						}
						else
						{
							if(type == 3)
							{
								enemyDead();
								speedY = 0;
								MyCanvas.actor.changeStatus(Actor.ACTION_BANG);
							}
							else
							{
								// Contact costs 96 hp, which is clamped at 0. It also sets the
								// actor to HURT with wudiCount 12 and fall 4.
								MyCanvas.actor.changeStatus(Actor.ACTION_HURT);
								Actor.wudiCount = 12;
								Actor.fall = 4;
								MyCanvas.hp -= 96;
								if(MyCanvas.hp <= 0)
								{
									MyCanvas.hp = 0;
								}
							}
						}
													
					}
				
				}
			}
			
		}
		
	}
	
	void enemyDead()
	{
		isAlive = false;
		// The burst starts at the enemy's position, and Effect's pool of three may drop it.
		Effect.createEffect(x, y);
	}
	
	int[] getRect()
	{
		// x is the centre and y the bottom, so x=200, y=300, width 50 and height 104 give
		// {175,196,50,104}.
		int[] rect = {x-(width>>1),y-height,width,height};
		return rect;
	}
		
	
	static void createEnemy(int dx,int dy)
	{
		int i = 0;		
		for(i = 0; i < enemy.length; i++)
		{
			if(!enemy[i].isAlive)
			{
				// Does nothing when all five slots are alive.
				enemy[i].init(dx,dy,Others.createRandom(0, 3));
				break;
			}
		}
		
	}
	
	static void loadEnemy()
	{
		int i = 0;
		for(i = 0; i < enemy.length; i++)
		{
			if(enemy[i] == null)
			{
				enemy[i] = new Enemy();
			}
		}
		int []tempId = 
		{
			R.drawable.e0,R.drawable.e1,R.drawable.e2,R.drawable.e3
		};
		for(i = 0; i < tempId.length; i++)
		{
			if(enemyImage[i] == null)
			{
				enemyImage[i] = canvas.createImage(tempId[i]);
			}
		}
	}

	static void releaseEnemy(int index)
	{
		// Only drops the reference; loadEnemy reloads any null entry on its next call.
		enemyImage[index] = null;
	}
	
	static void clearEnemyRes()
	{
		int i = 0;
		for(i = 0; i < enemyImgNum; i++)
		{
			releaseEnemy(i);
		}
	}

	@Override
	void frameUpdate()
	{		
		if(frame < getFinishFrame())
		{		
			frame++;
		}
		else
		{
			frame = 0;	
		}	
		
	}
	
	@Override
	short getCartoonData(int statusIndex) 
	{
		// For type 1 at frame 4 this yields 3, which is enemyFrameData[1][2], whose piece 3 reads
		// enemyBaseData[1][8..11].
		return enemyCartoonData[type][statusIndex][frame];
	}

	@Override
	short[] getFrameData(int cartoonIndex) 
	{
		return enemyFrameData[type][cartoonIndex-1];
	}

	@Override
	short[] getImageData(int frameIndex,int imgType) 
	{
		int temp_index = Math.abs(frameIndex)-1;
		short[] data = new short[4];
		int i = 0;
		for(i = 0; i < data.length; i++)
		{
			data[i] = enemyBaseData[type][(temp_index<<2)+i];
		}
		return data;
	}

	@Override
	Bitmap getImage(int imageIndex) 
	{
		return enemyImage[type];
	}

	@Override
	int actionList(int status)
	{
		int index = -1;
		switch(status)
		{
		case ACTION_STAND:
			index = 0;
			break;
		case ACTION_DEAD:
			index = 1;
			break;
		}
		
		return index;
	}
	
	@Override
	public int getFinishFrame()
	{
		// Each cartoon table has only row 0, so this holds for STAND with direction 0. Type 1
		// gives length 8, so its frames run 0 to 7.
		return enemyCartoonData[type][actionList(status) + direction].length-1;
	}
}
