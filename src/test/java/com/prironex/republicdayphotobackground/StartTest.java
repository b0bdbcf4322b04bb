/*
 * Tests for the start screen, the backgrounds grid and BUtil's helpers. The first test taps each
 * of the three buttons and checks which intent each one starts. It then feeds the photo picker's
 * result back to see the chosen Uri handed to the cutter, or nothing started on cancel.
 */
package com.prironex.republicdayphotobackground;

import static com.prironex.republicdayphotobackground.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.prironex.republicdayphotobackground.imagelist.PhotoGridScreen;
import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.CustomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		runTasksAtOnce();
	}

	@Test
	public void startOpensTheThreeWaysInAndHandsThePickedPhotoToTheCutter() {
		MainActivity main = start(MainActivity.class, null);
		click(main, "Backgrounds");
		// getNextStartedActivity removes the intent it returns, so each check sees only the latest
		// button's intent.
		assertEquals(RepublicBackground.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		click(main, "My creations");
		assertEquals(PhotoGridScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent()
				.getClassName());
		click(main, "Cut a photo");
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The picked Uri must reach Cropper_Activity unchanged as its data.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent cut = shadowOf(main).getNextStartedActivity();
		assertEquals(Cropper_Activity.class.getName(), cut.getComponent().getClassName());
		assertEquals(photo, cut.getData());
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// All earlier intents were already taken, so null means the cancelled result started
		// nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aTappedBackgroundOpensThePasteScreenOnIt() {
		RepublicBackground backgrounds = start(RepublicBackground.class, null);
		GridView grid = (GridView) backgrounds.findViewById(R.id.gridview_image);
		assertEquals(BUtil.bgList.length, grid.getAdapter().getCount());
		// This is the third tile, and the tapped index is expected in the static
		// BUtil.currentIndex.
		grid.getChildAt(2).findViewById(R.id.imageview_grid_item).performClick();
		Photo_Paste_Activity paste = next(backgrounds, Photo_Paste_Activity.class);
		assertEquals(2, BUtil.currentIndex);
		Bitmap shown = ((CustomView) paste.findViewById(R.id.customview)).getsavebitmap();
		assertEquals(Color.rgb(0x13, 0x88, 0x08), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void butilRules() {
		// The space is percent-encoded in the file Uri but not in the parsed path. Both forms,
		// given no Context, must yield the plain path.
		File file = new File(Environment.getExternalStorageDirectory(), "a b/photo.png");
		assertEquals(file.getPath(), BUtil.getAbsoluteFilePath(null, Uri.fromFile(file)));
		assertEquals(file.getPath(), BUtil.getAbsoluteFilePath(null, Uri.parse(file.getPath())));

		// Only the pixels (3,2) and (7,5) are drawn: the trim keeps both, edges included.
		Bitmap sparse = solid(12, 9, Color.TRANSPARENT);
		// The bounds x 3 to 7 and y 2 to 5 give 5 by 4. The alpha-1 pixel at (7,5) lands at (4,3),
		// so even barely visible pixels count as drawn.
		sparse.setPixel(3, 2, Color.RED);
		sparse.setPixel(7, 5, Color.argb(1, 0, 0, 255));
		Bitmap trimmed = BUtil.CropBitmapTransparency(sparse);
		assertEquals(5, trimmed.getWidth());
		assertEquals(4, trimmed.getHeight());
		assertEquals(Color.RED, trimmed.getPixel(0, 0));
		assertEquals(1, Color.alpha(trimmed.getPixel(4, 3)));

		// Both keep the aspect ratio inside the box. 200 by 100 into 50 by 50 scales by 0.25 to 50
		// by 25. 20 by 40 into 300 by 100 is limited by height and scales up by 2.5 to 50 by 100.
		Bitmap wide = BUtil.getScaledBitmap(solid(200, 100, Color.RED), 50, 50);
		assertEquals(50, wide.getWidth());
		assertEquals(25, wide.getHeight());
		Bitmap tall = BUtil.getScaledBitmap(solid(20, 40, Color.RED), 300, 100);
		assertEquals(50, tall.getWidth());
		assertEquals(100, tall.getHeight());
	}
}
