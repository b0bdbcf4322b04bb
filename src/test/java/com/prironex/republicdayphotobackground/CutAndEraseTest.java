/*
 * Robolectric tests for the freehand cutter and the eraser editor that follows it. The cutter gets
 * a 320 by 200 blue PNG as its intent data. A traced outline and Save must leave one trimmed file
 * in BitmapSaveUtilCropped's folder, with FILE_PATH pointing at it, plus a dialog whose Edit
 * starts the editor. The editor test writes its own picture and sets FILE_PATH before starting
 * that screen.
 */
package com.prironex.republicdayphotobackground;

import static com.prironex.republicdayphotobackground.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutAndEraseTest {

	private static final int BLUE = Color.rgb(20, 40, 200);

	@Before
	public void setUp() {
		runTasksAtOnce();
	}

	private Cropper_Activity cutter() throws Exception {
		// As wide as the screen, so the photo shows at its own size, centred in the view.
		File photo = png(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png"), solid(320, 200, BLUE));
		return start(Cropper_Activity.class, new Intent().setData(Uri.fromFile(photo)));
	}

	@Test
	public void aTracedOutlineIsCutSavedTrimmedAndOfferedToTheEditor() throws Exception {
		Cropper_Activity cutter = cutter();
		View view = cutter.findViewById(R.id.freehandcropper);
		// The photo is centred vertically, so photo row r sits at view y top + r; in a 400 px tall
		// view, top would be 100.
		float top = (view.getHeight() - 200) / 2f;
		// On the photo's pixels: (40,30) (140,30) (140,110) (40,70), cutting off the bottom left.
		trace(view, 40, top + 30, 140, top + 30, 140, top + 110, 40, top + 70);
		click(cutter, "Save");

		File[] saved = BitmapSaveUtilCropped.getFolder().listFiles();
		assertEquals(1, saved.length);
		assertEquals(saved[0].getPath(), BitmapSaveUtilCropped.FILE_PATH);
		Bitmap cut = read(saved[0]);
		// The outline spans x 40 to 140 and y 30 to 110, giving 100 by 80. Pixel (2,77) maps to
		// photo (42,107), which lies below the edge from (140,110) to (40,70), so it is cut away.
		assertEquals(100, cut.getWidth());
		assertEquals(80, cut.getHeight());
		assertEquals(BLUE, cut.getPixel(2, 2));
		assertEquals(BLUE, cut.getPixel(97, 77));
		assertEquals(Color.TRANSPARENT, cut.getPixel(2, 77));

		Dialog chooser = ShadowDialog.getLatestDialog();
		click(chooser.getWindow().getDecorView(), "Edit");
		next(cutter, Edit_Activity.class);
	}

	@Test
	public void resetDropsTheOutline() throws Exception {
		Cropper_Activity cutter = cutter();
		View view = cutter.findViewById(R.id.freehandcropper);
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, 40, y);
		touch(view, MotionEvent.ACTION_MOVE, 200, y);
		// The line is drawn over the photo at the middle of the stroke, and Reset must remove it.
		assertNotEquals(BLUE, render(view).getPixel(120, (int) y));
		click(cutter, "Reset");
		assertEquals(BLUE, render(view).getPixel(120, (int) y));
	}

	@Test
	public void anErasedStrokeIsSavedTransparentAndAnUndoneOneIsNot() throws Exception {
		File file = png(new File(BitmapSaveUtilCropped.getFolder(), "cut.png"), solid(100, 80, BLUE));
		BitmapSaveUtilCropped.FILE_PATH = file.getPath();
		Edit_Activity editor = start(Edit_Activity.class, new Intent());
		View view = editor.findViewById(R.id.blendview);
		// The picture sits centred in the view: (cx-50, cy-40) is its top left corner.
		int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		// With the picture's top left at (cx-50, cy-40), this stroke runs along picture row 20
		// from x 20 to 80. It is then undone, so (50,20) stays blue.
		trace(view, cx - 30, cy - 20, cx, cy - 20, cx + 30, cy - 20);
		click(editor, "Undo");
		// This stroke runs along picture row 60, so (50,60) must turn transparent while row 75
		// stays blue.
		trace(view, cx - 30, cy + 20, cx, cy + 20, cx + 30, cy + 20);
		click(editor, "Save");

		Bitmap saved = read(file);
		assertEquals(100, saved.getWidth());
		assertEquals(80, saved.getHeight());
		assertEquals(BLUE, saved.getPixel(50, 20));
		assertEquals(Color.TRANSPARENT, saved.getPixel(50, 60));
		assertEquals(BLUE, saved.getPixel(50, 75));
		assertTrue(editor.isFinishing());
	}
}
