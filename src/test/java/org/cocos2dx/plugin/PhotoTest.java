/*
 * Exercises the photo plugin created through PluginWrapper.initPlugin with a real AppActivity,
 * playing each screen it launches and reading what reaches the native callback. NativeSide
 * replaces PhotoAndroidWrapper's native method (the class is instrumented for that in @Config) and
 * queues each result as "class code message". next() waits up to five seconds for one, so results
 * sent from other threads still arrive. answer() drives the camera and crop screens, and serve()
 * starts a local HTTP server for the upload and copy paths. The codes seen are 0 taken, 1 take
 * failed, 2 selected, 4 and 5 upload done or failed, and 6 and 7 copy done or failed.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.lanrevo.magicrush.AppActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The photo plugin plugin-x creates with AppActivity, its screens, and its results reaching the native side. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.cocos2dx.plugin.PhotoAndroidWrapper", shadows = PhotoTest.NativeSide.class)
public class PhotoTest {

    /** The native game's side of PhotoAndroidWrapper (its native method): records what reaches it. */
    @Implements(value = PhotoAndroidWrapper.class, isInAndroidSdk = false)
    public static class NativeSide {
        /**
         * Static so the shadow's static method can reach it; cleared in tearDown so results do not
         * leak into the next test.
         */
        static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        @Implementation
        protected static void nativeOnPhotoResult(String className, int curRet, String msg) {
            // Builds e.g. "org/cocos2dx/plugin/PhotoAndroid 0 /path". A failure with an empty
            // message gives the class, the code and a trailing space.
            received.add(className + " " + curRet + " " + msg);
        }
    }

    private static final String PHOTO = "org/cocos2dx/plugin/PhotoAndroid";
    private AppActivity app;
    private InterfacePhoto photo;
    private HttpServer server;
    private byte[] uploaded;

    /**
     * The one file the plugin uses throughout: camera output, crop source, copy of the picked
     * image, upload body and download target.
     */
    private static File photoFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MR_ICON.jpg");
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed as JPEG at quality 90. The asserts compare the output of
        // separate calls byte for byte, so it must be the same each time.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static String next() throws InterruptedException {
        // Returns null after five seconds without a result, so a missing callback fails the assert
        // instead of hanging.
        return NativeSide.received.poll(5, TimeUnit.SECONDS);
    }

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Created by class path after the activity exists.
        photo = (InterfacePhoto) PluginWrapper.initPlugin(PHOTO);
    }

    @After
    public void tearDown() {
        // Clears the GL view one test installs; while it is set, results are only queued and would
        // never reach NativeSide.
        PluginWrapper.setGLSurfaceView(null);
        NativeSide.received.clear();
        if (server != null) {
            // The server from serve() runs on its own thread; stopping it frees the port.
            server.stop(0);
        }
    }

    /** Plays the screen the app started: its camera or crop answers {@code result} (OK with a JPEG), its result goes back to the app. */
    private Intent answer(Class<? extends Activity> screen, int result) throws Exception {
        // Runs posted tasks first, so the screen the plugin started has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The screen starts its own inner activity (the camera or crop intent) for a result; that
        // intent is returned for the caller to check.
        Intent inner = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (result == Activity.RESULT_OK) {
            // The file is written before the result is delivered, as if the camera or crop had
            // saved it.
            Files.write(photoFile().toPath(), jpeg());
        }
        shadowOf(activity).receiveResult(inner, result, new Intent());
        // Any result finishes the screen; its result code and intent are then handed back to the
        // app.
        assertTrue(activity.isFinishing());
        shadowOf(app).receiveResult(started.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return inner;
    }

    private String serve() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            uploaded = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0);
            // A length of 0 in sendResponseHeaders makes the body chunked, so the JSON is written
            // without a declared length.
            exchange.getResponseBody().write("{\"icon\":\"u42.jpg\"}".getBytes());
            exchange.close();
        });
        server.createContext("/icon.jpg", exchange -> {
            byte[] body = jpeg();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://photos.example:" + server.getAddress().getPort();
    }

    @Test
    public void takenPictureIsCroppedAndItsPathReachesNative() throws Exception {
        // 256 is the crop size and reappears as outputX.
        photo.takePicture(256);
        Intent camera = answer(TakePhotoActivity.class, Activity.RESULT_OK);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        assertEquals(Uri.fromFile(photoFile()), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        Intent crop = answer(CropPhotoActivity.class, Activity.RESULT_OK);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photoFile()), crop.getData());
        assertEquals(256, crop.getIntExtra("outputX", 0));
        // After cropping, the photo file is announced to the media scanner by broadcast.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(PHOTO + " 0 " + photoFile().getAbsolutePath(), next());
    }

    @Test
    public void cancelledCameraGivesTakeFailedWithoutCrop() throws Exception {
        photo.takePicture(128);
        // Cancelling the camera leads to no crop screen and to code 1 with an empty message.
        answer(TakePhotoActivity.class, Activity.RESULT_CANCELED);
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        assertEquals(PHOTO + " 1 ", next());
    }

    @Test
    public void pickedImageBecomesThePhotoAndIsCropped() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), jpeg());
        photo.selectPhoto(64);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // The picked file is copied over the photo file before cropping, as the byte comparison
        // checks.
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(jpeg(), Files.readAllBytes(photoFile().toPath()));
        assertEquals(64, answer(CropPhotoActivity.class, Activity.RESULT_OK).getIntExtra("outputX", 0));
        // Selection reports code 2 rather than 0.
        assertEquals(PHOTO + " 2 " + photoFile().getAbsolutePath(), next());
    }

    @Test
    public void uploadPostsThePhotoAndHandsTheAnswerOrFails() throws Exception {
        Files.write(photoFile().toPath(), jpeg());
        String url = serve();
        Hashtable<String, String> info = new Hashtable<>();
        info.put("url", url + "/upload");
        photo.uploadPhoto(info);
        // On success the server's response body becomes the message under code 4.
        assertEquals(PHOTO + " 4 {\"icon\":\"u42.jpg\"}", next());
        assertArrayEquals(jpeg(), uploaded);

        // No context is registered for /refused, so the server answers 404. HttpURLConnection then
        // throws FileNotFoundException on reading, reported as code 5 with the exception text.
        info.put("url", url + "/refused");
        photo.uploadPhoto(info);
        assertTrue(next().startsWith(PHOTO + " 5 java.io.FileNotFoundException"));
    }

    @Test
    public void copySavesTheImageAtTheUrlAsThePhotoOrFails() throws Exception {
        String url = serve();
        photo.copyPhoto(url + "/icon.jpg");
        // Code 6 with the photo path; the downloaded bytes replace the photo file.
        assertEquals(PHOTO + " 6 " + photoFile().getAbsolutePath(), next());
        assertArrayEquals(jpeg(), Files.readAllBytes(photoFile().toPath()));

        photo.copyPhoto(url + "/missing.jpg");
        // The same 404 path as upload gives code 7.
        assertTrue(next().startsWith(PHOTO + " 7 java.io.FileNotFoundException"));
    }

    @Test
    public void photoResultReachesNativeOnTheGlThread() {
        final List<Runnable> glQueue = new ArrayList<>();
        // queueEvent collects tasks instead of running them on a GL thread, so the test decides
        // when they run.
        PluginWrapper.setGLSurfaceView(new GLSurfaceView(RuntimeEnvironment.getApplication()) {
            @Override
            public void queueEvent(Runnable r) {
                glQueue.add(r);
            }
        });
        PhotoAndroidWrapper.onPhotoResult(photo, PhotoAndroidWrapper.TAKE_PHOTO_SUCCESS, "/dcim/MR_ICON.jpg");
        // With a GL view set, the result is only queued and nothing has reached native yet.
        assertTrue(NativeSide.received.isEmpty());

        // Running the queued task delivers the result to NativeSide.
        glQueue.get(0).run();
        assertEquals(PHOTO + " 0 /dcim/MR_ICON.jpg", NativeSide.received.poll());
    }
}
