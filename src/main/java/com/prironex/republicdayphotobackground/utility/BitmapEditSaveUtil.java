/*
 * Writes a bitmap as a full-quality PNG into a fixed folder under external storage, creating that
 * folder when it is missing. It also records the target file's absolute path in
 * BitmapSaveUtilCropped.FILE_PATH, which is shared static state.
 */
package com.prironex.republicdayphotobackground.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapEditSaveUtil
{

	public static String FOLDER = "RepubliDayPhotoBackgroundEdit";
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

		File mFile = new File(folder, filename + FILE_EXTENSION);
		// Assigned before the write, so this shared path names the target even if the save then
		// fails. An existing file with the same name is overwritten.
		BitmapSaveUtilCropped.FILE_PATH = mFile.getAbsolutePath();
		boolean isSaved = false;
		try (FileOutputStream fos = new FileOutputStream(mFile))
		{

			// Writing the bitmap to the output stream
			bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, fos);

			fos.flush();
			fos.close();
			// Reached only when compress, flush and close all return without throwing; any
			// exception leaves the result false.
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
		return folder;
	}

	public static Bitmap getBitmap(int resource, Resources res)
	{
		return BitmapFactory.decodeResource(res, resource);
	}
}
