package com.prironex.republicdayphotobackground;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * One finished stroke: its Path and the Paint it is drawn with.
 */
public class PathInfo {

	private Path path;
	private Paint paint;

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}
}
