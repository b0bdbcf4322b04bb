/*
 * Lists every entry in the folder from BitmapSaveUtil.getFolder as a thumbnail grid and opens
 * SinglePhotoViewerScreen for the one tapped. listImagePaths is the single list the adapter
 * counts, binds and resolves clicks against. It is rebuilt in onCreate and again in each onResume,
 * so files added while the screen was away appear on return. Thumbnails go through an ImageLoader
 * built with 250 and 250 as its size arguments, and the chosen path is passed as the image_path
 * extra.
 */
package com.prironex.republicdayphotobackground.imagelist;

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

import com.prironex.republicdayphotobackground.AdmobHelper;
import com.prironex.republicdayphotobackground.R;
import com.prironex.republicdayphotobackground.utility.BitmapSaveUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridScreen extends Activity
{

	private GridView gridView;
	private GridViewAdapter adapter;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<String> listImagePaths;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_grid_screen);

		gridView = findViewById(R.id.gridview_image);

		AdmobHelper.showInterstitialAd(PhotoGridScreen.this);

		inflater = getLayoutInflater();
		imageLoader = new ImageLoader(PhotoGridScreen.this, 250, 250);
		// Must be filled before the adapter is attached, since the adapter's getCount and getView
		// read this list.
		listImagePaths = getImagePaths();

		adapter = new GridViewAdapter();
		gridView.setAdapter(adapter);

	}

	@Override
	protected void onResume()
	{
		// The list is replaced first and notify comes after, so the rebind counts and draws the
		// new contents rather than the old ones.
		listImagePaths = getImagePaths();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Returns an empty list, never null, when the folder is missing, is not a directory, or is
	 * empty; listFiles may also return null on an I/O error. Entries are not filtered, so a
	 * subfolder would become a cell too, and the order is whatever listFiles gives.
	 */
	private List<String> getImagePaths()
	{
		List<String> listPath = new ArrayList<String>();

		File folder = BitmapSaveUtil.getFolder();
		if (folder != null && folder.isDirectory())
		{
			File[] listFiles = folder.listFiles();
			if (listFiles != null && listFiles.length > 0)
			{
				for (int i = 0; i < listFiles.length; i++)
				{
					listPath.add(listFiles[i].getPath());
				}
				return listPath;
			}
		}
		return listPath;
	}

	private void startSinglePhotoViewerScreen(int position)
	{
		Intent intent = new Intent(this, SinglePhotoViewerScreen.class);
		intent.putExtra("image_path", listImagePaths.get(position));
		startActivity(intent);
	}

	private class GridViewAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return listImagePaths.size();
		}

		@Override
		public Object getItem(int position)
		{
			return listImagePaths.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				view = inflater.inflate(R.layout.grid_item_photo_viewer, null);
			}

			ImageView image = view.findViewById(R.id.imageview_grid_item);
			imageLoader.DisplayImage(listImagePaths.get(position), image);

			image.setClickable(true);
			image.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					startSinglePhotoViewerScreen(position);
				}
			});

			return view;
		}

	}
}
