/*
 * Saves bitmaps as full-quality PNG files in a fixed external-storage folder. It also provides
 * that folder, created if missing, which both grid activities list.
 */
package com.prironex.republicdayphotobackground.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaveUtil
{

	public static String FOLDER = "RepubliDayPhotoBackground";
	public static String FILE_EXTENSION = ".png";

	public static String getFolderPath(Context context)
	{
		return Environment.getExternalStorageDirectory() + "/" + FOLDER + "/";
	}

	public static boolean saveImage(Bitmap bitmapSave, int originalbmpwidth, int originalbmpheight, String filename)
	{

		File folder = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/");
		if (!folder.exists())
		{
			folder.mkdirs();
		}

		// The .png extension is appended to filename. An existing file with that name is truncated
		// and replaced.
		File mFile = new File(folder, filename + FILE_EXTENSION);
		boolean isSaved = false;
		try (FileOutputStream fos = new FileOutputStream(mFile))
		{
			// Writing the bitmap to the output stream
			bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
			isSaved = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isSaved;
	}

	public static File getFolder()
	{
		File folder = new File(Environment.getExternalStorageDirectory() + "/" + FOLDER + "/");
		if (!folder.exists())
		{
			folder.mkdirs();
		}
		// Returned even when mkdirs fails, so callers must check isDirectory themselves, as
		// getImagePaths does.
		return folder;
	}

	public static Bitmap getBitmap(int resource, Resources res)
	{
		return BitmapFactory.decodeResource(res, resource);
	}
}
