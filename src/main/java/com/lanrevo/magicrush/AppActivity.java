/*
 * Hosts the cocos2d-x game and relays Android lifecycle, intent, activity-result and configuration
 * callbacks to the SYVERIO client SDK and to PluginWrapper, usually after the superclass has
 * handled them. The back key's down event goes to the engine. onBackPressed hands exit handling to
 * the SDK. The SDK either ends the process through doExit or, through onNoChannelExiter, leaves
 * the activity to show its own confirmation dialog.
 */
package com.lanrevo.magicrush;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.callback.ExitCallBack;

import org.cocos2dx.editorbox.Cocos2dxEditBoxDialog;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.PluginWrapper;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean intercept = false;

		// The back key's down event is consumed and forwarded to the engine, so super never sees
		// it. Every other key event, including the back key's up event, falls through to super,
		// and super's result is returned.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			intercept = true;
			Cocos2dxHelper.dispatchBackKeyEvent();
		}

		if (!intercept) {
			intercept = super.dispatchKeyEvent(event);
		}

		return intercept;
	}

	@Override
	public void nativeResume() {
		// Only PluginWrapper is told about the native resume; the superclass implementation is not
		// called.
		PluginWrapper.onNativeResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the superclass first, then the SDK, then PluginWrapper.
		SYVERIO.getInstance().onActivityResult(this, requestCode, resultCode,
				data);
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		// The SDK decides how to exit: doExit ends the process, while onNoChannelExiter leaves the
		// activity to ask the user.
		SYVERIO.getInstance().exit(this, new ExitCallBack() {
			@Override
			public void doExit() {
				Log.d("MagicRush", "doExit");
				// Finishes the activity, lets the SDK release its resources, then ends the process
				// with status 0.
				AppActivity.this.finish();
				SYVERIO.getInstance().releaseResource(AppActivity.this, "");
				System.exit(0);
			}

			@Override
			public void onNoChannelExiter() {
				Log.d("MagicRush", "onNoChannelExiter");
				try {
					// Builds a two-button confirmation. The negative leave button quits the same
					// way doExit does, while the positive stay button and a back-key cancel both
					// resume the game.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AppActivity.this)
							.setTitle("")
							.setMessage("确定要离开游戏么?")
							.setNegativeButton("残忍离开",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
											SYVERIO.getInstance()
													.releaseResource(
															AppActivity.this,
															"");
											System.exit(0);
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface dialog) {
											// Cancelling undoes the onPause that follows show by
											// calling onResume and onUserPresent directly.
											onResume();
											onUserPresent();

										}
									})
							.setPositiveButton("留下来",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											onResume();
											onUserPresent();
										}
									});
					AlertDialog dlg = builder.create();
					// Touching outside does not dismiss the dialog, so only the buttons or a
					// back-key cancel can close it.
					dlg.setCanceledOnTouchOutside(false);
					dlg.show();
					// The game is paused right after the dialog appears; each path that does not
					// quit calls onResume to undo this.
					onPause();
				} catch (Throwable throwable)
				{
					// Any failure while building or showing the dialog is only logged; if it
					// happens before onPause, the game keeps running.
					Log.d("MagicRush",throwable.getLocalizedMessage());
				}
			}
		}, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Configuration changes go to the SDK only, not to PluginWrapper.
		SYVERIO.getInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("AppActivity","onCreate");
		// The SDK is set up before PluginWrapper, which receives the activity and then the
		// saved-state bundle.
		SYVERIO.getInstance().onCreate(this);
		PluginWrapper.init(this);
		PluginWrapper.setSavedInstanceState(savedInstanceState);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests a 16-bit RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		glSurfaceView.setOrientation(0);
		// Hands the new surface to PluginWrapper before returning it to the engine.
		PluginWrapper.setGLSurfaceView(glSurfaceView);

		return glSurfaceView;
	}

	public void onDestroy() {
		super.onDestroy();
		SYVERIO.getInstance().onDestroy(this);
		PluginWrapper.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("AppActivity","onNewIntent");
		SYVERIO.getInstance().onNewIntent(this, intent);
		PluginWrapper.onNewIntent(intent);
	}

	public void onPause() {
		super.onPause();
		SYVERIO.getInstance().onPause(this);
		PluginWrapper.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go to PluginWrapper only.
		PluginWrapper.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
	}

	protected void onRestart() {
		super.onRestart();
		// onRestart, onStart and onSaveInstanceState are forwarded to the SDK only, not to
		// PluginWrapper.
		SYVERIO.getInstance().onRestart(this);
	}

	public void onResume() {
		super.onResume();
		SYVERIO.getInstance().onResume(this);
		PluginWrapper.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		SYVERIO.getInstance().onSaveInstanceState(this, savedInstanceState);
	}

	public void onStart() {
		super.onStart();
		SYVERIO.getInstance().onStart(this);
	}

	public void onStop() {
		super.onStop();
		SYVERIO.getInstance().onStop(this);
		PluginWrapper.onStop();
	}

	@Override
	public void showNativeEditorBox(String title, String content,
			int inputMode, int inputFlag, int returnType, int maxLength) {
		// Any failure creating or showing the native edit box is swallowed, so the caller gets no
		// error and no box appears.
		try {
			Cocos2dxEditBoxDialog ced = new Cocos2dxEditBoxDialog(this,
					title, content, inputMode, inputFlag,
					returnType, maxLength);

			ced.show();
		} catch (Throwable throwable) {
		}

	}


}
