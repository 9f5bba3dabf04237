/*
 * Opens the system camera to capture one photo to a fixed file, passes the camera's result code
 * and data straight back to whoever started this activity, and then closes.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class TakePhotoActivity extends Activity {
	private Uri imageUri;
	public static final int TAKE_PHOTO = 6254;
	static final String PHOTO_NAME = "MR_ICON.jpg";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Other request codes are ignored and leave the activity open.
			case TAKE_PHOTO:
				setResult(resultCode, data);
				finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Launching only on a fresh start keeps a recreated activity from opening the camera a
		// second time.
		if(savedInstanceState == null){
			Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
            imageUri=Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), PHOTO_NAME));
			intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
			startActivityForResult(intent, TAKE_PHOTO);
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
