package com.prironex.republicdayphotobackground.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted in the view and lets a finger trace a freehand outline on it. When the
 * finger lifts, the outline is closed and the hosting CropperListener is told.
 */
public class FreeHandCropperView extends View {

	private Bitmap bitmap;
	private Bitmap cutImage;
	// Maps the photo's pixels to the view.
	private final Matrix matrix = new Matrix();
	// The traced outline, in view coordinates.
	private final Path outline = new Path();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FreeHandCropperView(Context context) {
		this(context, null);
	}

	public FreeHandCropperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.RED);
		outlinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		clearPoints();
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		if (bitmap != null) {
			matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cutImage != null) {
			canvas.drawBitmap(cutImage, matrix, null);
		} else if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.drawPath(outline, outlinePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearPoints();
			outline.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			outline.lineTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			outline.lineTo(event.getX(), event.getY());
			outline.close();
			((CropperListener) getContext()).onCroppingCompleted();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * The photo at its own size with everything outside the outline transparent. The outline is
	 * filled without anti-aliasing, so the cut has hard, exact edges.
	 */
	public Bitmap getCroppedBitmap() {
		Matrix toPhoto = new Matrix();
		matrix.invert(toPhoto);
		Path inPhoto = new Path();
		outline.transform(toPhoto, inPhoto);
		Bitmap cut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		Paint paint = new Paint();
		paint.setAntiAlias(false);
		canvas.drawPath(inPhoto, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return cut;
	}

	/** Shows the cut in place of the photo. */
	public void setCutImage(Bitmap cutImage) {
		this.cutImage = cutImage;
		invalidate();
	}

	/** Drops the outline and the cut, showing the photo again. */
	public void clearPoints() {
		outline.reset();
		cutImage = null;
		invalidate();
	}
}
