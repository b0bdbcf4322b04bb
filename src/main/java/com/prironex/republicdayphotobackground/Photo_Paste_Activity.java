/*
 * Builds a composite picture: a background plus movable images taken from a gallery of cropped
 * files, all drawn by CustomView. Touch callbacks from CustomView select an object and copy its
 * file path into the static BitmapSaveUtilCropped.FILE_PATH. Filter_Activity and Edit_Activity,
 * opened from the action panel, rely on that path. When Filter_Activity raises IS_DONE, onResume
 * swaps the selected object for a fresh decode of that path. Save and share both render
 * customView.getsavebitmap() after clearing every selection. A draw mode with brush size and
 * colour is switched on and off through the draw panel.
 */
package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapEditSaveUtil;
import com.prironex.republicdayphotobackground.utility.BitmapObject;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;
import com.prironex.republicdayphotobackground.utility.CustomView;
import com.prironex.republicdayphotobackground.utility.MultiTouchController;
import com.prironex.republicdayphotobackground.utility.ObjectTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Photo_Paste_Activity extends Activity implements
		ObjectTouch {
	/**
	 * Screen size, used as the target size when the background is decoded from a file.
	 */
	private int width, height;
	/**
	 * The last object reported by objecttouch(img, point). Null hits never overwrite it, so once
	 * set it stays non-null.
	 */
	private BitmapObject bmpObject;
	private CustomView customView;
	private View viewDraw, viewAction;
	private LinearLayout myGallery;
	private Bitmap bitmapOri;
	private String path;
	private int lastIndex;
	private SeekBar seekbardraw;
	/**
	 * A tile's view id equals its position in this list, which is how a tap finds its file.
	 */
	private List<String> listImagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_blur_square_maker);
		AdmobHelper.showInterstitialAd(Photo_Paste_Activity.this);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		viewDraw = findViewById(R.id.layout_draw);
		seekbardraw = findViewById(R.id.seekbardraw);
		viewAction = findViewById(R.id.layout_cut_action);
		seekbardraw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The seek bar's progress value is used directly as the brush size.
				customView.setbrushsize(progress);
				customView.invalidate();
			}
		});
		myGallery = findViewById(R.id.mygallery);
		
		listImagePaths=getImagePaths();
		// Tiles are added from the last path to the first, but each keeps its list index as its
		// id.
		for(int i=listImagePaths.size()-1;i>=0;i--)
			myGallery.addView(insertPhoto(listImagePaths.get(i),i));
		customView = findViewById(R.id.customview);
		Intent intent = getIntent();
		boolean flag = intent.getBooleanExtra("isfromedit", false);// load
																	// editing
																	// sharing
																	// image
		if (flag) {
			// The "isfromedit" path loads the background from the intent's data Uri, resolved to a
			// file path. When that Uri is null, no background is loaded.
			Uri mFileUri = intent.getData();
			if (mFileUri != null) {
				path = BUtil.getAbsoluteFilePath(Photo_Paste_Activity.this, mFileUri);
				loadBitmap(path);
			}
		} else {
			// Without the extra, the background is the bundled resource at BUtil.currentIndex.
			loadBitmap();
		}
	}
	
	
	@Override
	protected void onResume() {
		if (bmpObject != null) {
			// IS_DONE is set by Filter_Activity after a save started from here. The selected
			// object is removed and replaced, once, by a new one decoded from FILE_PATH.
			if (BitmapSaveUtilCropped.IS_DONE) {
				BitmapSaveUtilCropped.IS_DONE = false;
				customView.remove(bmpObject);
				customView.loadImages(
						BitmapFactory.decodeFile(BitmapSaveUtilCropped.FILE_PATH),
						BitmapSaveUtilCropped.FILE_PATH);
				customView.invalidate();
			}
		}
		super.onResume();
	}
	/**
	 * Leaves draw mode and hides the draw panel without changing the action panel.
	 */
	public void blurClick(View v){
		customView.setDraw(false);
		viewDraw.setVisibility(View.GONE);
	}
	
	/**
	 * Selections are cleared on the UI thread before the background save renders the bitmap. The
	 * file gets a millisecond-timestamp name through BitmapSaveUtil, and the screen stays open
	 * afterwards.
	 */
	public void onSave(View v) {
		final ProgressDialog dialog=new ProgressDialog(Photo_Paste_Activity.this);
		dialog.setMessage("Saving Progress...");
		dialog.setCancelable(false);
		new AsyncTask<Void, Void, Void>(){
			
			@Override
			protected void onPreExecute() {
				int size = customView.getObjectList().size();
				for (int i = 0; i < size; i++) {
					customView.getObjectList().get(i).setSelected(false);
				}
				dialog.show();
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... arg0) {
				if (customView.getsavebitmap() != null) {
					BitmapSaveUtil.saveImage(customView.getsavebitmap(),
							customView.getsavebitmap().getWidth(), customView
									.getsavebitmap().getHeight(), System
									.currentTimeMillis()
									+ "");
				}
				return null;
				
			}
			@Override
			protected void onPostExecute(Void result) {
				if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
				super.onPostExecute(result);
			}
		}.execute();
	}

	/**
	 * Loads the bundled background. A null decode closes the screen.
	 */
	private void loadBitmap() {

		new AsyncTask<String, Integer, Bitmap>() {
			ProgressDialog progressD;

			@Override
			protected void onPreExecute() {
				progressD = new ProgressDialog(Photo_Paste_Activity.this);
				progressD.setMessage("Loading Image...");
				progressD.setCancelable(false);
				progressD.show();

			}

			@Override
			protected Bitmap doInBackground(String... arg0) {
				// BUtil.bgList holds drawable ids, and currentIndex picks one of them.
				return BitmapFactory.decodeResource(getResources(),
						BUtil.bgList[BUtil.currentIndex]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (progressD != null && progressD.isShowing()) {
					progressD.dismiss();
				}
				if (result != null) {
					bitmapOri = result;
					customView.setBGBitmap(result);
					customView.invalidate();
				} else
					Photo_Paste_Activity.this.finish();
			}
		}.execute();
	}

	/**
	 * Loads the background from a file path, sized to the screen. Any exception or null result
	 * closes the screen.
	 */
	private void loadBitmap(final String url) {

		new AsyncTask<String, Integer, Bitmap>() {
			ProgressDialog progressD;

			@Override
			protected void onPreExecute() {
				progressD = new ProgressDialog(Photo_Paste_Activity.this);
				progressD.setMessage("Loading Image...");
				progressD.setCancelable(false);
				progressD.show();

			}

			@Override
			protected Bitmap doInBackground(String... arg0) {

				Bitmap bitmap = null;
				try {
					bitmap = BUtil.getImgFromUri(arg0[0], width, height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (progressD != null && progressD.isShowing()) {
					progressD.dismiss();
				}
				if (result != null) {
					bitmapOri = result;
					customView.setBGBitmap(result);
					customView.invalidate();
				} else
					Photo_Paste_Activity.this.finish();
			}
		}.execute(url);
	}

	@Override
	protected void onDestroy() {
		BUtil.releasememory(bitmapOri);
		// Objects are unloaded before the edit folder is deleted below.
		customView.unloadImages();
		// Deletes the folder returned by BitmapEditSaveUtil.getFolderPath, with everything in it,
		// when this screen is destroyed.
		BUtil.DeleteRecursive(new File(BitmapEditSaveUtil
				.getFolderPath(Photo_Paste_Activity.this)));
		super.onDestroy();
	}

	/**
	 * The picker opens at white. Only onOk changes the draw colour; cancelling keeps the previous
	 * colour.
	 */
	public void colorPickerDialog() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				Photo_Paste_Activity.this, Color.WHITE,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						customView.setdrawcolor(color);
						customView.invalidate();
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		dialog.show();
	}

	// Build a preview tile for a saved cropped image
	View insertPhoto(String path, int index) {
		// The tile image is a sampled decode near 120 px. For a 1200×900 file, the shorter side
		// gives round(900/120) = round(7.5) = 8.
		Bitmap bm = decodeSampledBitmapFromUri(path, 120, 120);
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(new LayoutParams(150, 150));
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.bg_dialog);

		final ImageView imageView = new ImageView(getApplicationContext());
		imageView.setLayoutParams(new LayoutParams(120, 120));
		imageView.setImageBitmap(bm);
		imageView.setId(index);
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// Adds a full-size decode of the tapped file as a new object that carries its
				// path. Selecting it later copies that path to FILE_PATH.
				customView.loadImages(BitmapFactory
						.decodeFile(listImagePaths.get(v.getId())), listImagePaths.get(v
						.getId()));
				lastIndex=v.getId();
				customView.invalidate();
			}
		});
		layout.addView(imageView);
		return layout;
	}

	public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth,
			int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Uses the same shorter-side rounding as in Filter_Activity.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height)
				inSampleSize = Math.round((float) height / (float) reqHeight);
			else
				inSampleSize = Math.round((float) width / (float) reqWidth);
		}
		return inSampleSize;
	}

	/**
	 * Collects every entry of the cropped folder in listFiles order. It returns an empty list when
	 * the folder is missing, is not a directory, or is empty.
	 */
	private List<String> getImagePaths() {
		List<String> listImagePaths = new ArrayList<String>();
		File folder = BitmapSaveUtilCropped.getFolder();
		if (folder != null && folder.isDirectory()) {
			File[] listFile = folder.listFiles();
			if (listFile != null && listFile.length > 0) {
				for (int i = 0; i < listFile.length; i++) {
					listImagePaths.add(listFile[i].getPath());
				}
				return listImagePaths;
			}

		}
		return listImagePaths;
	}

	/**
	 * Always hides the action panel, then toggles the draw panel and CustomView's draw mode
	 * together.
	 */
	public void borderClick(View v) {
		viewAction.setVisibility(View.GONE);
		if (viewDraw.isShown()) {
			viewDraw.setVisibility(View.GONE);
			customView.setDraw(false);
			customView.invalidate();
		} else {
			viewDraw.setVisibility(View.VISIBLE);
			customView.setDraw(true);
			customView.invalidate();
		}

	}

	public void drawundo(View v) {

	}

	public void drawredo(View v) {

	}

	public void drawcolor(View v) {
		colorPickerDialog();

	}

	@Override
	public void objecttouch(BitmapObject img, MultiTouchController.PointInfo touchPoint) {
		if (img != null)
			bmpObject = img;
	}

	/**
	 * Ignored until an object has been selected. The filter and edit screens open on the path that
	 * objecttouch() copied into FILE_PATH, with "fromPaste" set to true.
	 */
	public void onClick(View v) {
		if (bmpObject != null) {
			switch (v.getId()) {
			case R.id.dialog_cut_filters:
				Intent intent=new Intent(Photo_Paste_Activity.this,Filter_Activity.class);
				intent.putExtra("fromPaste", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.dialog_cut_edit:
				 intent=new Intent(Photo_Paste_Activity.this,Edit_Activity.class);
				intent.putExtra("fromPaste", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);	
				break;
			case R.id.dialog_cut_delete:
				Log.v("test", "delete");
				customView.remove(bmpObject);
				break;
			}

		}
	}

	@Override
	public void objecttouch() {
		int size = customView.getObjectList().size();
		for (int i = 0; i < size; i++) {
			customView.getObjectList().get(i).setSelected(false);
		}
		if (bmpObject != null) {
			bmpObject.setSelected(true);
			BitmapSaveUtilCropped.FILE_PATH = bmpObject.getFileUrl();
			viewAction.setVisibility(View.VISIBLE);
		} else
			viewAction.setVisibility(View.GONE);
		viewDraw.setVisibility(View.GONE);
		customView.invalidate();
	}

	/**
	 * Opens Edit_Activity without the "fromPaste" extra.
	 */
	public void deleteClick(View v) {

		Intent intent = new Intent(Photo_Paste_Activity.this,Edit_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void Reset(View v) {
		customView.reset();
	}

	public void Undo(View v) {

		customView.backonestep();
	}

	public void onshare(View v) {
	        try {
	            int size = customView.getObjectList().size();
	            for (int i = 0; i < size; i++) {
	                customView.getObjectList().get(i).setSelected(false);
	            }
	            // share.png in the cache directory is overwritten on every share. The receiving
	            // app reads it through FileProvider's content Uri, with a read grant. Any
	            // failure, including a null save bitmap, is printed and told in a short message.
	            File file = new File(getCacheDir(), "share.png");
	            // The stream is closed by try-with-resources even if compress throws.
	            try (FileOutputStream fOut = new FileOutputStream(file)) {
	                customView.getsavebitmap().compress(Bitmap.CompressFormat.PNG, 100, fOut);
	                fOut.flush();
	            }
	            file.setReadable(true, false);
	            final Intent intent = new Intent(Intent.ACTION_SEND);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
	            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            intent.setType("image/png");
	            intent.putExtra(Intent.EXTRA_SUBJECT, "Very Nice Photo Effect App");
	            intent.putExtra(Intent.EXTRA_TEXT, "Image generated by https://play.google.com/store/apps/details?id="
	 + getPackageName());
	            startActivity(intent);
	        } catch (Exception e) {
	            e.printStackTrace();
	            Toast.makeText(this, "Could not share the picture", Toast.LENGTH_SHORT).show();
	        }
	    }
}
