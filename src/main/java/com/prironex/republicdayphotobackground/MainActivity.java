package com.prironex.republicdayphotobackground;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.prironex.republicdayphotobackground.imagelist.PhotoGridScreen;

/**
 * The start: the built-in backgrounds, a photo from the gallery to cut, or the saved creations.
 */
public class MainActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		AdmobHelper.showBannerAd(this, findViewById(R.id.layoutAdd));
	}

	public void backgroundsClick(View v) {
		startActivity(new Intent(this, RepublicBackground.class));
	}

	public void cutClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
	}

	public void creationsClick(View v) {
		startActivity(new Intent(this, PhotoGridScreen.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picked image's Uri is handed on to the cutter as its data.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
			startActivity(new Intent(this, Cropper_Activity.class).setData(data.getData()));
		}
	}
}
