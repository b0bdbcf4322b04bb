/*
 * Tests for the filter screen and for ImageFilters on its own. The screen reads its picture from
 * BitmapSaveUtilCropped.FILE_PATH, shows 22 filter tiles and applies a tapped filter to its large
 * view. On Save it writes the filtered result back to that file. The other tests call ImageFilters
 * directly on tiny solid bitmaps whose output can be worked out by hand.
 */
package com.prironex.republicdayphotobackground;

import static com.prironex.republicdayphotobackground.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;
import com.prironex.republicdayphotobackground.utility.ImageFilters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	private final ImageFilters filters = new ImageFilters();

	@Before
	public void setUp() {
		runTasksAtOnce();
	}

	@Test
	public void aTappedFilterIsShownAndSavedAtFullSize() throws Exception {
		// Larger than the ~220 px copy that the tiles and the large view show.
		Bitmap picture = solid(600, 400, Color.rgb(100, 150, 200));
		// A lone black pixel that only a full-size save keeps. Inverting turns it white, and turns
		// (100,150,200) into (155,105,55).
		picture.setPixel(301, 201, Color.BLACK);
		File file = png(new File(BitmapSaveUtilCropped.getFolder(), "cut.png"), picture);
		BitmapSaveUtilCropped.FILE_PATH = file.getPath();
		Filter_Activity screen = start(Filter_Activity.class, new Intent());
		LinearLayout tiles = (LinearLayout) screen.findViewById(R.id.mygallery);
		// The findViewById(16) call below relies on each tile having its index as its id.
		assertEquals(22, tiles.getChildCount());
		// Tile 16 inverts.
		tiles.findViewById(16).performClick();
		idle();
		ImageView large = (ImageView) screen.findViewById(R.id.customview);
		assertEquals(Color.rgb(155, 105, 55), ((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(30, 20));
		click(screen, "Save");
		Bitmap saved = read(file);
		assertEquals(600, saved.getWidth());
		// The 600 by 400 size and the white pixel at (301,201) show that Save filters the
		// original, not the small preview.
		assertEquals(400, saved.getHeight());
		assertEquals(Color.rgb(155, 105, 55), saved.getPixel(30, 20));
		assertEquals(Color.WHITE, saved.getPixel(301, 201));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void channelsAreClampedAtBothEnds() {
		// Alpha 128 lets the contrast check show alpha passing through. Brightness 80 takes red
		// from 200 to 280, clamped to 255, and green from 20 to 100.
		Bitmap src = solid(4, 4, Color.argb(128, 200, 20, 128));
		int brighter = filters.applyBrightnessEffect(src, 80).getPixel(1, 1);
		assertEquals(255, Color.red(brighter));
		assertEquals(100, Color.green(brighter));
		int contrasted = filters.applyContrastEffect(src, 70).getPixel(1, 1);
		assertEquals(255, Color.red(contrasted));
		assertEquals(0, Color.green(contrasted));
		assertEquals(128, Color.alpha(contrasted));
	}

	@Test
	public void kernelsReachThePictureEdgeWithTheNearestPixels() {
		// A kernel whose weights sum to one leaves a flat picture unchanged even at its corners,
		// but only if pixels past the edge copy their nearest neighbour instead of counting as
		// black. Emboss turns flat areas into 127 grey.
		Bitmap flat = solid(5, 3, Color.rgb(90, 60, 30));
		for (int[] corner : new int[][] { { 0, 0 }, { 4, 2 }, { 2, 1 } }) {
			assertEquals(Color.rgb(90, 60, 30), filters.applyGaussianBlurEffect(flat).getPixel(corner[0], corner[1]));
			assertEquals(Color.rgb(90, 60, 30), filters.applyMeanRemovalEffect(flat).getPixel(corner[0], corner[1]));
			assertEquals(Color.rgb(127, 127, 127), filters.applyEmbossEffect(flat).getPixel(corner[0], corner[1]));
		}
		// A bright right column: blur spreads it one pixel left, and the edge column stays bright.
		Bitmap edge = solid(4, 1, Color.BLACK);
		// The row reads 0, 0, 0, 160. The asserts match a 1-2-1 weighting with the edge pixel
		// repeated past the border: (0 + 0 + 160) / 4 = 40 at x 2, and (0 + 320 + 160) / 4 = 120
		// at x 3.
		edge.setPixel(3, 0, Color.rgb(160, 160, 160));
		Bitmap blurred = filters.applyGaussianBlurEffect(edge);
		assertEquals(0, Color.red(blurred.getPixel(1, 0)));
		assertEquals(40, Color.red(blurred.getPixel(2, 0)));
		assertEquals(120, Color.red(blurred.getPixel(3, 0)));
	}

	@Test
	public void roundCornersLeaveTheCornersTransparent() {
		Bitmap round = filters.applyRoundCornerEffect(solid(60, 60, Color.RED), 20);
		assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
		assertEquals(Color.TRANSPARENT, round.getPixel(59, 59));
		assertEquals(Color.RED, round.getPixel(30, 0));
		assertEquals(Color.RED, round.getPixel(30, 30));
	}

	@Test
	public void theWatermarkChangesPixelsOnlyWhereTheTextIs() {
		Bitmap src = solid(120, 60, Color.WHITE);
		Bitmap marked = filters.applyWaterMarkEffect(src, "Jai Hind", 10, 40, Color.BLUE, 255, 24, true);
		Paint paint = new Paint();
		paint.setTextSize(24);
		Rect text = new Rect();
		paint.getTextBounds("Jai Hind", 0, 8, text);
		// Text bounds are relative to the start of the baseline, so moving them by (10,40) places
		// them where the mark is drawn. The two-pixel margin leaves room for soft glyph edges.
		text.offset(10, 40);
		text.inset(-2, -2);
		text.bottom += 4; // the underline
		int changed = 0;
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 120; x++) {
				if (marked.getPixel(x, y) != Color.WHITE) {
					changed++;
					assertTrue(x + "," + y, text.contains(x, y));
				}
			}
		}
		// Guards against a mark that draws nothing, which would pass the loop above without
		// checking anything.
		assertTrue(changed > 50);
		// The source must still be white inside the text box, so the mark has to go on a copy.
		assertEquals(Color.WHITE, src.getPixel(20, 35));
	}
}
