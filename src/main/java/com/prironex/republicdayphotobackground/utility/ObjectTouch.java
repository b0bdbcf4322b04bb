/*
 * Declares two touch callbacks: one takes a bitmap object with pointer info, one takes no
 * arguments.
 */
package com.prironex.republicdayphotobackground.utility;

public interface ObjectTouch {

    public void objecttouch(BitmapObject img, MultiTouchController.PointInfo pointInfo);

    public void objecttouch();
}
