/*
 * A transparent helper Activity that crops a square image from a fixed file in the public DCIM
 * folder. The cropped image is written back to that same file, and the crop result is handed back
 * to whoever started this activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class CropPhotoActivity extends Activity {
    /**
     * Request code used to match the crop activity's reply in onActivityResult.
     */
    public static final int CROP_PHOTO = 0x1308;
    static final String PHOTO_NAME = "MR_ICON.jpg";
    private Uri imageUri;

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CROP_PHOTO:
                // Passes the crop result code and data straight through to the caller, then
                // closes.
                setResult(resultCode, data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the crop only on first creation, so a recreated activity does not launch a second
        // crop.
        if (savedInstanceState == null) {
            // The requested edge length in pixels defaults to 128 when the caller omits
            // "PhotoSize".
            int photoSize = getIntent().getIntExtra("PhotoSize", 128);

            // The same file is both the crop input and the output target, so the cropped image
            // replaces the source.
            imageUri =
                    Uri.fromFile(
                            new File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                                            + "/" + PHOTO_NAME
                            ));

            // 裁切照片的意图
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("scale", true);

            // 设置宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // 设置裁切图片宽高
            intent.putExtra("outputX", photoSize);
            intent.putExtra("outputY", photoSize);
            intent.putExtra("crop", "true");

            // 指定裁切后图片的输出路径
            intent.putExtra("output",
                    imageUri);

            // Asks the media scanner to index the file before cropping begins.
            Intent newIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            newIntent.setData(imageUri);
            sendBroadcast(newIntent);

            startActivityForResult(intent, CROP_PHOTO);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
