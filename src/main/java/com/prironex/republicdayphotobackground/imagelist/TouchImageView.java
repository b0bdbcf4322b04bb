/*
 * Keeps a zoom factor and a centre, and update turns them into the image matrix that fits the
 * picture in the view and then zooms it. The MultiTouchController reads zoom and centre through
 * getPositionAndScale, works out a new scale and centre from the fingers, and hands them back
 * through setPositionAndScale. Any scale of 1 or less goes back to the fitted, centred picture, so
 * a one-finger drag does nothing until the picture is zoomed in.
 */
package com.prironex.republicdayphotobackground.imagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.prironex.republicdayphotobackground.utility.MultiTouchController;

/**
 * An ImageView that shows the whole picture fitted, zooms with two fingers and pans while zoomed.
 * The picture is the one object that a MultiTouchController moves.
 */
public class TouchImageView extends ImageView implements MultiTouchController.MultiTouchObjectCanvas<Object> {

	private final MultiTouchController<Object> controller = new MultiTouchController<Object>(this);
	// The zoom over the fitted size, and where the picture's centre is in the view.
	private float zoom = 1, centerX, centerY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView applies setImageMatrix only with ScaleType.MATRIX, so update's placement would
		// be ignored under any other scale type.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		zoom = 1;
		centerX = getWidth() / 2f;
		centerY = getHeight() / 2f;
		update();
	}

	/**
	 * Without a drawable there is nothing to place; setImageBitmap runs fit again once a bitmap
	 * arrives.
	 */
	private void update() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		float w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		// The fitted scale times zoom: a 2000x1000 picture in a 1080x1920 view gets min(0.54,
		// 1.92) = 0.54, and zoom 2 makes it 1.08.
		float scale = Math.min(getWidth() / w, getHeight() / h) * zoom;
		Matrix matrix = new Matrix();
		matrix.setTranslate(-w / 2, -h / 2);
		matrix.postScale(scale, scale);
		matrix.postTranslate(centerX, centerY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return controller.onTouchEvent(event);
	}

	@Override
	public Object getDraggableObjectAtPoint(MultiTouchController.PointInfo touchPoint) {
		return this;
	}

	@Override
	public void getPositionAndScale(Object obj, MultiTouchController.PositionAndScale objPosAndScaleOut) {
		// Only the uniform scale may change and the angle stays off, so the picture is never
		// turned or stretched; scaleX carries zoom for setPositionAndScale to read back.
		objPosAndScaleOut.set(centerX, centerY, true, zoom, false, zoom, zoom, false, 0);
	}

	@Override
	public boolean setPositionAndScale(Object obj, MultiTouchController.PositionAndScale newObjPosAndScale,
			MultiTouchController.PointInfo touchPoint) {
		if (newObjPosAndScale.getScaleX() <= 1) {
			fit();
		} else {
			zoom = newObjPosAndScale.getScaleX();
			centerX = newObjPosAndScale.getXOff();
			centerY = newObjPosAndScale.getYOff();
			update();
		}
		return true;
	}

	@Override
	public void selectObject(Object obj, MultiTouchController.PointInfo touchPoint) {
	}

	@Override
	public void touchUp() {
	}
}
