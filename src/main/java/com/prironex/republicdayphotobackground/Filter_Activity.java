/*
 * Shows one picture beside a strip of 22 filter previews, applies the tapped filter to the main
 * view, and saves that filter on the full-size file. Every filter call reads the field bm, which
 * holds a small copy while the screen is open and the full-size decode during a save. filterIndex
 * carries the last finished tap into the save step. isFromPaste decides where the result is
 * written. The static flag BitmapSaveUtilCropped.IS_DONE tells Photo_Paste_Activity whether to
 * reload its selected object when it resumes.
 */
package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapEditSaveUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtilCropped;
import com.prironex.republicdayphotobackground.utility.ImageFilters;

public class Filter_Activity extends Activity {
	/**
	 * bm is the input to every applyfilter call. bitmapOri is the loaded image first shown in the
	 * main view, and it is released in onDestroy.
	 */
	private Bitmap bm, bitmapOri;
	private ImageView customView;
	private LinearLayout myGallery;
	/**
	 * One filter helper is shared by all preview tasks, tap tasks and the save task.
	 */
	ImageFilters imgFilter = new ImageFilters();
	private TextView tv;
	/**
	 * Taken from the "fromPaste" extra. When true, onSave writes a new file; otherwise it
	 * overwrites FILE_PATH in place.
	 */
	private boolean isFromPaste;
	/**
	 * Stays 0 until a tap's filter task finishes, then holds 1 to 22. fullSizeResult treats 0 as
	 * "save unfiltered".
	 */
	private int filterIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_filter);
		AdmobHelper.showInterstitialAd(Filter_Activity.this);
		isFromPaste=getIntent().getBooleanExtra("fromPaste", false);
		tv=findViewById(R.id.tv_loading);
		customView = findViewById(R.id.customview);
		//Load the Grid in the Layout
		myGallery = findViewById(R.id.mygallery);
		// This must run before loadBitmap, because that task reads bm's size. If decoding fails,
		// bm is null, the task's catch turns the error into a null result, and the activity
		// finishes. The previews, including the one shown after a tap, run on this roughly 220 px
		// copy; onSave runs the chosen filter again on the full-size file.
		bm =decodeSampledBitmapFromUri(BitmapSaveUtilCropped.FILE_PATH, 220,220);

		//Load the Image and apply Filters
		loadBitmap(BitmapSaveUtilCropped.FILE_PATH);

	}

	/**
	 * Both branches decode the full-size file and filter it off the UI thread behind a dialog that
	 * cannot be cancelled. The paste branch saves under a millisecond-timestamp name through
	 * BitmapEditSaveUtil and raises IS_DONE. The other branch replaces the file at FILE_PATH.
	 */
	public void onSave(View v){

		final ProgressDialog dialog=new ProgressDialog(this);
		dialog.setMessage("Saving Changes...");
		dialog.setCancelable(false);
		if(isFromPaste){ 
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected void onPreExecute() {
				dialog.show();
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... arg0) {
				Bitmap bitmap=fullSizeResult();
				if(bitmap!=null){
					BitmapEditSaveUtil.saveImage(bitmap,bitmap.getWidth(),bitmap.getHeight(),System.currentTimeMillis()+"");
				}
				return null;

			}
			@Override
			protected void onPostExecute(Void result) {
				// Raised before finishing, so Photo_Paste_Activity.onResume replaces its selected
				// object once.
				BitmapSaveUtilCropped.IS_DONE=true;
				// The activity finishes only if the dialog is still showing at this point.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
					finish();
				}
				super.onPostExecute(result);
			}
		}.execute();
		}else{
			new AsyncTask<Void, Void, Void>(){

				@Override
				protected void onPreExecute() {
					dialog.show();
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... arg0) {
					Bitmap bitmap=fullSizeResult();
					if(bitmap!=null){
						BitmapSaveUtilCropped.replaceSaveImage(bitmap,bitmap.getWidth(),bitmap.getHeight(),BitmapSaveUtilCropped.FILE_PATH);
					}
					return null;

				}
				@Override
				protected void onPostExecute(Void result) {
					if(dialog!=null&&dialog.isShowing()){
						dialog.dismiss();
						finish();
					}
					super.onPostExecute(result);
				}
			}.execute();
			
		}

	}

	
	
	
	@Override
	public void onBackPressed() {
		// Leaving by Back clears the flag, so the paste screen keeps its object unchanged.
		BitmapSaveUtilCropped.IS_DONE=false;
		super.onBackPressed();
	}
	/**
	 * Decodes the file at url to bm's width and height through BUtil.getImgFromUri, then shows it
	 * and builds the preview strip. A null result closes the screen.
	 */
	private void loadBitmap(final String url){

		new AsyncTask<String, Integer, Bitmap>(){
			ProgressDialog progressD;
			@Override
			protected void onPreExecute() {
				progressD=new ProgressDialog(Filter_Activity.this);
				progressD.setMessage("Loading Image...");
				progressD.setCancelable(false);
				progressD.show();

			}
			@Override
			protected Bitmap doInBackground(String... arg0) {

				Bitmap bitmap=null;
				try {
					// If bm is null, bm.getWidth() throws here; the catch turns that into a null
					// result.
					bitmap=BUtil.getImgFromUri(arg0[0], bm.getWidth(), bm.getHeight());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				if(progressD!=null&&progressD.isShowing()){
					progressD.dismiss();
				}
				if(result!=null){
					bitmapOri=result;
					customView.setImageBitmap(result);
					// Tiles use indices 1 to 22, which match the cases in applyfilter. Index 0 is
					// never a tile, so filterIndex 0 can only mean "no filter chosen".
					for(int i=1;i<=22;i++)
						myGallery.addView(insertPhoto(i));
				}else
					Filter_Activity.this.finish();
			}
		}.execute(url);
	}

	@Override
	protected void onDestroy() {
		BUtil.releasememory(bitmapOri);
		super.onDestroy();
	}


	//Build a preview tile showing the filter with the given index
	View insertPhoto(final int index){
		// A 150×150 tile centres a 120×120 image.
		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setLayoutParams(new LayoutParams(150, 150));
		layout.setGravity(Gravity.CENTER);

		final ImageView imageView = new ImageView(getApplicationContext()); 
		imageView.setLayoutParams(new LayoutParams(120, 120));


		// Each tile first shows the unfiltered small copy, then its own background task swaps in
		// the filtered preview when it finishes.
		new AsyncTask<Void, Void, Bitmap>(){
			@Override
			protected void onPreExecute() {
				imageView.setImageBitmap(bm);
			}
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				return applyfilter(index);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				imageView.setImageBitmap(result);
			}
		}.execute();

		// The view id stores the filter index, and the click handler reads it back with v.getId().
		imageView.setId(index);
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {

				// A tap filters bm again rather than reusing the tile's preview. filterIndex
				// changes only in onPostExecute, so a save started before the task finishes uses
				// the previous choice.
				new AsyncTask<Void, Void, Bitmap>(){
					@Override
					protected void onPreExecute() {
						tv.setVisibility(View.VISIBLE);
					}
					@Override
					protected Bitmap doInBackground(Void... arg0) {
						return applyfilter(v.getId());
					}
					@Override
					protected void onPostExecute(Bitmap result) {
						tv.setVisibility(View.GONE);
						customView.setImageBitmap(result);
						filterIndex=v.getId();
					}
				}.execute();


			}
		});
		layout.addView(imageView); 
		return layout;

	}




	/**
	 * Decodes in two passes. The first pass reads only the dimensions into options; the second
	 * decodes pixels at the computed sample size.
	 */
	public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	/**
	 * The sample size comes from the shorter side. For example, 1000×800 with 220×220 requested
	 * gives round(800/220) = round(3.64) = 4. For 300×100, round(100/220) gives 0, and
	 * BitmapFactory treats a value of 1 or less as 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			if(width>height)
				inSampleSize=Math.round((float)height / (float)reqHeight);
			else
				inSampleSize=Math.round((float)width / (float)reqWidth);

		}
		return inSampleSize;
	}

	// The previews run on the small copy; a save applies the shown filter (none before a tap) to
	// the full-size file, so the file keeps its size. bm is replaced, as the screen then closes.
	private Bitmap fullSizeResult(){
		bm=BitmapFactory.decodeFile(BitmapSaveUtilCropped.FILE_PATH);
		return bm==null||filterIndex==0?bm:applyfilter(filterIndex);
	}

	//Method to apply individual filters by their preview index
	private Bitmap applyfilter(int i){

		// Maps an index to one filter with fixed arguments; any value outside 1 to 22 yields null.
		// The output follows bm's size: the small copy for previews, and the full-size decode
		// after fullSizeResult.
		return	1==i?imgFilter.applyBoostEffect(bm, 1, 40.0F):
			2==i?imgFilter.applyBoostEffect(bm, 2, 30.0F):
				3==i?imgFilter.applyBoostEffect(bm, 3, 67.0F):
					4==i?imgFilter.applyBrightnessEffect(bm,80):
						5==i?imgFilter.applyColorFilterEffect(bm, 255, 0, 0):
							6==i?imgFilter.applyColorFilterEffect(bm,0, 255, 0):
								7==i?imgFilter.applyColorFilterEffect(bm, 0, 0, 255):
									8==i?imgFilter.applyDecreaseColorDepthEffect(bm,64):
										9==i?imgFilter.applyDecreaseColorDepthEffect(bm,32):
											10==i?imgFilter.applyContrastEffect(bm,70):
												11==i?imgFilter.applyEmbossEffect(bm):
													12==i?imgFilter.applyEngraveEffect(bm):
														13==i?imgFilter.applyGaussianBlurEffect(bm):
															14==i?imgFilter.applyGammaEffect(bm,1.8,1.8,1.8):
																15==i?imgFilter.applyGreyscaleEffect(bm):
																	16==i?imgFilter.applyInvertEffect(bm):
																		17==i?imgFilter.applyMeanRemovalEffect(bm):
																			18==i?imgFilter.applyRoundCornerEffect(bm, 45):
																				19==i?imgFilter.applySepiaToningEffect(bm, 10, 1.5, .6, .12):
																					20==i?imgFilter.applySepiaToningEffect(bm, 10, .88, 2.45,1.43):
																						21==i?imgFilter.applyShadingFilter(bm,Color.GREEN):
																							22==i?imgFilter.applyWaterMarkEffect(bm, "filters.example", 200, 200, Color.GREEN, 80, 24, false):null;
	} 

}
