/*
 * Screen for erasing parts of an image with the finger before saving it. onCreate loads the image
 * at BitmapSaveUtilCropped.FILE_PATH into Edit_View, and the seek bar sets the brush width. Save
 * captures the view's edited, trimmed bitmap. With the fromPaste extra it writes a new file and
 * sets IS_DONE; otherwise it overwrites FILE_PATH. Back clears IS_DONE.
 */
package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapEditSaveUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;

public class Edit_Activity extends Activity {

	private Edit_View editView;
	private SeekBar seekbarbrushsize;
	private String path;
	private int height;
	private int width;
	private Bitmap bitmapOri;
	/**
	 * Read from the fromPaste intent extra; it picks which save path onSave takes.
	 */
	private boolean isFromPaste;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blur_maker);
		AdmobHelper.showInterstitialAd(this);
		seekbarbrushsize = findViewById(R.id.seekbarBrushSize);
		isFromPaste = getIntent().getBooleanExtra("fromPaste", false);
		editView = findViewById(R.id.blendview);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		loadBitmap(BitmapSaveUtilCropped.FILE_PATH);
		// 20 matches Edit_View's default brush width, so the bar and the first stroke agree.
		seekbarbrushsize.setProgress(20);
		seekbarbrushsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Takes effect from the next stroke, since Edit_View reads the width only when a
				// touch starts.
				editView.setBrushSize(progress);
			}
		});
	}

	public void resetClick(View v) {
		editView.reset();
	}

	public void eraseClick(View v) {
		// Undo: removes only the most recent stroke.
		editView.backonestep();
	}

	public void onSave(View v) {
		// The edited bitmap is captured on the UI thread, before the task starts, because it is
		// drawn from the view.
		final Bitmap bitmap = editView.getEditedPhoto();
		final ProgressDialog dialog = new ProgressDialog(Edit_Activity.this);
		dialog.setMessage("Saving Changes...");
		dialog.setCancelable(false);
		if (isFromPaste) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					dialog.show();
					super.onPreExecute();
				}

				protected Void doInBackground(Void... params) {
					if (bitmap != null) {
						// Paste flow: the edit is written as a new file named by the current time
						// in milliseconds, and FILE_PATH is left unchanged.
						BitmapEditSaveUtil.saveImage(bitmap, bitmap.getWidth(), bitmap.getHeight(), "" + System.currentTimeMillis());
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					// IS_DONE is set even if nothing was saved; onBackPressed sets it false, so it
					// tells whether the screen was left by saving.
					BitmapSaveUtilCropped.IS_DONE = true;
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						Edit_Activity.this.finish();
					}
					super.onPostExecute(result);
				}

			}.execute();
		} else {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {
					dialog.show();
					super.onPreExecute();
				}

				protected Void doInBackground(Void... params) {
					if (bitmap != null) {
						// Normal flow overwrites the source file at FILE_PATH with the edited
						// image.
						BitmapSaveUtilCropped.replaceSaveImage(bitmap, bitmap.getWidth(), bitmap.getHeight(),
								BitmapSaveUtilCropped.FILE_PATH);
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					if (bitmap != null) {
						// Recycled only after the write has finished, which is why this happens in
						// onPostExecute and not earlier.
						bitmap.recycle();
					}
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						Edit_Activity.this.finish();
					}
					super.onPostExecute(result);
				}

			}.execute();
		}
	}

	@Override
	public void onBackPressed() {
		BitmapSaveUtilCropped.IS_DONE = false;
		super.onBackPressed();
	}

	public void sizeClick(View v) {
		if (seekbarbrushsize.isShown()) {
			seekbarbrushsize.setVisibility(View.GONE);
		} else {
			seekbarbrushsize.setVisibility(View.VISIBLE);
		}
	}

	private void loadBitmap(String path) {
		new AsyncTask<String, Integer, Bitmap>() {
			ProgressDialog progressD;

			@Override
			protected void onPreExecute() {
				progressD = new ProgressDialog(Edit_Activity.this);
				progressD.setMessage("Loading Image...");
				progressD.setCancelable(false);
				progressD.show();
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				try {
					bitmap = BUtil.getImgFromUri(params[0], width, height);

				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return bitmap;
			}

			protected void onPostExecute(Bitmap result) {
				if (progressD != null && progressD.isShowing()) {
					progressD.dismiss();
				}
				if (result != null) {
					// bitmapOri and the view's bitmap1 are the same object; onDestroy passes both
					// to BUtil.releasememory.
					bitmapOri = result;
					editView.setBitmap1(result);
					editView.invalidate();

				} else
					finish();
			}
		}.execute(path);
	}

	@Override
	protected void onDestroy() {
		BUtil.releasememory(bitmapOri);
		editView.releasetempmemory();
		super.onDestroy();
	}

}
