/*
 * Checks how the splash screen routes to the game activity by channel. On the huawei channel it
 * forwards at once and sets no content view. On another channel it shows a background image and
 * forwards after a delay that passes in real time. The back key forwards early, and the later
 * timeout must not start the game a second time.
 */
package com.lanrevo.magicrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syverio.client.api.utils.XGInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void listedChannelOpensTheGameAtOnce() {
        assertEquals("huawei", XGInfo.getChannelId());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();

        assertGame(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getContentView());
    }

    @Test
    public void otherChannelShowsTheSplashAndOpensTheGameAfterItsTimeout() throws Exception {
        // The channel is set before the activity is built, because which path it takes is already
        // fixed once create has run.
        XGInfo.setChannelId("googleplay");
        long start = System.nanoTime();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();

        assertEquals(R.drawable.loading,
                shadowOf(shadowOf(splash).getContentView().getBackground()).getCreatedFromResId());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        assertGame(awaitStarted(splash));
        // The delay passes off the main looper, so the test waits in real time. It then checks
        // that at least 1500 ms passed since before create.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 1500);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOpensTheGameOnceAndTheSplashTimeoutDoesNotOpenItAgain() throws Exception {
        XGInfo.setChannelId("googleplay");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().get();

        splash.onBackPressed();
        assertGame(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        assertNull("the splash thread opens no second game screen", awaitStarted(splash));
    }

    /** The next activity the splash starts within 2.5 s, or null. */
    private static Intent awaitStarted(SplashScreenActivity splash) throws InterruptedException {
        Intent started = null;
        // Polls 25 times at 100 ms, about 2.5 s in all. In the back-press test, a null result
        // means the timeout passed without a second start.
        for (int i = 0; i < 25 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(splash).getNextStartedActivity();
        }
        return started;
    }

    private static void assertGame(Intent intent) {
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
    }
}
