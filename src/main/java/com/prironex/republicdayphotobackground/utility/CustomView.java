/*
 * Draws a layered editing canvas from bottom to top: a centred background clipped to its own
 * rectangle, a stack of movable bitmap objects, finished freehand strokes, and then the stroke in
 * progress. The draw flag decides where touches go. When it is false they go to
 * MultiTouchController, which drags, scales or rotates the topmost object through the position
 * callbacks. When it is true they build strokes. Selection and release are reported to the hosting
 * context as an ObjectTouch.
 */
package com.prironex.republicdayphotobackground.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prironex.republicdayphotobackground.PathInfo;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CustomView extends View implements
		MultiTouchController.MultiTouchObjectCanvas<BitmapObject>
{

	private Context context;
	/**
	 * Drawing follows list order, so later entries paint over earlier ones and are also found
	 * first by hit testing.
	 */
	public ArrayList<BitmapObject> bitmapObjectList;
	private BitmapObject bitmapObject;
	private MultiTouchController<BitmapObject> multiTouchController = new MultiTouchController<BitmapObject>(
			this);
	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();

	private ObjectTouch objectTouch;
	private Paint paint;
	private Path path;
	private ArrayList<PathInfo> pathInfoList = new ArrayList<PathInfo>();
	private float brushsize = 20f;
	private PathInfo pathInfo = new PathInfo();
	private static final float TOUCH_TOLERANCE = 4;
	private float mX, mY;
	private int width;
	private int height;
	/**
	 * Bit flags: 1 allows rotation, and 2 switches to separate X and Y scaling.
	 */
	private int mUIMode = UI_MODE_ROTATE;
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private Bitmap bgBitmap;
	private Rect rect1;
	private boolean eraser = true;

	private boolean draw = false;
	private int color = Color.YELLOW;

	public CustomView(Context context)
	{
		this(context, null);
	}

	public CustomView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		this.context = context;
		bitmapObjectList = new ArrayList<BitmapObject>();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The context must implement ObjectTouch; otherwise construction, including inflation from
		// a layout, throws ClassCastException.
		objectTouch = (ObjectTouch) context;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(color);
		paint.setStrokeWidth(brushsize);
		path = new Path();
	}

	public void loadImages(Bitmap bmp, String url)
	{
		Resources res = context.getResources();
		bitmapObject = new BitmapObject();
		bitmapObject.load(res, bmp);
		bitmapObject.setFileUrl(url);
		bitmapObjectList.add(bitmapObject);
	}

	public void loadImages(Bitmap bmp)
	{
		Resources res = context.getResources();
		bitmapObject = new BitmapObject();
		bitmapObject.load(res, bmp);
		bitmapObjectList.add(bitmapObject);
	}

	public void unloadImages()
	{
		int n = bitmapObjectList.size();
		for (int i = 0; i < n; i++)
		{
			BitmapObject im = bitmapObjectList.get(i);
			im.unload();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (rect1 != null)
		{
			// Clipping first confines the objects and strokes, not only the background, to rect1.
			canvas.clipRect(rect1);
		}
		if (bgBitmap != null)
		{
			canvas.drawBitmap(bgBitmap, null, rect1, null);
		}

		int n = bitmapObjectList.size();
		for (int i = 0; i < n; i++)
		{
			BitmapObject im = bitmapObjectList.get(i);
			im.draw(canvas);

		}
		for (int i = 0; i < pathInfoList.size(); i++)
		{
			canvas.drawPath(pathInfoList.get(i).getPath(),
					pathInfoList.get(i).getPaint());
		}

		// path is null after backonestep until the next stroke starts.
		if (path != null)
		{
			canvas.drawPath(path, paint);

		}
	}

	private void touch_start(float x, float y)
	{

		pathInfo = new PathInfo();
		path = new Path();
		// Each stroke gets a fresh Paint, so finished strokes keep their own colour and width
		// after brushsize or color change.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(brushsize);
		paint.setColor(color);
		path.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y)
	{

		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Example: starting from (10,10), a move to (12,13) is ignored, while a move to (15,11)
		// adds a curve with control point (10,10) that ends at the midpoint (12.5,10.5).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up()
	{
		// The stroke ends at the last accepted point, not at the final touch position. The stored
		// PathInfo keeps these objects, and touch_start replaces the fields rather than reusing
		// them.
		path.lineTo(mX, mY);
		pathInfo.setPath(path);
		pathInfo.setPaint(paint);

		pathInfoList.add(pathInfo);
	}

	public void trackballClicked()
	{
		// Cycles 1 to 2 to 0 and back to 1, which gives rotation with uniform scale, then separate
		// X and Y scale, then uniform scale alone.
		mUIMode = (mUIMode + 1) % (UI_MODE_ANISOTROPIC_SCALE + 1);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean retVal = false;
		if (!draw)
		{
			retVal=multiTouchController.onTouchEvent(event);
		}
		else
		{
			float x = event.getX();
			float y = event.getY();
			retVal = true;
			// getAction is not masked, so secondary-finger pointer actions match no case and are
			// ignored; every event in this mode is still consumed.
			switch (event.getAction())
			{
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
		}
		return retVal;
	}

	public void reset()
	{
		if (path != null)
		{
			path.reset();
		}
		if (pathInfoList != null)
		{
			pathInfoList.clear();
		}

		invalidate();
	}

	public void backonestep()
	{
		if (pathInfoList.size() > 0)
		{
			pathInfoList.remove(pathInfoList.size() - 1);
			// After touch_up, path is the same object as the removed stroke's path. It is dropped
			// here so onDraw does not paint that stroke again.
			path = null;
			invalidate();
		}
	}

	@Override
	public BitmapObject getDraggableObjectAtPoint(
			MultiTouchController.PointInfo touchPoint)
	{
		float x = touchPoint.getX();
		float y = touchPoint.getY();

		BitmapObject im;
		int n = bitmapObjectList.size();
		// Searched from the end, so the topmost object under the point wins; returns null when no
		// object contains it.
		for (int i = n - 1; i >= 0; i--)
		{
			im = bitmapObjectList.get(i);

			if (im.containsPoint(x, y))
			{
				return im;
			}
		}
		return null;
	}

	@Override
	public void selectObject(BitmapObject img,
			MultiTouchController.PointInfo touchPoint)
	{
		currTouchPoint.set(touchPoint);
		Log.v("xyz", "clicked");
		objectTouch.objecttouch(img, touchPoint);
	}

	public void remove(BitmapObject img)
	{
		if (img != null)
		{
			bitmapObjectList.remove(img);
			invalidate();
		}
	}

	@Override
	public void getPositionAndScale(BitmapObject img,MultiTouchController.PositionAndScale objPosAndScaleOut)
	{
		// The three booleans come from mUIMode. With bit 2 clear, one uniform scale is taken from
		// the mean of scaleX and scaleY; with bit 2 set, scaleX and scaleY are used separately.
		// The angle is used only when bit 1 is set.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img.getScaleX() + img.getScaleY()) / 2,(mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, img.getScaleX(),img.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,img.getAngle());
	}

	@Override
	public boolean setPositionAndScale(BitmapObject img,MultiTouchController.PositionAndScale newImgPosAndScale,MultiTouchController.PointInfo touchPoint)
	{
		currTouchPoint.set(touchPoint);
		boolean ok = img.setPos(newImgPosAndScale);

		if (ok)
		{
			invalidate();
		}

		return ok;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBGBitmap(Bitmap bmp)
	{
		bgBitmap = BUtil.getScaledBitmap(bmp, width, height);
		// Centred using half of each bitmap dimension, rounded down on each side. Example: a view
		// 1080 wide with a bitmap 801 wide gives left 140 and right 940, so onDraw scales the
		// bitmap into 800 pixels. Needs a laid-out view.
		rect1 = new Rect(getWidth() / 2 - (bgBitmap.getWidth()) / 2,
				getHeight() / 2 - (bgBitmap.getHeight()) / 2,
				getWidth() / 2 + (bgBitmap.getWidth()) / 2,
				getHeight() / 2 + (bgBitmap.getHeight()) / 2);
	}

	public Bitmap getsavebitmap()
	{
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		if (!bitmap.isRecycled())
		{
			Canvas c = new Canvas(bitmap);
			draw(c);
			return cropTransparentArea(bitmap);
		}
		return null;
	}

	/**
	 * Compares each pixel exactly with Color.TRANSPARENT, so any nonzero pixel counts as content.
	 * The bounds keep their last column and row. If nothing counts, the bitmap is returned
	 * uncropped.
	 */
	private Bitmap cropTransparentArea(Bitmap bmp)
	{
		// The minimum bounds start past the far edge and the maximum bounds at 0, so the first
		// content pixel fixes them. Content only in columns 10 to 19 gives minX 10, maxX 19 and
		// width 10.
		int minX = bmp.getWidth();
		int maxX = 0;
		int minY = bmp.getHeight();
		int maxY = 0;

		for (int x = 0; x < bmp.getWidth(); x++)
		{
			for (int y = 0; y < bmp.getHeight(); y++)
			{
				if (bmp.getPixel(x, y) == Color.TRANSPARENT)
					continue;

				if (minY > y)
					minY = y;
				if (maxY < y)
					maxY = y;
				if (minX > x)
					minX = x;
				if (maxX < x)
					maxX = x;
			}
		}

		int width = maxX - minX + 1;
		int height = maxY - minY + 1;

		if (width > 0 && height > 0)
		{
			bmp = Bitmap.createBitmap(bmp, minX, minY, width, height);
		}

		return bmp;
	}

	public int getObjectListSize()
	{
		return bitmapObjectList.size();
	}

	public ArrayList<BitmapObject> getObjectList()
	{
		// Returns the live list, not a copy, so a caller that changes it changes what is drawn and
		// hit-tested.
		return bitmapObjectList;
	}

	public void setDraw(boolean drawing)
	{
		draw = drawing;
	}

	public void setbrushsize(int size)
	{
		// Applies from the next stroke only. The same holds for setdrawcolor.
		brushsize = size;
	}

	public void setdrawcolor(int color)
	{
		this.color = color;
	}

	@Override
	public void touchUp()
	{
		objectTouch.objecttouch();
	}
}
