/*
 * Boots the SDK plugins. load refreshes the private directories that hold the plugin apks, builds
 * a DexClassLoader for the channel and data plugins, and creates their entry classes by
 * reflection. The instances go into static fields that the getters expose, along with share and
 * feedback objects from the host loader. It then starts a hot-update thread and the message
 * handler. The getters return null until load has run, and afterwards for any class that could not
 * be found or created. Files in the syverio, syverio-opt and syverio-pwd directories carry state
 * from one start to the next.
 */
package com.syverio.client.api;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syverio.client.api.update.HotUpdate;
import com.syverio.client.api.utils.XGHelpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.inner.XGChannel;
import com.syverio.client.inner.XGDataMonitor;
import com.syverio.client.inner.XGFeedback;
import com.syverio.client.inner.XGShare;
import com.syverio.client.inner.event.XGEventBus;
import com.syverio.client.inner.event.type.system.XGApkLoaderEvent;
import com.syverio.client.message.api.MessageHandler;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SDKFactory {

	/**
	 * Set by load from the channel plugin, or from the host loader when no channel apk is
	 * configured; null before load or when the class is missing.
	 */
	private static XGChannel sSDK = null;
	private static XGDataMonitor sDataMonitor = null;
	private static HotUpdate.UpdateHandler updateHandler = null;

	private static HandlerThread handlerThread = null;

	private static XGShare sShareMonitor = null;

	private static XGFeedback sXGFeedback = null;



	/**
	 * Version read from the data plugin's XGDATA_VERSION field, or "0.0" when that field cannot be
	 * read.
	 */
	private static String dataVersion=null;

	/**
	 * 当前加载的apk文件名
	 */
	private static String loadFileApkName=null;
    public static XGDataMonitor getDataMonitor() {
        return sDataMonitor;
    }

    public static XGChannel getSDK() {
        return sSDK;
    }

    public static XGShare getXGShareMonitor() {
        return sShareMonitor;
    }

    public static XGFeedback getXGFeedback() {return  sXGFeedback; }

	public static void load(Context context) {
		// loadDex sets this flag on every plugin load, so on the next start the optimized dex
		// output of the previous run is wiped and the flag cleared before new loaders write there.
		if (XGHelpUtils.getOptAppName(context)) {
			deleteDir(context.getDir("syverio-opt", Context.MODE_PRIVATE));
			XGHelpUtils.saveOptAppName(context, false);
		}
		// 如果解密文件夹(syverio-pwd)不存在，说明apk本地原先没有文件，先放入本地一份文件，再进行解密操作
		if (!XGHelpUtils.isContainFile(context, "syverio-pwd")) {
			HotUpdate.copyFileFromAsserts(context);
		}
		// Local config is loaded first so getXGBuildNumber reflects the installed files; when the
		// assets carry a higher build number (compare > 0), the decrypted directory is rebuilt
		// from assets and config is reloaded from them.
		XGInfo.loadFromLocalConfig(context);
		// assert资源buildNumber 与 当前资源buildNumber 比较
		if (XGHelpUtils.compare(XGInfo.loadFromAssertGetBuildNumber(context), XGInfo.getXGBuildNumber()) > 0) {
			deleteDir(context.getDir("syverio-pwd", Context.MODE_PRIVATE));
			HotUpdate.copyFileFromAsserts(context);
			XGInfo.loadFromAssertConfig(context);
		}
		// Decryption runs after any copy above, so it works on the newest files.
		HotUpdate.deCryptPwdDir(context);
		// Null when no channel apk name is configured; the host loader is then used, so a channel
		// class bundled in the host app can still be found.
		ClassLoader chanelLoader = getSYVERIOClassLoader(context, "channel");
		if (chanelLoader == null) {
			chanelLoader = SDKFactory.class.getClassLoader();
		}
		ClassLoader dataLoader = getSYVERIOClassLoader(context, "data");
		if (dataLoader == null) {
			dataLoader = SDKFactory.class.getClassLoader();
		}
		ClassLoader currentLoader = SDKFactory.class.getClassLoader();
		// loadClass yields null for a missing class or one of the wrong type, so either monitor
		// may stay null.
		sDataMonitor = loadClass(dataLoader, "com.syverio.client.data.XGDataAgent", XGDataMonitor.class);
		sSDK = loadClass(chanelLoader, "com.syverio.client.impl.XGChannelImpl", XGChannel.class);

		// 加载xgshare类
		sShareMonitor = loadClass(currentLoader, "com.syverio.xgshare.client.XGShareFactory", XGShare.class);

		// 加载XGFeedBack
		sXGFeedback = loadClass(currentLoader, "com.kingsoft.xg.tako.XGFeedBackFactory", XGFeedback.class);


		// The version is read through the data loader, so it comes from the plugin when one was
		// loaded.
		Object temp_xgdata_version=XGHelpUtils.loadFieldClass(dataLoader, "com.syverio.client.data.XGDataAgent", "XGDATA_VERSION");
		if(temp_xgdata_version !=null ) {
			dataVersion=temp_xgdata_version.toString();

		}else{
			dataVersion="0.0";
		}
		HotUpdate.setDataVersion(dataVersion);

		XGLog.d("The dataVersion  is-->" + dataVersion);

		if (sSDK != null) {
			XGInfo.setChannelId(sSDK.getChannelId());
			XGLog.i("*************find channel class com.syverio.client.impl.XGChannelImpl, channel is " + XGInfo.getChannelId());
		}

		HotUpdate.deleteSyverioFile(context);

		if (sDataMonitor != null) {
			XGLog.i("*************find data class com.syverio.client.data.XGDataAgent");
		}
		// The update check is queued on its own looper thread, so load returns without waiting for
		// it; the thread and handler are handed to HotUpdate for later use.
		handlerThread = new HandlerThread("hotUpdate");
		handlerThread.start();
		updateHandler = new HotUpdate.UpdateHandler(context, handlerThread.getLooper());

		HotUpdate.setHandler(updateHandler);
		HotUpdate.setHandlerThread(handlerThread);

		updateHandler.sendEmptyMessage(HotUpdate.POST_MESSAGE);

		MessageHandler.getInstance().init(currentLoader);
	}

	/**
	 * Copies an asset in 8 KB chunks and returns true only when both streams close without error;
	 * any IOException is logged and gives false. Each stream is set to null after its close so the
	 * finally block does not close it again, while still closing whatever stayed open on failure.
	 */
	public static boolean copyFromAssets(Context ctx, String src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(ctx.getAssets().open(src));
			out = new BufferedOutputStream(new FileOutputStream(dst));
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, read);
			}
			out.close();
			out = null;
			in.close();
			in = null;
			return true;
		} catch (IOException e) {
			XGLog.e("can not find " + src + " from assets");
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					XGLog.e("error in close stream", e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					XGLog.e("error in close stream", e);
				}
			}
		}
		return false;
	}

	/**
	 * The apk is looked up inside the private syverio directory, and syverio-opt receives the
	 * optimized dex output.
	 */
	private static DexClassLoader createClassLoader(Context context, String apkFileName) {
		File appDir = context.getDir("syverio", Context.MODE_PRIVATE);
		File optimizedDexOutputPath = new File(appDir, apkFileName);
		File optDir = context.getDir("syverio-opt", Context.MODE_PRIVATE);
		return loadDex(context, optimizedDexOutputPath.getAbsolutePath(), optDir.getAbsolutePath());
	}

	/**
	 * Deletes depth first: files and subdirectories go before the directory itself, because
	 * File.delete does not remove a directory that still has entries.
	 */
	private static void deleteDir(File rootdir) {
		File[] allfiles = rootdir.listFiles();
		for (File file : allfiles) {
			if (file.getName().equals(".") || file.getName().equals("..")) {
				continue;
			}
			if (file.isFile()) {
				file.delete();
			}
			if (file.isDirectory()) {
				deleteDir(file);
			}
		}
		rootdir.delete();
	}

	/**
	 * Only the "channel" and "data" nodes are handled; an empty apk name, or any other node, gives
	 * null so the caller falls back to the host loader. Each successful call overwrites
	 * loadFileApkName.
	 */
	private static DexClassLoader getSYVERIOClassLoader(Context context, String XgNode) {
		if ("channel".equals(XgNode) && !"".equals(XGHelpUtils.getAppName(context, XgNode))) {
			loadFileApkName = XGHelpUtils.getAppName(context, XgNode);
		} else if ("data".equals(XgNode) && !"".equals(XGHelpUtils.getAppName(context, XgNode))) {
			loadFileApkName = XGHelpUtils.getAppName(context, XgNode);
		} else {
			return null;
		}
		return createClassLoader(context, loadFileApkName);
	}

	private static Map<String, BaseDexClassLoader> loadApkInXGDir(Context context) {
		File xgDir = context.getDir("syverio", Context.MODE_PRIVATE);
		if (!xgDir.isDirectory()) {
			XGLog.e("xg dir is not dir, check permission in manifest");
		}
		if (!xgDir.canRead()) {
			XGLog.e("xg dir is can not read, check permission in manifest");
		}
		File optXgDir = context.getDir("syverio-opt", Context.MODE_PRIVATE);
		// Directories pass so a walk can descend; other non-apk files are rejected. With a
		// whitelist set, an apk must match one of its ';'-separated regexes:
		// "channel.*\\.apk;data\\.apk" accepts channel_v2.apk and rejects extra.apk. With no
		// whitelist, every apk passes.
		FileFilter fileFilter = new FileFilter() {

			private boolean checkInXGWhilteList(File file) {
				String whiteListString = XGHelpUtils.getAppName(context, "syverio-apk-whilte-list");
				if (!TextUtils.isEmpty(whiteListString)) {
					String fileName = file.getName();
					String[] whiteList = whiteListString.split(";");
					for (String white : whiteList) {
						if (fileName.matches(white)) {
							return true;
						}
					}
					return false;
				}
				return true;
			}

			@Override
			public boolean accept(File file) {
				if (!file.isFile()) {
					return true;
				}
				if (file.getName().endsWith(".apk")) {
					return checkInXGWhilteList(file);
				}
				return false;
			}
		};
		// Errors during the walk are logged and leave the map null.
		Map<String, BaseDexClassLoader> loaderMap = null;
		try {
			loaderMap = loadApkWalkInDir(context, xgDir, optXgDir.getAbsolutePath(), false, fileFilter);
		} catch (Throwable e) {
			XGLog.e("load apk in xg dir error!", e);
		}
		return loaderMap;
	}

	/**
	 * Returns null when loadDir is not a readable directory; otherwise a map from each apk's
	 * absolute path to its loader. Subdirectories are only entered when includeSubDirectory is
	 * true.
	 */
	private static Map<String, BaseDexClassLoader> loadApkWalkInDir(Context context, File loadDir, String optimizedDirectory, boolean includeSubDirectory,
			FileFilter fileFilter) {
		Map<String, BaseDexClassLoader> loaderMap = null;
		if (loadDir.isDirectory() && loadDir.canRead()) {
			loaderMap = new HashMap<String, BaseDexClassLoader>();
			File[] files = loadDir.listFiles(fileFilter);
			for (File file : files) {
				if (file.isDirectory()) {
					if (includeSubDirectory) {
						Map<String, BaseDexClassLoader> subLoaderMap = loadApkWalkInDir(context, file, optimizedDirectory, includeSubDirectory, fileFilter);
						if (subLoaderMap != null) {
							loaderMap.putAll(subLoaderMap);
						}
					}
				} else {
					BaseDexClassLoader classLoader = loadDex(context, file.getAbsolutePath(), optimizedDirectory);
					if (classLoader != null) {
						loaderMap.put(file.getAbsolutePath(), classLoader);
					}
				}
			}
		}
		return loaderMap;
	}

	/**
	 * Needs a no-argument constructor. A class that is not assignable to type gives null without a
	 * log; a missing class is logged as a warning, and any other failure to create the instance as
	 * an error.
	 */
	private static <T> T loadClass(ClassLoader classLoader, String className, Class<T> type) {
		T result = null;
		if (classLoader != null) {
			try {
				Class<?> clazz = classLoader.loadClass(className);
				if (type.isAssignableFrom(clazz)) {
					Class<? extends T> tClass = (Class<? extends T>) clazz;
					result = tClass.newInstance();
				}
			} catch (ClassNotFoundException e) {
				XGLog.w("can not find class " + className);
			} catch (Exception e) {
				XGLog.e("can not create instance for class " + className, e);
			}
		}
		return result;
	}

	private static DexClassLoader loadDex(Context context, String optimizedDexOutputPath, String optimizedDirectory) {
		// The host loader is the parent, so classes shared with the host, such as XGChannel,
		// resolve to one definition and the plugin instance can be cast to them.
		DexClassLoader result = new DexClassLoader(optimizedDexOutputPath, optimizedDirectory, null, SDKFactory.class.getClassLoader());
		XGLog.i("load apk from " + optimizedDexOutputPath);
		// Marks that optimized output exists so the next load purges syverio-opt, then posts the
		// new loader to event listeners.
		XGHelpUtils.saveOptAppName(context, true);
		XGEventBus.instance().post(new XGApkLoaderEvent(optimizedDexOutputPath, optimizedDirectory, result, context));
		return result;
	}
}
