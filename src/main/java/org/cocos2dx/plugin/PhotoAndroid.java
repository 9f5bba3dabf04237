/*
 * Photo service for the native game. Each take or select call stores its crop size, crop flag and
 * result codes, then starts a camera or gallery screen on the main thread. onActivityResult turns
 * what comes back into one PhotoAndroidWrapper.onPhotoResult call. Upload and download each run on
 * a new thread and report the server's answer, the path or the exception text. All of these paths
 * share one fixed file in the public DCIM folder.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.syverio.client.api.utils.DownLoadFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.concurrent.Callable;

/** Takes, picks, crops, uploads and downloads the player's photo (DCIM/MR_ICON.jpg) for the native game. */
public class PhotoAndroid implements InterfacePhoto
{
	/**
	 * Gallery request code; the switch in onActivityResult needs it to differ from the take and
	 * crop codes.
	 */
	static final int SELECT_PHOTO = 0x1309;

	private Activity mActivity = null;
	/**
	 * Set by start and read when results return, so a second request made before the first
	 * finishes takes over its size, crop flag and codes.
	 */
	private int mPhotoSize;
	private boolean mCrop;
	private int mSuccess;
	private int mFailed;

	public PhotoAndroid(Context context)
	{
		// Throws ClassCastException unless the context is an Activity.
		mActivity = (Activity) context;
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> devInfo) { }

	@Override
	public void setDebugMode(boolean debug) { }

	@Override
	public String getSDKVersion() { return null; }

	@Override
	public String getPluginVersion() { return null; }

	@Override
	public boolean hasCamera()
	{
		return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	@Override
	public void takePicture(int photoSize)
	{
		start(new Intent(mActivity, TakePhotoActivity.class), TakePhotoActivity.TAKE_PHOTO, photoSize, true,
				PhotoAndroidWrapper.TAKE_PHOTO_SUCCESS, PhotoAndroidWrapper.TAKE_PHOTO_FAILED);
	}

	@Override
	public void takePhoto2()
	{
		start(new Intent(mActivity, TakePhotoActivity.class), TakePhotoActivity.TAKE_PHOTO, 0, false,
				PhotoAndroidWrapper.TAKE_PHOTO_SUCCESS, PhotoAndroidWrapper.TAKE_PHOTO_FAILED);
	}

	@Override
	public void selectPhoto(int photoSize)
	{
		start(new Intent(Intent.ACTION_PICK).setType("image/*"), SELECT_PHOTO, photoSize, true,
				PhotoAndroidWrapper.SELECT_PHOTO_SUCCESS, PhotoAndroidWrapper.SELECT_PHOTO_FAILED);
	}

	@Override
	public void selectPhoto2()
	{
		start(new Intent(Intent.ACTION_PICK).setType("image/*"), SELECT_PHOTO, 0, false,
				PhotoAndroidWrapper.SELECT_PHOTO_SUCCESS, PhotoAndroidWrapper.SELECT_PHOTO_FAILED);
	}

	private void start(final Intent intent, final int requestCode, int photoSize, boolean crop, int success, int failed)
	{
		mPhotoSize = photoSize;
		mCrop = crop;
		mSuccess = success;
		mFailed = failed;
		PluginWrapper.runOnMainThread(() -> mActivity.startActivityForResult(intent, requestCode));
	}

	/** The screens' results, handed on by plugin-x: a picked image becomes the photo, then the crop if asked. */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case SELECT_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					// Copies the picked image over the photo file; a copy error becomes a cancel,
					// so the failure code is reported.
					try (InputStream picked = mActivity.getContentResolver().openInputStream(data.getData())) {
						copy(picked, new FileOutputStream(photoFile()));
					} catch (IOException e) {
						resultCode = Activity.RESULT_CANCELED;
					}
				}
				// then as a taken photo
			case TakePhotoActivity.TAKE_PHOTO:
				// With crop on, success opens the crop screen and waits for its result; otherwise
				// control falls through and reports at once. For example, selectPhoto(200) runs
				// pick OK, copy, crop with PhotoSize 200, crop OK, then reports
				// SELECT_PHOTO_SUCCESS with the file path.
				if (resultCode == Activity.RESULT_OK && mCrop) {
					mActivity.startActivityForResult(new Intent(mActivity, CropPhotoActivity.class).putExtra("PhotoSize", mPhotoSize),
							CropPhotoActivity.CROP_PHOTO);
					break;
				}
				// then as a cropped photo
			case CropPhotoActivity.CROP_PHOTO:
				boolean ok = resultCode == Activity.RESULT_OK;
				// A failure reports an empty path, not null.
				PhotoAndroidWrapper.onPhotoResult(this, ok ? mSuccess : mFailed, ok ? photoFile().getAbsolutePath() : "");
				break;
		}
	}

	@Override
	public void uploadPhoto(final Hashtable<String, String> info)
	{
		inBackground(PhotoAndroidWrapper.UPLOAD_PHOTO_SUCCESS, PhotoAndroidWrapper.UPLOAD_PHOTO_FAILED, () -> {
			HttpURLConnection connection = (HttpURLConnection) new URL(info.get("url")).openConnection();
			try {
				// Sends the photo as the raw JPEG request body and returns the response body as
				// UTF-8 text.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "image/jpeg");
				try (InputStream photo = new FileInputStream(photoFile())) {
					copy(photo, connection.getOutputStream());
				}
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				copy(connection.getInputStream(), answer);
				return answer.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		});
	}

	@Override
	public void copyPhoto(final String url)
	{
		inBackground(PhotoAndroidWrapper.DOWNLOAD_PHOTO_SUCCESS, PhotoAndroidWrapper.DOWNLOAD_PHOTO_FAILED, () -> {
			File photo = photoFile();
			// Uses the same DCIM file name and folder as every other path, and reports that path
			// on success.
			DownLoadFileUtils.downLoadFromUrl(url, photo.getName(), photo.getParent());
			return photo.getAbsolutePath();
		});
	}

	private void inBackground(final int success, final int failed, final Callable<String> job)
	{
		new Thread(() -> {
			try {
				// The job's return value becomes the success message and any exception's toString
				// the failure message; both are sent from the worker thread.
				PhotoAndroidWrapper.onPhotoResult(this, success, job.call());
			} catch (Exception e) {
				PhotoAndroidWrapper.onPhotoResult(this, failed, e.toString());
			}
		}).start();
	}

	private static File photoFile()
	{
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), TakePhotoActivity.PHOTO_NAME);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		// Closes both streams even on error, so callers give up ownership of both.
		try (in; out) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		}
	}
}
