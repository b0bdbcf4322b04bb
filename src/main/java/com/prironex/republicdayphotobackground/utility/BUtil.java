package com.prironex.republicdayphotobackground.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.prironex.republicdayphotobackground.R;

import java.io.File;

/**
 * Shared helpers for the screens: the bundled backgrounds, decoding and sizing bitmaps, and files.
 */
public class BUtil {

	public static int[] bgList = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
			R.drawable.bg5, R.drawable.bg6 };
	/** Index into bgList of the background chosen in RepublicBackground. */
	public static int currentIndex = 0;

	/**
	 * Decodes the file at path sampled down towards width x height, then scales it to fit inside
	 * that size if it is still larger. Returns null when the file can't be decoded.
	 */
	public static Bitmap getImgFromUri(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
			bitmap = getScaledBitmap(bitmap, width, height);
		}
		return bitmap;
	}

	/**
	 * The file path behind a content Uri (from the media store), a file Uri, or a bare path parsed
	 * as a Uri. Null when the media store has no path for it.
	 */
	public static String getAbsoluteFilePath(Context context, Uri uri) {
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/** Trims the fully transparent border, keeping every column and row that holds a pixel. */
	public static Bitmap CropBitmapTransparency(Bitmap bitmap) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int minX = width, minY = height, maxX = -1, maxY = -1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (Color.alpha(pixels[y * width + x]) != 0) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		if (maxX < 0) {
			return bitmap;
		}
		return Bitmap.createBitmap(bitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
	}

	/** Scales the bitmap up or down to the largest size that fits inside width x height. */
	public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static Bitmap getImageFromSDCard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static void releasememory(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/** Deletes the file, or the folder with everything in it. */
	public static void DeleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteRecursive(child);
			}
		}
		file.delete();
	}
}
