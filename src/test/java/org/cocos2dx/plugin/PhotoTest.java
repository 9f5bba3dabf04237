package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The photo activities the game starts, and PhotoAndroidWrapper handing their result to the native side. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.plugin.PhotoAndroidWrapper", shadows = PhotoTest.NativeSide.class)
public class PhotoTest {

    /** The native game's side of PhotoAndroidWrapper (its native method): records what reaches it. */
    @Implements(value = PhotoAndroidWrapper.class, isInAndroidSdk = false)
    public static class NativeSide {
        static final List<String> received = new ArrayList<>();

        @Implementation
        protected static void nativeOnPhotoResult(String className, int curRet, String msg) {
            received.add(className + " " + curRet + " " + msg);
        }
    }

    private static Uri photo() {
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MR_ICON.jpg"));
    }

    @After
    public void tearDown() {
        PluginWrapper.setGLSurfaceView(null);
        NativeSide.received.clear();
    }

    @Test
    public void takePhotoStartsCameraAndReturnsItsResult() {
        Activity take = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        IntentForResult camera = shadowOf(take).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(TakePhotoActivity.TAKE_PHOTO, camera.requestCode);
        assertEquals(photo(), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        shadowOf(take).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("shot", 1));
        assertTrue(take.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        assertEquals(1, shadowOf(take).getResultIntent().getIntExtra("shot", 0));
    }

    @Test
    public void cropPhotoStartsCropOfTheShotAndReturnsItsResult() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class).putExtra("PhotoSize", 256);
        Activity crop = Robolectric.buildActivity(CropPhotoActivity.class, start).setup().get();
        IntentForResult cropping = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", cropping.intent.getAction());
        assertEquals(CropPhotoActivity.CROP_PHOTO, cropping.requestCode);
        assertEquals(photo(), cropping.intent.getData());
        assertEquals(256, cropping.intent.getIntExtra("outputX", 0));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(photo(), scan.getData());

        shadowOf(crop).receiveResult(cropping.intent, Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void photoResultReachesNativeOnTheGlThread() {
        final List<Runnable> glQueue = new ArrayList<>();
        PluginWrapper.setGLSurfaceView(new GLSurfaceView(RuntimeEnvironment.getApplication()) {
            @Override
            public void queueEvent(Runnable r) {
                glQueue.add(r);
            }
        });
        InterfacePhoto plugin = (InterfacePhoto) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterfacePhoto.class}, (proxy, method, args) -> null);
        PhotoAndroidWrapper.onPhotoResult(plugin, PhotoAndroidWrapper.TAKE_PHOTO_SUCCESS, "/dcim/MR_ICON.jpg");
        assertTrue(NativeSide.received.isEmpty());

        glQueue.get(0).run();
        String className = plugin.getClass().getName().replace('.', '/');
        assertEquals(List.of(className + " 0 /dcim/MR_ICON.jpg"), NativeSide.received);
    }
}
