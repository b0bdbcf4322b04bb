/*
 * Stores cropped images as PNG files in one of two ways: as a new named file in a fixed
 * external-storage folder, or by overwriting a file at a given full path. FILE_PATH is shared
 * static state. Both saveImage here and BitmapEditSaveUtil.saveImage set it to the absolute path
 * of the file they write.
 */
package com.prironex.republicdayphotobackground.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaveUtilCropped
{

	public static String FOLDER = "CroppedPhoto";
	public static String FILE_EXTENSION = ".png";
	public static String FILE_PATH;
	public static boolean IS_DONE = false;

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
		// Assigned before the write, so it holds the target path even when saving fails.
		FILE_PATH = mFile.getAbsolutePath();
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

	public static boolean replaceSaveImage(Bitmap bitmapSave, int originalbmpwidth, int originalbmpheight, String filename)
	{

		// Here filename is a complete path. No folder is prefixed, no extension is added, parent
		// folders are not created, and FILE_PATH is left unchanged.
		File mFile = new File(filename);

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
		return folder;
	}

	public static Bitmap getBitmap(int resource, Resources res)
	{
		return BitmapFactory.decodeResource(res, resource);
	}
}
