/*
 * Custom view that draws one bitmap centred in itself and erases parts of it with finger strokes.
 * Each stroke is a Path drawn with a CLEAR paint, so it punches transparent areas in the software
 * layer. Finished strokes are kept in pathInfoList for redraw and undo, and the stroke being drawn
 * is kept in path and p1. getEditedPhoto renders the view and crops it to the area that is not
 * transparent.
 */
package com.prironex.republicdayphotobackground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prironex.republicdayphotobackground.utility.BUtil;

import java.util.ArrayList;

public class Edit_View extends View {

	private Bitmap bitmap1;
	private int width;
	private int height;
	/**
	 * Finished strokes in drawing order; backonestep removes from the end, and reset clears the
	 * list.
	 */
	private ArrayList<PathInfo> pathInfoList = new ArrayList<PathInfo>();
	/**
	 * Read only in initialize and touch_start, so a new size applies to the next stroke.
	 */
	private float brushsize = 20;
	private Path path;
	private Paint p1;
	private Rect rect1;
	private float mX, mY;
	/**
	 * Moves shorter than 4 px on both axes are ignored, which avoids tiny path segments.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private PathInfo pathInfo = new PathInfo();
	private boolean eraser = true;

	public Edit_View(Context context) {
		super(context);
		initialize(context);
	}

	public Edit_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public Edit_View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	@SuppressLint("NewApi")
	private void initialize(Context c) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Software layer so that CLEAR strokes erase to transparency in the view's own layer.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		p1 = new Paint();
		p1.setStyle(Paint.Style.STROKE);
		p1.setStrokeJoin(Paint.Join.ROUND);
		p1.setStrokeCap(Paint.Cap.ROUND);
		p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		p1.setStrokeWidth(brushsize);
		path = new Path();

	}

	public void setBitmap1(Bitmap bitmap) {
		this.bitmap1 = bitmap;
		// Centres the bitmap using the view's current size, so it must be called after layout.
		// Example: in a 1080x1920 view an 800x600 bitmap gets the rect (140,660)-(940,1260).
		// Integer halving drops a pixel for odd sizes.
		rect1 = new Rect(getWidth() / 2 - bitmap1.getWidth() / 2, getHeight() / 2 - bitmap1.getHeight() / 2, getWidth()
				/ 2 + bitmap1.getWidth() / 2, getHeight() / 2 + bitmap1.getHeight() / 2);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.width = w;
		this.height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBrushSize(int brushSize) {
		brushsize = brushSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap1 != null) {

			if (!bitmap1.isRecycled())
				canvas.drawBitmap(bitmap1, null, rect1, null);
			for (int i = 0; i < pathInfoList.size(); i++) {
				canvas.drawPath(pathInfoList.get(i).getPath(), pathInfoList.get(i).getPaint());
			}
			// path is also the last stroke in the list after touch_up, so that stroke is drawn
			// twice to the same effect until the next touch.
			if (path != null)
				canvas.drawPath(path, p1);
		}
		super.onDraw(canvas);
	}

	private void touch_start(float x, float y) {
		// A fresh Path and Paint for every stroke, so the strokes already stored keep their own
		// shape and width.
		pathInfo = new PathInfo();
		path = new Path();
		p1 = new Paint();
		p1.setStyle(Paint.Style.STROKE);
		p1.setStrokeJoin(Paint.Join.ROUND);
		p1.setStrokeCap(Paint.Cap.ROUND);
		p1.setStrokeWidth(brushsize);
		p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		path.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Curves to the midpoint, with the previous point as control. Example: from (10,10) to
			// (20,10) the curve ends at (15,10), which smooths the line.
			path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		// Closes the stroke at the last accepted point, so a tap with no moves still leaves a
		// round dot.
		path.lineTo(mX, mY);
		pathInfo.setPath(path);
		pathInfo.setPaint(p1);
		pathInfoList.add(pathInfo);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		return true;
	}

	public Bitmap getEditedPhoto() {
		// The whole view is rendered into a new ARGB_8888 bitmap; the area outside rect1 and the
		// erased strokes stay transparent for cropping.
		Bitmap bitmap2 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		if (!bitmap2.isRecycled()) {
			Canvas canvas = new Canvas(bitmap2);
			draw(canvas);
			return cropTransparentArea(bitmap2);
		}
		return null;
	}

	public void reset() {
		if (path != null)
			path.reset();
		if (pathInfoList != null)
			pathInfoList.clear();
		invalidate();
	}

	private Bitmap cropTransparentArea(Bitmap bitmap2) {
		// Finds the bounding box of non-zero pixels, its last column and row included: pixels at
		// columns 10..19 give w = 10. If every pixel is transparent, w and h are not positive and
		// the bitmap is returned uncropped.
		int minx = bitmap2.getWidth(), miny = bitmap2.getHeight(), maxx = 0, maxy = 0;
		for (int col = 0; col < bitmap2.getWidth(); col++) {
			for (int row = 0; row < bitmap2.getHeight(); row++) {
				int c = bitmap2.getPixel(col, row);
				if (c != 0) {
					if (miny > row)
						miny = row;
					if (maxy < row)
						maxy = row;
					if (minx > col)
						minx = col;
					if (maxx < col)
						maxx = col;
				}
			}
		}
		int w = maxx - minx + 1, h = maxy - miny + 1;
		if (w > 0 && h > 0) {
			bitmap2 = Bitmap.createBitmap(bitmap2, minx, miny, w, h);
		}
		return bitmap2;
	}

	public void releasetempmemory() {
		BUtil.releasememory(bitmap1);
	}

	public void backonestep() {
		if (pathInfoList.size() > 0) {
			pathInfoList.remove(pathInfoList.size() - 1);
			// Nulled because path still refers to the removed stroke, which onDraw would otherwise
			// keep drawing.
			path = null;
			invalidate();
		}
	}

}
