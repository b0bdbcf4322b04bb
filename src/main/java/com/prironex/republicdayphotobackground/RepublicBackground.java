/*
 * Shows a grid of built-in background images and opens Photo_Paste_Activity for the one tapped.
 * The adapter reads BUtil.bgList directly for its count and for each cell's image, so the grid
 * always mirrors that static array. A tap stores the cell's position in BUtil.currentIndex before
 * the next activity starts. AdmobHelper.showInterstitialAd is called each time the activity is
 * created.
 */
package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.prironex.republicdayphotobackground.utility.BUtil;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RepublicBackground extends Activity {

	private GridView gridView;
	private GridViewAdapter adapter;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_background_selector);

		gridView = findViewById(R.id.gridview_image);

		AdmobHelper.showInterstitialAd(this);

		inflater = getLayoutInflater();

		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);

	}

	@Override
	protected void onResume() {
		// Rebinds the visible cells on every return to this screen, re-reading BUtil.bgList for
		// the count and the images.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	private List<String> getImagePaths() {
		List<String> listPath = new ArrayList<String>();

		File folder = BitmapSaveUtil.getFolder();
		if (folder != null && folder.isDirectory()) {
			File[] listFiles = folder.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					listPath.add(listFiles[i].getPath());
				}
				return listPath;
			}
		}
		return listPath;
	}

	private void startPhotoPasteActivity(int position) {
		Intent intent = new Intent(this, Photo_Paste_Activity.class);
		// Set before startActivity, because the position reaches the next screen only through this
		// static field; the intent itself carries just the isfromedit flag.
		BUtil.currentIndex = position;
		intent.putExtra("isfromedit", false);
		startActivity(intent);
	}

	private class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return BUtil.bgList.length;
		}

		@Override
		public Object getItem(int position) {
			return BUtil.bgList[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A null convertView means no recycled cell is available. Otherwise the old cell
				// is reused, and only its image and click listener are replaced below.
				view = inflater.inflate(R.layout.grid_item_photo_viewer, null);
			}

			ImageView image = view
					.findViewById(R.id.imageview_grid_item);
			image.setImageResource(BUtil.bgList[position]);

			image.setClickable(true);
			// Set on every bind, not only on inflate, so a recycled cell opens the position it now
			// shows rather than the one it first held.
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startPhotoPasteActivity(position);
				}
			});

			return view;
		}

	}
}
