/*
 * On creation, this Application object relaxes the process VM policy, starts Branch, routes MiPush
 * SDK logging to logcat, and registers for MiPush only in the main process. dexTool copies a
 * bundled libs.apk from assets into private storage. It then makes a DexClassLoader over that file
 * the parent of the app's class loader, so classes in it resolve through normal parent-first
 * loading.
 */
package com.lanrevo.magicrush;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import com.syverio.client.api.XGApplication;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import dalvik.system.DexClassLoader;

import io.branch.referral.Branch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

public class GameApplication extends XGApplication {

    @SuppressLint("NewApi")
    private void dexTool() {
        Log.d("GameApplication","dexTool start");

        // Everything lives under filesDir/dlibs, with optimized dex output in its opt
        // subdirectory; mkdir's false result for an existing directory is ignored.
        File libsDir = new File(getFilesDir(), "dlibs");
        libsDir.mkdir();

        File apkPatchFile = new File(libsDir, "libs.apk");

        File optFile = new File(libsDir, "opt");
        optFile.mkdir();

        // 從Assets拷貝apk
        try {
            InputStream is = getAssets().open("libs.apk");
            // Length is the only change test: the asset is copied only when the stored file's size
            // differs from available() on the asset stream.
            if(apkPatchFile.length() != is.available()) {
                FileOutputStream fos = new FileOutputStream(apkPatchFile);
                int byteCount = 0;
                byte[] buffer = new byte[1024 * 4];
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.close();
            }
            is.close();
        } catch (Exception e) {
            // Any I/O failure is rethrown unchecked, stopping dexTool before a loader is created.
            throw new RuntimeException(e);
        }

        ClassLoader loader = getClassLoader();

        String nativeLibPath = null;
        ApplicationInfo appInfo = getApplicationInfo();

        // Above Froyo the system reports the native library directory; older releases use the
        // fixed /data/data/<package>/lib/ path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            nativeLibPath = appInfo.nativeLibraryDir;
        } else {
            nativeLibPath = "/data/data/" + appInfo.packageName + "/lib/";
        }

        // The new loader's parent is the app loader's original parent, so the chain becomes app
        // loader, then this loader, then the original parent.
        DexClassLoader dexLoader = new DexClassLoader(apkPatchFile.getAbsolutePath(),
                optFile.getAbsolutePath(), nativeLibPath, loader.getParent());

        // 通過反射把DexClassLoader設為當前ClassLoader的父加載器
        try {
            // Overwriting the private parent field makes the app loader delegate to the dex loader
            // first, so classes in libs.apk take precedence over the app's own; any reflection
            // failure is rethrown unchecked.
            Field parentField = ClassLoader.class.getDeclaredField("parent");
            parentField.setAccessible(true);
            parentField.set(loader, dexLoader);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        Log.d("GameApplication","dexTool end");
    }

    private boolean shouldInit() {
        // Returns true only if a running process has this pid and is named exactly the package
        // name, which is the main process; the app's other processes get false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // The installed policy is built from a fresh builder and replaces the earlier VM
            // policy; the detect call comes after build, so it only changes the builder.
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure(); // 去掉fileuriexpose的警告
        }

        Branch.getAutoInstance(this);

        // Both log overloads forward MiPush SDK output to logcat under the mipush tag; setTag is
        // ignored.
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String content) {
                Log.d("mipush", content);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("mipush", content, t);
            }

            @Override
            public void setTag(String tag) {
                // ignore
            }
        });

        // Push registration runs only in the main process, because Application.onCreate runs in
        // every process of the app.
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

}
