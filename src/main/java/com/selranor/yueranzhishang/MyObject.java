/*
 * Base for pooled animated sprites. paint resolves status through actionList, getCartoonData and
 * getFrameData into groups of four shorts. For each group it asks getImageData and getImage for
 * the piece and draws it at the object's screen position through Others.drawClip. Subclasses
 * supply those lookups and the last frame, while frameUpdate and addFrame step frame. init must
 * run once to set the shared canvas.
 */
package com.selranor.yueranzhishang;

import android.graphics.Bitmap;

public abstract class MyObject 
{
	static MyCanvas canvas;
	static Others others = new Others();
	int speedX,speedY,width,height;
	int x,y,frame,direction,id;
	byte status,type,nextStatus;
	public byte delayCount;
	byte frameDelay = 1;
	int nextDirect;
	boolean isAlive;
	
	static final void init(MyCanvas gc)
	{
		canvas = gc;
		others = MyCanvas.others;
	}
	
	public void autoMove()
	{
		x+=speedX;
		y+=speedY;
	}
	
	public void setActorTarget(int rx,int ry)
	{
		x = rx;
		y = ry;
	}
	
	public void setDirect(int dir)
	{
		direction = dir;
	}
	
	int getDrawType()
	{
		return 0;
	}
	
	// negative image / piece indices select a flipped drawing of the piece
	private final static int getTransType(int frameData0, int frameData1)
	{
		// A negative image index adds 2 and a negative piece index adds 1, giving 0 to 3.
		int pieceTransType = 0;
		if (frameData0 >= 0 && frameData1 >= 0)
		{
			pieceTransType = 0;
		}
		else if (frameData0 >= 0 && frameData1 < 0)
		{			
			pieceTransType = 1;
		}
		else if (frameData0 < 0 && frameData1 >= 0)
		{			
			pieceTransType = 2;
		}
		else
		{			
			pieceTransType = 3;
		}
		return pieceTransType;
	}
	
	
	void paint(Graphics g)
	{
		try
		{
			int i = 0,px = 0,py = 0, pieceTransType = 0;
			Bitmap image;
			short[] imageData;
			short[] frameData = getFrameData(getCartoonData(actionList(status)));
			for(i = 0; i < (frameData.length>>2); ++i)
			{				
				// Each group is image index, piece index, x offset and y offset; the absolute
				// image index picks the bitmap.
				imageData = getImageData(frameData[(i<<2)+1],frameData[i<<2]);				
				image = getImage(Math.abs(frameData[i<<2]));
				
				switch(getDrawType())
				{
				case 0:
					pieceTransType = getTransType(frameData[i<<2], frameData[(i<<2)+1]);
					px = Map.getActualX(x) + frameData[(i<<2)+2];
					py = Map.getActualY(y) + frameData[(i<<2)+3];
					break;
				// Draw types 1 to 3 mirror the offsets and flip the matching sign, and they also
				// subtract the piece's [2] or [3] value.
				case 1:
					pieceTransType = getTransType(frameData[i<<2], -frameData[(i<<2)+1]);
					px = Map.getActualX(x) - frameData[(i<<2)+2]-imageData[2];
					py = Map.getActualY(y) + frameData[(i<<2)+3];
					break;	
				case 2:
					pieceTransType = getTransType(-frameData[i<<2], frameData[(i<<2)+1]);
					px = Map.getActualX(x) + frameData[(i<<2)+2];
					py = Map.getActualY(y) - frameData[(i<<2)+3]-imageData[3];
					break;		
				case 3:
					pieceTransType = getTransType(-frameData[i<<2], -frameData[(i<<2)+1]);
					px = Map.getActualX(x) - frameData[(i<<2)+2]-imageData[2];
					py = Map.getActualY(y) - frameData[(i<<2)+3]-imageData[3];
					break;	
				}
	
				Others.drawClip(g, imageData, px, py, pieceTransType, image);
				
			}
		}
		catch(Exception ex)
		{			
			// A failed draw is logged and skipped. The name shown is toString from after its first
			// dot up to '@'.
			String s = this.toString();
			System.out.println("MyObject paint err: " + ex 
					+ "  object = " + s.substring(s.indexOf(".") + 1, s.indexOf("@"))
					+ "  type = " + type + "  status = " + status 
					+ "  frame = " + frame);
		}
	}
	abstract short getCartoonData(int status);
	abstract short[] getFrameData(int cartoonIndex);
	abstract short[] getImageData(int frameIndex,int imgType);
	abstract Bitmap getImage(int imageIndex);
	abstract int actionList(int status);
	
	public int getFinishFrame()
	{ 
		return 0; 
	};
	
	void frameUpdate()
	{
		addFrame();
		if(frame > getFinishFrame())
		{
			frame = 0;
		}
	}
	void addFrame()
	{
		// With frameDelay 1 and delayCount 0, frame advances on calls 1, 3, 5 and so on.
		if(delayCount-- <= 0)
		{
			delayCount = frameDelay;
			frame++;			
		}
	}
}
