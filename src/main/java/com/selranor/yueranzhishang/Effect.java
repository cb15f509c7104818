/*
 * Runs a fixed pool of three one-shot effect animations: loadEffect fills the pool and loads the
 * shared bitmap, createEffect starts one at a position, updateEffect advances each live one, and
 * drawEffect paints it through MyObject.paint. loadEffect has to run before the other three static
 * methods, because they read every slot without a null check.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public class Effect extends MyObject
{
	static Effect[] effect = new Effect[3];
	static Bitmap effectImg;
	
	static short baseData[] =
	{
		45,83,28,27,
		28,51,36,35,
		64,36,51,50,
		115,28,59,58,
		174,13,74,73,
		248,3,84,83,
		332,0,84,86	
	};
	
	static short frameData[][] =
	{
		{1,1,-14,-27},
		{1,2,-18,-31},
		{1,3,-25,-39},
		{1,4,-29,-43},
		{1,5,-37,-51},
		{1,6,-42,-56},
		{1,7,-42,-56},
	};
	
	
	static byte cartoonData[]= 
	{
		1,2,3,4,5,6,7
	};
	
	static void loadEffect()
	{
		int i = 0;
		for(i = 0; i < effect.length; i++)
		{
			if(effect[i] == null)
				effect[i] = new Effect();
			if(effectImg == null)
				effectImg = canvas.createImage(R.drawable.effect);
		}
	}
	
	void init(int dx,int dy)
	{
		isAlive = true;
		frame = 0;
		x = dx;
		y = dy;
	}
	
	
	static void createEffect(int dx,int dy)
	{
		int i = 0;		
		for(i = 0; i < effect.length; i++)
		{
			// Takes the first free slot; when all three are playing, the request is dropped.
			if(!effect[i].isAlive)
			{
				effect[i].init(dx,dy);
				break;
			}
		}
	}

	
	void update()
	{		
		frameUpdate();
	}
	
	static void updateEffect()
	{
		int i = 0;
		for(i = 0; i < effect.length; i++)
		{
			if(effect[i].isAlive)
			{
				effect[i].update();
			}
		}
	}
	
	static void drawEffect(Graphics g)
	{
		g.restore();
		g.save();
		g.c.scale(MyCanvas.rate_x, MyCanvas.rate_y);
		int i = 0;
		for(i = 0; i < effect.length; i++)
		{
			if(effect[i].isAlive)
			{
				effect[i].paint(g);
			}
		}
	}
	
	@Override
	int actionList(int status)
	{
		return 0;
	}

	@Override
	short getCartoonData(int status) 
	{
		// Ignores status. For example, frame 2 gives cartoon 3, which is frameData row 2
		// {1,3,-25,-39}, so piece 3 reads baseData[8..11] and is drawn 25 left of and 39 above
		// x,y.
		return cartoonData[frame];
	}
	
	@Override
	short[] getFrameData(int cartoonIndex) 
	{
		return frameData[cartoonIndex-1];
	}

	@Override
	short[] getImageData(int frameIndex,int imgType) 
	{
		int temp_index = Math.abs(frameIndex)-1;
		short[] data = new short[4];
		int i = 0;
		for(i = 0; i < data.length; i++)
		{
			data[i] = baseData[(temp_index<<2)+i];
		}
		return data;
	}
	
	@Override
	Bitmap getImage(int imageIndex) 
	{
		return effectImg;
	}
	
	// plays once, then the effect dies
	@Override
	void frameUpdate()
	{
		// frame climbs from 0 to 6 over six updates, and the seventh update ends the effect.
		if(frame < getFinishFrame())
		{
			frame++;
		}
		else
		{
			isAlive = false;
		}
			
	}
	
	@Override
	public int getFinishFrame()
	{
		return cartoonData.length-1;
	}
}
