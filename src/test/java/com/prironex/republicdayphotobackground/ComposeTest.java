/*
 * Robolectric tests of Photo_Paste_Activity, with one red 40x40 cut in the cropped folder and the
 * first bundled background chosen. Setup builds the activity, checks that the gallery strip holds
 * one thumbnail and clicks it, so the cut becomes the view's only pasted object. Each test then
 * drives the screen through its buttons and synthetic touches, and checks the saved or shared
 * file, the rendered view or the object's position.
 */
package com.prironex.republicdayphotobackground;

import static com.prironex.republicdayphotobackground.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapObject;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;
import com.prironex.republicdayphotobackground.utility.CustomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {

	/**
	 * RED is the colour of the cut file; SAFFRON is what the tests expect at the top-left corner
	 * of the background, away from the pasted cut.
	 */
	private static final int RED = Color.rgb(220, 30, 30);
	private static final int SAFFRON = Color.rgb(0xFF, 0x99, 0x33);

	private ActivityController<Photo_Paste_Activity> controller;
	private Photo_Paste_Activity paste;
	private CustomView view;
	private BitmapObject object;

	@Before
	public void pasteACutOnTheFirstBackground() throws Exception {
		runTasksAtOnce();
		// Static fields keep their values from one test to the next, so they are set back before
		// each activity is built.
		BUtil.currentIndex = 0;
		BitmapSaveUtilCropped.IS_DONE = false;
		// The cut is written before setup, since the strip already holds it when setup ends.
		png(new File(BitmapSaveUtilCropped.getFolder(), "cut.png"), solid(40, 40, RED));
		controller = Robolectric.buildActivity(Photo_Paste_Activity.class, new Intent()).setup();
		idle();
		paste = controller.get();
		view = (CustomView) paste.findViewById(R.id.customview);
		LinearLayout strip = (LinearLayout) paste.findViewById(R.id.mygallery);
		assertEquals(1, strip.getChildCount());
		strip.findViewById(0).performClick();
		object = view.getObjectList().get(0);
	}

	@Test
	public void thePastedPictureIsSavedAtItsPlaceOnTheBackground() {
		click(paste, "Save");
		File[] saved = BitmapSaveUtil.getFolder().listFiles();
		assertEquals(1, saved.length);
		Bitmap picture = read(saved[0]);
		// The background shows only inside its rectangle; the saved picture is that rectangle.
		Bitmap screen = render(view);
		// Counts the opaque columns along the middle row of the rendered view to find the width of
		// the background's rectangle.
		int columns = 0;
		for (int x = 0; x < screen.getWidth(); x++) {
			columns += Color.alpha(screen.getPixel(x, screen.getHeight() / 2)) != 0 ? 1 : 0;
		}
		assertEquals(columns, picture.getWidth());
		assertEquals(screen.getHeight(), picture.getHeight());
		// The rectangle is taken as centred: on a 480-px-wide screen with 360 opaque columns, left
		// is 60, and a cut centred at x 240 is found at x 180 in the saved picture.
		int left = (screen.getWidth() - columns) / 2;
		assertEquals(RED, picture.getPixel((int) object.getCenterX() - left, (int) object.getCenterY()));
		assertEquals(SAFFRON, picture.getPixel(1, 1));
	}

	@Test
	public void oneFingerDragsTwoFingersScaleAndTurn() {
		float x = object.getCenterX(), y = object.getCenterY(), scale = object.getScaleX();
		// A one-finger drag keeps the offset from finger to centre, so the centre moves by the
		// same 30 and 20 px.
		trace(view, x, y, x + 30, y + 20);
		x += 30;
		y += 20;
		assertEquals(x, object.getCenterX(), 0.01);
		assertEquals(y, object.getCenterY(), 0.01);
		touch(view, MotionEvent.ACTION_DOWN, x - 10, y);
		// The second finger at pointer index 1 re-anchors the gesture, with a 20-px span and its
		// midpoint on the picture's centre.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10, y, x + 10, y);
		// The span grows from 20 to 40 around the same midpoint: the scale doubles and the centre
		// stays.
		touch(view, MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
		assertEquals(2 * scale, object.getScaleX(), 0.01);
		assertEquals(2 * scale, object.getScaleY(), 0.01);
		// Measured from the same anchor, the fingers are now vertical and 40 apart: a turn of pi/2
		// with the scale still doubled.
		touch(view, MotionEvent.ACTION_MOVE, x, y - 20, x, y + 20);
		assertEquals(Math.PI / 2, object.getAngle(), 0.01);
		assertEquals(x, object.getCenterX(), 0.01);
		assertEquals(y, object.getCenterY(), 0.01);
		// Turned a quarter and doubled, the 40x40 picture now reaches 40 px from its centre.
		assertTrue(object.containsPoint(x + 38, y));
		assertTrue(!object.containsPoint(x + 42, y));
	}

	@Test
	public void aTapSelectsThePictureAndItsActionsWorkOnIt() {
		int x = (int) object.getCenterX(), y = (int) object.getCenterY();
		trace(view, x, y);
		assertEquals(View.VISIBLE, paste.findViewById(R.id.layout_cut_action).getVisibility());
		assertEquals(object.getFileUrl(), BitmapSaveUtilCropped.FILE_PATH);
		// At scale 1, the edge of the 40-px picture's selection frame lies 20 px left of its
		// centre.
		assertEquals(Color.CYAN, render(view).getPixel(x - 20, y));
		click(paste, "Erase");
		assertTrue(!next(paste, Edit_Activity.class).getIntent().hasExtra("fromPaste"));
		click(paste, "Delete");
		assertEquals(0, view.getObjectList().size());
	}

	@Test
	public void strokesLandInTheChosenColourAndUndoAndResetTakeThemAway() {
		click(paste, "Draw");
		click(paste, "Colour");
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		List<SeekBar> bars = views(picker.getWindow().getDecorView(), SeekBar.class);
		// Only the first two bars are moved; after that the tests expect strokes in Color.BLUE.
		bars.get(0).setProgress(0);
		bars.get(1).setProgress(0);
		click(picker.getWindow().getDecorView(), "OK");
		// A quarter of the way down, the stroke crosses only background, not the pasted picture at
		// the middle.
		int x = view.getWidth() / 2, y = view.getHeight() / 4;
		trace(view, x - 40, y, x, y, x + 40, y);
		assertEquals(Color.BLUE, render(view).getPixel(x, y));
		click(paste, "Undo");
		// Undo takes the one stroke away, so the background shows again.
		assertEquals(SAFFRON, render(view).getPixel(x, y));
		trace(view, x - 40, y, x, y, x + 40, y);
		click(paste, "Reset");
		assertEquals(SAFFRON, render(view).getPixel(x, y));
		click(paste, "Close");
		assertEquals(View.GONE, paste.findViewById(R.id.layout_draw).getVisibility());
	}

	@Test
	public void shareSendsThePictureAsPng() throws Exception {
		forgetSharedFolders();
		click(paste, "Share");
		Intent send = shadowOf(paste).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(SAFFRON, readShared(paste, send).getPixel(1, 1));
	}

	@Test
	public void aFilteredPictureReplacesTheSelectedOneOnce() {
		trace(view, object.getCenterX(), object.getCenterY());
		click(paste, "Filters");
		Filter_Activity filters = next(paste, Filter_Activity.class);
		filters.findViewById(R.id.mygallery).findViewById(16).performClick();
		idle();
		click(filters, "Save");
		assertTrue(BitmapSaveUtilCropped.FILE_PATH.contains("/RepubliDayPhotoBackgroundEdit/"));
		// Two resumes still leave a single object, so the filtered picture takes the old one's
		// place once and is not pasted again.
		controller.pause().resume();
		controller.pause().resume();
		assertEquals(1, view.getObjectList().size());
		assertEquals(BitmapSaveUtilCropped.FILE_PATH, view.getObjectList().get(0).getFileUrl());
		// Each channel of RED (220, 30, 30) taken from 255 gives (35, 225, 225).
		assertEquals(Color.rgb(35, 225, 225), render(view).getPixel((int) object.getCenterX(), (int) object
				.getCenterY()));
	}
}
