/*
 * Screen where the user cuts a free-hand region out of a picked image. onCreate turns the intent's
 * Uri into a file path and loads the image off the UI thread into the cropper view. When the view
 * reports completion through the CropperListener callback, the cropped bitmap is built in the
 * background, shown in the view and kept in bitmapCropped. Saving trims transparent margins,
 * writes the result under a timestamp name, and then offers a choice to edit, to apply filters or
 * to finish.
 */
package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;
import com.prironex.republicdayphotobackground.utility.CropperListener;
import com.prironex.republicdayphotobackground.utility.FreeHandCropperView;

public class Cropper_Activity extends Activity implements CropperListener {

	private FreeHandCropperView freeHandCropperView;
	/**
	 * width and height hold the screen size from onCreate and are passed to the image loader.
	 */
	private int width;
	private int height;
	private String path;
	/**
	 * Set only by a successful onCroppingCompleted; savebuttonclick saves nothing while it is
	 * still null.
	 */
	private Bitmap bitmapCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cropper);
		AdmobHelper.showInterstitialAd(this);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		freeHandCropperView = findViewById(R.id.freehandcropper);
		Intent data = getIntent();
		Uri mFileUri = data.getData();
		// With no Uri in the intent, nothing is loaded and the cropper view stays empty.
		if (mFileUri != null) {
			path = BUtil.getAbsoluteFilePath(this, mFileUri);
			loadBitmap(path);
		}
	}

	private void loadBitmap(String path) {
		new AsyncTask<String, Integer, Bitmap>() {
			ProgressDialog progressD;

			@Override
			protected void onPreExecute() {
				progressD = new ProgressDialog(Cropper_Activity.this);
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
					freeHandCropperView.setBitmap(result);
				} else {
					// A failed or null load closes the screen rather than leaving an empty
					// cropper.
					finish();
				}
			}
		}.execute(path);
	}

	@Override
	public void onCroppingCompleted() {
		// Runs each time the cropper view signals completion, so a new crop replaces the bitmap
		// held in bitmapCropped.
		new AsyncTask<String, Integer, Bitmap>() {

			ProgressDialog progressD;

			@Override
			protected void onPreExecute() {
				progressD = new ProgressDialog(Cropper_Activity.this);
				progressD.setMessage("Cropping Image...");
				progressD.setCancelable(false);
				progressD.show();
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
				try {
					// getCroppedBitmap runs on the background thread; any exception becomes a null
					// result, and that closes the activity.
					bitmap = freeHandCropperView.getCroppedBitmap();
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
					freeHandCropperView.setCutImage(result);
					bitmapCropped = result;
				} else
					finish();
			}
		}.execute();
	}

	public void resetbuttonclick(View v) {
		// Clears the traced outline so the user can draw a new one; bitmapCropped keeps the last
		// cropped result.
		freeHandCropperView.clearPoints();
	}

	public void savebuttonclick(View v) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Saving Cropped Image...");
		dialog.setCancelable(false);
		// The save dialog is built on the UI thread and captured by the task, which shows it in
		// onPreExecute.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
				super.onPreExecute();
			}

			protected Void doInBackground(Void... params) {
				if (bitmapCropped != null) {
					// Trims transparent borders before saving, so the file holds only the
					// cut-out's bounding area.
					bitmapCropped = BUtil.CropBitmapTransparency(bitmapCropped);
					BitmapSaveUtilCropped.saveImage(bitmapCropped, bitmapCropped.getWidth(),
							bitmapCropped.getHeight(), "" + System.currentTimeMillis());
				}

				return null;
			}

			protected void onPostExecute(Void result) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					// The action chooser opens only when the progress dialog was still showing,
					// and it opens even when nothing was saved.
					openDialog();
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	public void openDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_action_chooser);
		// Not cancelable, so the user must pick one of the three actions.
		dialog.setCancelable(false);
		TextView buttonedit = dialog.findViewById(R.id.dialog_edit);
		TextView buttonfilters = dialog.findViewById(R.id.dialog_filters);
		TextView buttondone = dialog.findViewById(R.id.dialog_done);
		buttonedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit_Activity and Filter_Activity are started without extras; this screen then
				// finishes so Back does not return to the cropper.
				startActivity(new Intent(Cropper_Activity.this, Edit_Activity.class));
				dialog.dismiss();
				Cropper_Activity.this.finish();
			}
		});
		buttonfilters.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Cropper_Activity.this, Filter_Activity.class));
				dialog.dismiss();
				Cropper_Activity.this.finish();
			}
		});
		buttondone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Cropper_Activity.this.finish();
			}
		});

		dialog.show();
	}
}
