package com.selranor.yueranzhishang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws on the canvas locked for the frame. Anchors follow J2ME: HCENTER 1, VCENTER 2, LEFT 4,
 * RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; the anchored point of the image or text goes to (x, y).
 */
public class Graphics {
	static final int HCENTER = 1;
	static final int VCENTER = 2;
	static final int RIGHT = 8;
	static final int BOTTOM = 32;
	static final int BASELINE = 64;
	public Canvas c;
	private Paint paint = new Paint();

	/**
	 * The fresh state is saved once, so a frame may restore to it and save again.
	 */
	public void setCanvas(Canvas canvas) {
		c = canvas;
		if (c != null) {
			c.save();
		}
	}

	public void save() {
		c.save();
	}

	public void restore() {
		c.restore();
	}

	public void clipRect(int l, int t, int r, int b) {
		c.clipRect(l, t, r, b);
	}

	public void setClip(int x, int y, int w, int h) {
		c.clipRect(x, y, x + w, y + h);
	}

	public void drawBitmap(Bitmap img, int x, int y, Paint p) {
		c.drawBitmap(img, x, y, p);
	}

	public void drawImage(Bitmap img, int x, int y, int anchor) {
		int w = img.getWidth();
		int h = img.getHeight();
		if ((anchor & HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= h;
		}
		c.drawBitmap(img, x, y, null);
	}

	public void drawString(String str, int x, int y, int anchor) {
		float w = paint.measureText(str);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float px = x;
		float py = y;
		if ((anchor & HCENTER) != 0) {
			px -= w / 2;
		} else if ((anchor & RIGHT) != 0) {
			px -= w;
		}
		if ((anchor & BOTTOM) != 0) {
			py -= fm.descent;
		} else if ((anchor & BASELINE) == 0) {
			py -= fm.ascent;
		}
		c.drawText(str, px, py, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		c.drawLine(x1, y1, x2, y2, paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		c.drawRect(x, y, x + w, y + h, paint);
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
	}
}
