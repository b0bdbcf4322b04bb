package com.prironex.republicdayphotobackground.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * A picture pasted onto CustomView: drawn at its centre, scale and angle (radians), and marked
 * with a frame while selected.
 */
public class BitmapObject {

	private Bitmap bitmap;
	private float centerX, centerY, scaleX, scaleY, angle;
	private boolean selected;
	private String fileUrl;
	private final Paint markPaint = new Paint();

	public BitmapObject() {
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(4);
		markPaint.setColor(Color.CYAN);
	}

	/** Places the picture at the middle of the screen, shrunk where it is larger than the screen. */
	public void load(Resources res, Bitmap bitmap) {
		this.bitmap = bitmap;
		DisplayMetrics dm = res.getDisplayMetrics();
		centerX = dm.widthPixels / 2f;
		centerY = dm.heightPixels / 2f;
		scaleX = scaleY = Math.min(1, Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels
				/ bitmap.getHeight()));
		angle = 0;
	}

	public void unload() {
		bitmap = null;
	}

	public void draw(Canvas canvas) {
		float halfW = bitmap.getWidth() * scaleX / 2, halfH = bitmap.getHeight() * scaleY / 2;
		RectF frame = new RectF(-halfW, -halfH, halfW, halfH);
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.drawBitmap(bitmap, null, frame, null);
		if (selected) {
			canvas.drawRect(frame, markPaint);
		}
		canvas.restore();
	}

	/** Whether the point lies on the picture as it is drawn, turned and scaled. */
	public boolean containsPoint(float x, float y) {
		double dx = x - centerX, dy = y - centerY;
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		return Math.abs(dx * cos - dy * sin) <= bitmap.getWidth() * scaleX / 2
				&& Math.abs(dx * sin + dy * cos) <= bitmap.getHeight() * scaleY / 2;
	}

	public boolean setPos(MultiTouchController.PositionAndScale pos) {
		centerX = pos.getXOff();
		centerY = pos.getYOff();
		scaleX = pos.getScaleX();
		scaleY = pos.getScaleY();
		angle = pos.getAngle();
		return true;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
