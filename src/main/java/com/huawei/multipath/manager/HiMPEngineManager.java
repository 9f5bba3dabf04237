/*
 * Passes multipath requests from app code to MultipathEngineManager through one singleton. The
 * constructor is run once by the holder class and stores the engine in a static field. Each method
 * that uses the engine checks that field for null and then returns -1 or does nothing. Methods
 * that take a MultipathCallback wrap it in a MultiPathCallback.Stub that forwards onStatusChanged.
 * Most engine calls also pass the same two fixed string arguments at the end.
 */
package com.huawei.multipath.manager;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.multipath.MultipathEngineManager;
import com.huawei.networkengine.MultiPathCallback;

/**
 * 华为多路径引擎管理类，接管HiMPEngineManagerMP能力
 *
 */
public class HiMPEngineManager {
    /**
     * Static, but written only in the constructor. A null value means
     * MultipathEngineManager.getInstance() gave no engine, and each method then falls back.
     */
    private static MultipathEngineManager engine;

    private HiMPEngineManager() {
        // Runs once, when SingletonHolder first creates INSTANCE, so the engine is looked up a
        // single time and never again.
        engine = MultipathEngineManager.getInstance();
    }

    /**
     * The instance is created on the first call by loading SingletonHolder, and later calls return
     * the same object.
     */
    public static synchronized HiMPEngineManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 开启多路径特性
     *
     * @param callingPackageForApp 调用方包名
     * @param flowScaleParamJson 传参
     * @param multipathParamJson 多路径参数
     * @param callback 多路径状态回调
     * @return 开启结果，引擎不存在时为-1
     */
    public int enableMultipathPolicy(String callingPackageForApp, String flowScaleParamJson, String multipathParamJson,
        MultipathCallback callback) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        // A null callback is passed on to the engine as a null stub.
        MultiPathCallback.Stub stub = null;
        if (callback != null) {
            // Relays each status JSON string to the caller's callback without logging or changing
            // it.
            stub = new MultiPathCallback.Stub() {
                @Override
                public void onStatusChanged(String multipathStatusJson) throws RemoteException {
                    callback.onStatusChanged(multipathStatusJson);
                }
            };
        }
        // The last two arguments are fixed constants that this class also sends with most other
        // engine calls.
        return engine.enableMultipathPolicy(callingPackageForApp, flowScaleParamJson, multipathParamJson, stub, "MPSDKJava", "900001305");
    }

    /**
     * 关闭多路径特性
     *
     * @param callingPackageForApp 调用方包名
     * @param flowScaleParamJson 传参
     * @return -1引擎不存在；-2，参数错误；其他为引擎返回值
     */
    public int disableMultipathPolicy(String callingPackageForApp, String flowScaleParamJson) {
        // The parameter check comes first, so a null flowScaleParamJson returns -2 even when the
        // engine is also missing. callingPackageForApp is not checked.
        if (flowScaleParamJson == null) {
            Log.e("HiMPEngineManager", "disableMultipathPolicy: JsonParam is null.");
            return -2;
        }
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        return engine.disableMultipathPolicy(callingPackageForApp, flowScaleParamJson, "MPSDKJava", "900001305");
    }

    /**
     * 查询多路径策略
     *
     * @param callingPackageForApp 调用方包名
     * @return 查询结果，引擎不存在时为-1
     */
    public int queryMultipathPolicy(String callingPackageForApp) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        // Returns the engine's getMultipathSupported value unchanged. A -1 from this method can
        // mean the engine is missing.
        return engine.getMultipathSupported(callingPackageForApp, "MPSDKJava", "900001305");
    }

    /**
     * 根据应用名和参数值更新多路径应用配置
     *
     * @param appName 应用名
     * @param rtt 参数值
     */
    public void setMultipathPolicy(String appName, int rtt) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return;
        }
        // rtt is passed to the engine's RTT update unchanged. No range check is done here, and the
        // void return gives callers no result.
        engine.updateMultipathAppRtt(appName, rtt, "MPSDKJava", "900001305");
    }

    /**
     * 根据应用名和reconnectTimes更新多路径应用配置
     *
     * @param appName 应用名
     * @param reconnectTimes 参数值
     */
    public void updateMultipathPolicy(String appName, int reconnectTimes) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return;
        }
        // reconnectTimes goes to the engine's reconnect-times update unchanged.
        engine.updateMultipathAppReconnectTimes(appName, reconnectTimes, "MPSDKJava", "900001305");
    }

    /**
     * 根据应用名和带宽更新多路径应用配置
     *
     * @param appName 应用名
     * @param bandWidth 多路径策略带宽
     */
    public void removeMultipathPolicy(String appName, int bandWidth) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return;
        }
        // Passes bandWidth unchanged to the engine's bandwidth update, with the same fixed
        // trailing arguments.
        engine.updateMultipathAppBandWidth(appName, bandWidth, "MPSDKJava", "900001305");
    }

    /**
     * 设置多路径应用程序
     *
     * @param callingPackageForApp 调用方包名
     * @param appListParamJson 传参
     * @param iMultiPathCallback 多路径策略回调
     * @return 设置应用结果
     */
    public int setMultipathApp(String callingPackageForApp, String appListParamJson,
        MultipathCallback iMultiPathCallback) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        MultiPathCallback.Stub iMultiPathCallbackMP = null;
        if (iMultiPathCallback != null) {
            iMultiPathCallbackMP = new MultiPathCallback.Stub() {
                @Override
                public void onStatusChanged(String multipathStatusJson) throws RemoteException {
                    // Logs each status JSON at info level before relaying it, unlike the stub in
                    // enableMultipathPolicy.
                    Log.i("HiMPEngineManager",
                        "IMultiPathCallbackMP callback running: notifyParaJson: " + multipathStatusJson);
                    iMultiPathCallback.onStatusChanged(multipathStatusJson);
                }
            };
        } else {
            Log.i("HiMPEngineManager", "setMultipathApp: iMultiPathCallback is null.");
        }
        // Logs the package, the app list JSON and the stub reference before the engine call.
        Log.i("HiMPEngineManager", "packageName=" + callingPackageForApp + ",appListParamJson=" + appListParamJson
            + ",iMultiPathCallbackMP=" + iMultiPathCallbackMP);
        return engine.setMultipathApp(callingPackageForApp, appListParamJson, iMultiPathCallbackMP, "MPSDKJava",
                "900001305");
    }

    /**
     * 设置多路径回调监听
     *
     * @param strPkg 调用方包名
     * @param iMultiPathCallback 多路径回调接口监听
     * @return 设置监听结果
     */
    public int setMultipathCallback(String strPkg, final MultipathCallback iMultiPathCallback) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        MultiPathCallback.Stub iMultiPathCallbackMP = null;
        if (iMultiPathCallback != null) {
            iMultiPathCallbackMP = new MultiPathCallback.Stub() {
                @Override
                public void onStatusChanged(String multipathStatusJson) throws RemoteException {
                    Log.i("HiMPEngineManager",
                        "IMultiPathCallbackMP callback running: notifyParaJson: " + multipathStatusJson);
                    iMultiPathCallback.onStatusChanged(multipathStatusJson);
                }
            };
        } else {
            Log.i("HiMPEngineManager", "setMultipathApp: iMultiPathCallback is null.");
        }
        Log.i("HiMPEngineManager", "packageName=" + strPkg + ",iMultiPathCallbackMP=" + iMultiPathCallbackMP);
        // Registers the wrapped callback through the engine's setMultipathGuide, with no app list
        // sent.
        return engine.setMultipathGuide(strPkg, iMultiPathCallbackMP, "MPSDKJava", "900001305");
    }

    /**
     * 获取多路径开启状态
     *
     * @param pkgName 调用方包名
     * @return 开启状态，引擎不存在时为-1
     */
    public int getMultipathState(String pkgName) {
        if (engine == null) {
            Log.e("HiMPEngineManager", "mHiMPEngineManagerMP is null.");
            return -1;
        }
        // Unlike the other engine calls, this one passes only the package name, without the two
        // fixed trailing arguments.
        return engine.getMultipathSwitch(pkgName);
    }

    private static class SingletonHolder {
        /**
         * Created when this holder is first used, which happens only in getInstance.
         */
        private static final HiMPEngineManager INSTANCE = new HiMPEngineManager();
    }
}
