package com.prironex.republicdayphotobackground.utility;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the objects of a MultiTouchObjectCanvas: one finger drags the object
 * under it, two fingers also scale and rotate it, as far as the canvas allows, so that the points
 * under the fingers stay under them.
 */
public class MultiTouchController<T> {

	// Below this many pixels between two fingers, their span and direction are not trusted.
	private static final float MIN_SPAN = 10;

	private final MultiTouchObjectCanvas<T> objectCanvas;
	private T selected;
	private final PointInfo current = new PointInfo();
	private final PointInfo start = new PointInfo();
	private final PositionAndScale startPos = new PositionAndScale();
	private final PositionAndScale newPos = new PositionAndScale();

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		current.set(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			selected = objectCanvas.getDraggableObjectAtPoint(current);
			objectCanvas.selectObject(selected, current);
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// The fingers changed: moves count from here on.
			anchor();
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected != null) {
				move();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			objectCanvas.touchUp();
			break;
		}
		return true;
	}

	private void anchor() {
		if (selected != null) {
			start.set(current);
			objectCanvas.getPositionAndScale(selected, startPos);
		}
	}

	private void move() {
		PositionAndScale s = startPos;
		float ratio = 1, ratioX = 1, ratioY = 1, turn = 0;
		if (current.count == 2 && start.count == 2) {
			if (start.span() >= MIN_SPAN) {
				ratio = current.span() / start.span();
				turn = s.updateAngle ? current.angle() - start.angle() : 0;
			}
			if (Math.abs(start.dx) >= MIN_SPAN)
				ratioX = Math.abs(current.dx / start.dx);
			if (Math.abs(start.dy) >= MIN_SPAN)
				ratioY = Math.abs(current.dy / start.dy);
		}
		float kx = s.updateScaleXY ? ratioX : s.updateScale ? ratio : 1;
		float ky = s.updateScaleXY ? ratioY : s.updateScale ? ratio : 1;
		// The way from the fingers to the object's centre turns and stretches with the object.
		float vx = s.xOff - start.x, vy = s.yOff - start.y;
		double cos = Math.cos(turn), sin = Math.sin(turn);
		newPos.set(current.x + (float) (vx * cos - vy * sin) * kx, current.y + (float) (vx * sin + vy * cos) * ky,
				s.updateScale, s.scale * (s.updateScale ? ratio : 1), s.updateScaleXY, s.scaleX * kx, s.scaleY * ky,
				s.updateAngle, s.angle + turn);
		objectCanvas.setPositionAndScale(selected, newPos, current);
	}

	/** Where the fingers are: the first one, or the midpoint of the first two. */
	public static class PointInfo {
		private float x, y, dx, dy;
		private int count;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			dx = other.dx;
			dy = other.dy;
			count = other.count;
		}

		// The pointer at index skip is leaving and is not counted.
		private void set(MotionEvent event, int skip) {
			int first = skip == 0 ? 1 : 0;
			int second = first + 1 == skip ? first + 2 : first + 1;
			count = second < event.getPointerCount() ? 2 : 1;
			x = event.getX(first);
			y = event.getY(first);
			dx = dy = 0;
			if (count == 2) {
				dx = event.getX(second) - x;
				dy = event.getY(second) - y;
				x += dx / 2;
				y += dy / 2;
			}
		}

		private float span() {
			return (float) Math.hypot(dx, dy);
		}

		private float angle() {
			return (float) Math.atan2(dy, dx);
		}
	}

	/**
	 * An object's centre, scale and angle (radians), with what a move may change: the uniform
	 * scale, x and y scales apart, the angle.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scale, scaleX, scaleY, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
				float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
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
	}

	/** What the controller moves: the objects, found under a finger, and their places. */
	public interface MultiTouchObjectCanvas<T> {

		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** Called at each first finger down, with null when no object is under it. */
		void selectObject(T obj, PointInfo touchPoint);

		/** Called when the last finger lifts. */
		void touchUp();
	}
}
