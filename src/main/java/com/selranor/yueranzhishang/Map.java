/*
 * Generates, scrolls and draws the platform tiles and the tiled background. createFlat fills a
 * pool of thirty tiles in runs of a start tile, middle tiles and an end tile. updateMap advances
 * screenX by the actor's speed, frees tiles left behind and asks for more, while the static lastX
 * and distance carry the next run's start between calls. Tile init may also spawn an enemy.
 * loadMapRes must fill the pool before the other static methods run.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Map
{
	static Bitmap[] mapImg = new Bitmap[3];
	static Map[] map = new Map[30];
	boolean isAlive;
	int width,height;
	int x,y,type;
	static int screenX,screenY;
	static int flatY,lastX,distance;
	
	void init(int Type,int mx,int my)
	{
		type = Type;
		x = mx;
		y = my;	
		width = 57;
		height = 58;
		isAlive = true;
		
		// Spawns an enemy on this tile when the random draw equals 3.
		if(Others.createRandom(0, 12) == 3)
		{
			Enemy.createEnemy(x, y);
		}
		
		
	}
	
	static void createFlat(boolean isStart)
	{
		int i,dx,dy,count,wid = 57,len;
		if(isStart)
		{
			for(i = 0; i < map.length; i++)
			{
				map[i].isAlive = false;
			}
		}
		
		int n = 0;
		for(i = 0; i < map.length; i++)
		{
			if(map[i].isAlive)
			{
				n++;
				// Stops once fifteen live tiles are counted, which caps how far ahead runs are
				// built.
				if(n > 14)
				{
					return;
				}
			}
		}
		
		dy = Others.createRandom(130, 480);
		flatY = dy - 65;
		count = 0;
		len = Others.createRandom(2,7);
		if(isStart)
		{
			distance = 0;
		}
		if(isStart)
		{
			dx = screenX + wid;
			len = 8;
		}
		else
		{
			// The next run starts distance after the previous run's first tile.
			dx = lastX + distance;
		}
		
		// first tile is type 0, last is type 2, the ones between are type 1
		for(i = 0; i < map.length; i++)
		{
			if(!map[i].isAlive)
			{
				if(count == 0)
				{
					map[i].init(0, dx,dy);
					lastX = map[i].x;
				}
				else if(count == len-1)
				{
					map[i].init(2, count*wid + dx, dy);
				}
				else
				{
					map[i].init(1, count*wid + dx, dy);
				}
				
				count++;
				
				if(count >= len)
				{
					// This is the run length plus a gap of one to six tile widths. For example,
					// len 3 with a draw of 2 gives 285, leaving two empty tile positions after the
					// last tile. If free slots run out first, the run stays short and distance
					// keeps its old value.
					distance = len*wid + Others.createRandom(1, 6)*wid;
					return;
				}					
				
			}
		}
			
	}
	
	static void drawFlat(Graphics g)
	{
		int i = 0;
		for(i = 0; i < map.length; i++)
		{
			if(map[i].isAlive)
			{
				map[i].paint(g);
			}
		}
	}
	
	void paint(Graphics g)
	{
		g.drawImage(mapImg[type],getActualX(x),getActualY(y),33);
	}
	
	int[] getRect()
	{
		int[] rect = {x-(width>>1),y-height,width,height};
		return rect;
	}
	
	static int getActualX(int x)
	{
		return x - screenX;
	}
	
	static int getActualY(int y)
	{
		return y - screenY;
	}
	
	static void loadMapRes()
	{
		int i;
		for(i = 0; i < map.length; i++)
		{
			if(map[i] == null)
			{
				map[i] = new Map();
			}
		}
		int []tempId = 
		{
			R.drawable.map0,R.drawable.map1,R.drawable.map2
		};
		for(i = 0; i < tempId.length; i++)
		{
			if(mapImg[i] == null)
			{
				mapImg[i] = MyCanvas.createImage(tempId[i]);
			}
		}
	}
	
	static void updateMap()
	{
		screenX += MyCanvas.actor.speedX;
		
		for(int i = 0; i < map.length; i++)
		{
			// Tiles more than 60 left of screenX are freed for createFlat, which runs right after.
			if(map[i].x < screenX-60)
			{
				map[i].isAlive = false;
			}
		}
		
		createFlat(false);
	
	}
	
	static void drawMap(Graphics g)
	{
		if(screenY < 0)
		{
			// screenX%800 wraps the 800-wide scroll, so screenX 1000 puts the two copies at -200
			// and 600. Each test adds another row 480 higher once screenY has gone that far below
			// zero.
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480, 20);
		}
		
		if(screenY < -480)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*2, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*2, 20);
		}
		
		if(screenY < -480*2)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*3, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*3, 20);
		}
		
		if(screenY < -480*3)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*4, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*4, 20);
		}
		
		if(screenY < -480*4)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*5, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*5, 20);
		}
		
		if(screenY < -480*5)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*6, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*6, 20);
		}
		
		if(screenY < -480*6)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*7, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*7, 20);
		}
		
		if(screenY < -480*7)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*8, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*8, 20);
		}
		
		if(screenY < -480*8)
		{
			g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0)-480*9, 20);
			g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0)-480*9, 20);
		}
		
		
		g.drawImage(MyCanvas.back, 0-screenX%800, getActualY(0), 20);
		g.drawImage(MyCanvas.back, 800-screenX%800, getActualY(0), 20);

		if(MyCanvas.caozuoFlag == false)
		{
			drawFlat(g);
		}
		
		
		
	}
	
}
