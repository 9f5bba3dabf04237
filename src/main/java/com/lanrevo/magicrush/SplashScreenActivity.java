/*
 * Shows a splash layout for about 1.5 seconds, then opens AppActivity; for a listed set of channel
 * ids it skips the splash entirely. A background thread and the back key can both open the game.
 * Both hold the activity's monitor and check isFinishing, so only the first to run starts
 * AppActivity.
 */
package com.lanrevo.magicrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syverio.client.api.utils.XGInfo;

public class SplashScreenActivity extends Activity {
    // 1.5秒后进入游戏
    final int SPLASH_TIMEOUT = 1500;

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public synchronized void onBackPressed() {
        // The method is synchronized on the activity, the same lock the thread takes, so its
        // finishing check and launch cannot interleave with the thread's.
        if (isFinishing()) {
            return;
        }
        Intent it = new Intent(SplashScreenActivity.this, AppActivity.class);
        startActivity(it);
        finish();
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        String channelId = XGInfo.getChannelId();
        // Channels in this list go straight to AppActivity without any layout being set.
        if (channelId.isEmpty() == false) {
            if (channelId.equals("oppo") || channelId.equals("lenovo") || channelId.equals("huawei") || channelId.equals("amigo")
                    || channelId.equals("vivo") || channelId.equals("coolpad") || channelId.equals("meizu") || channelId.equals("baidu")
                    || channelId.equals("tt") || channelId.equals("linnyou") || channelId.equals("37wan") || channelId.equals("uc")) {
                Intent it = new Intent(SplashScreenActivity.this, AppActivity.class);
                startActivity(it);
                finish();
                return;
            }
        }

        setContentView(RUtil.getLayout(this, "splash"));
        Thread splashTread = new Thread() {
            int wait = 0;

            @Override
            public void run() {
                try {
                    super.run();
                    // Sleeps in 300 ms steps: waits of 0, 300, 600, 900 and 1200 pass the check,
                    // so five sleeps end at 1500.
                    while (wait < SPLASH_TIMEOUT) {
                        sleep(300);
                        wait += 300;
                    }
                } catch (Exception e) {
                } finally {
                    // 按返回键已进入游戏时不再重复打开
                    synchronized (SplashScreenActivity.this) {
                        // The finally block also launches after an interruption, unless the back
                        // key has already finished the activity.
                        if (!isFinishing()) {
                            Intent it = new Intent(SplashScreenActivity.this, AppActivity.class);
                            startActivity(it);
                            finish();
                        }
                    }
                }
            }
        };
        splashTread.start();
    }
}
