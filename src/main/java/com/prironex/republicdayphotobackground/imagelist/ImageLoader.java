package com.prironex.republicdayphotobackground.imagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prironex.republicdayphotobackground.utility.BUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Decodes grid pictures off the main thread at about the given size. A result is dropped when its
 * view has been handed another path in the meantime, as recycled grid rows are.
 */
public class ImageLoader {

	private final int width;
	private final int height;
	// The path each view shows last; read and written on the main thread only.
	private final Map<ImageView, String> viewPaths = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void DisplayImage(final String path, final ImageView imageView) {
		viewPaths.put(imageView, path);
		imageView.setImageDrawable(null);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return BUtil.getImgFromUri(path, width, height);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (path.equals(viewPaths.get(imageView))) {
					imageView.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
