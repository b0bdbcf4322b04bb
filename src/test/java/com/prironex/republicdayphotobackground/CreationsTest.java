/*
 * Robolectric tests for the saved-pictures grid and the single-photo viewer it opens. The @Before
 * method writes two solid PNGs into BitmapSaveUtil's folder, builds the grid screen, taps its
 * first tile and starts the viewer from the intent that tap produced. It leaves the grid
 * controller, grid, file and viewer in fields that every test shares. Each test then acts as a
 * user would through the Screens helpers: Delete, Edit, Share, or a two-finger pinch.
 */
package com.prironex.republicdayphotobackground;

import static com.prironex.republicdayphotobackground.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironex.republicdayphotobackground.imagelist.PhotoGridScreen;
import com.prironex.republicdayphotobackground.imagelist.SinglePhotoViewerScreen;
import com.prironex.republicdayphotobackground.imagelist.TouchImageView;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtil;
import com.prironex.republicdayphotobackground.utility.CustomView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

	/**
	 * Unlike the second picture's blue, so the Edit test can tell which file reached the paste
	 * screen.
	 */
	private static final int GREEN = Color.rgb(10, 160, 40);

	private ActivityController<PhotoGridScreen> gridController;
	private GridView grid;
	private File picture;
	private SinglePhotoViewerScreen viewer;

	/** Two saved pictures in the grid, and the viewer opened on the one tapped. */
	@Before
	public void openASavedPicture() throws Exception {
		// Must come before the grid is built, so the work it starts during setup runs at once
		// instead of waiting in a queue.
		runTasksAtOnce();
		png(new File(BitmapSaveUtil.getFolder(), "1.png"), solid(300, 400, GREEN));
		png(new File(BitmapSaveUtil.getFolder(), "2.png"), solid(400, 300, Color.BLUE));
		gridController = Robolectric.buildActivity(PhotoGridScreen.class).setup();
		idle();
		grid = (GridView) gridController.get().findViewById(R.id.gridview_image);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView tile = (ImageView) grid.getChildAt(0).findViewById(R.id.imageview_grid_item);
		assertNotNull(tile.getDrawable());
		// Adapter items are file paths, so the tapped file is taken from the adapter rather than
		// assuming 1.png sorts first.
		picture = new File((String) grid.getAdapter().getItem(0));
		tile.performClick();
		viewer = next(gridController.get(), SinglePhotoViewerScreen.class);
		assertEquals(picture.getPath(), viewer.getIntent().getStringExtra("image_path"));
	}

	@Test
	public void deleteRemovesTheFileAndTheGridDropsIt() {
		click(viewer, "Delete");
		assertFalse(picture.exists());
		assertTrue(viewer.isFinishing());
		// The grid still lists two entries after the delete; only after a pause, a resume and an
		// idle must the count drop to one.
		gridController.pause().resume();
		idle();
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void deletingAFileThatIsGoneLeavesTheViewerOpen() {
		// The file vanishes without the viewer knowing, so Delete finds nothing and the screen has
		// to stay open.
		assertTrue(picture.delete());
		click(viewer, "Delete");
		assertFalse(viewer.isFinishing());
	}

	@Test
	public void editOpensThePasteScreenOnThePicture() {
		int color = read(picture).getPixel(0, 0);
		click(viewer, "Edit");
		Photo_Paste_Activity paste = next(viewer, Photo_Paste_Activity.class);
		CustomView view = (CustomView) paste.findViewById(R.id.customview);
		// The picture is one solid colour, so any pixel inside it should carry the colour read
		// before Edit.
		assertEquals(color, view.getsavebitmap().getPixel(5, 5));
	}

	@Test
	public void shareHandsThePictureToOtherApps() throws Exception {
		forgetSharedFolders();
		click(viewer, "Share");
		// The viewer starts a chooser, and the send intent itself sits in the chooser's
		// EXTRA_INTENT; readShared checks its content Uri and its read grant.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(read(picture).getPixel(5, 5), readShared(viewer, (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
				.getPixel(5, 5));
	}

	@Test
	public void aPinchZoomsThePicture() {
		TouchImageView image = (TouchImageView) viewer.findViewById(R.id.img);
		float fitted = scale(image);
		float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
		touch(image, MotionEvent.ACTION_DOWN, x - 20, y);
		// Pointer index 1 is packed into the action bits. The fingers start 40 px apart and the
		// move spreads them to 120 px, a span three times larger, hence the expected 3 * fitted.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 20, y, x + 20, y);
		touch(image, MotionEvent.ACTION_MOVE, x - 60, y, x + 60, y);
		assertEquals(3 * fitted, scale(image), 0.001);
	}

	private static float scale(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}
}
