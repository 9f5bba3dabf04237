/*
 * Base Application that forwards the attach, create and terminate callbacks to the SYVERIO
 * singleton. When the analyticsSwitch config value is "true", it overlays the AGConnect config
 * with the bundled agconnect-services.json asset, and in onCreate it registers the app with Huawei
 * Mobile Services.
 */
package com.syverio.client.api;

import android.app.Application;
import android.content.Context;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.IOException;
import java.io.InputStream;

public class XGApplication extends Application {

	/**
	 * 如果不继承使用xgsdk提供的基础application,请在您的application的attachBaseContext中调用XGSDK.getInstance().onApplicationAttachBaseContext
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SYVERIO.getInstance().onApplicationAttachBaseContext(base);
		// Only the exact string "true" turns the overlay on; a missing value or any other text
		// skips it.
		if("true".equals(XGInfo.getValue("analyticsSwitch"))) {
			AGConnectServicesConfig.fromContext(base).overlayWith(new LazyInputStream(base) {
				@Override
				public InputStream get(Context context) {
					try {
						XGLog.e("open agcconnect-services.json");
						return context.getAssets().open("agconnect-services.json");
					} catch (IOException e) {
						XGLog.e("open agcconnect-services.json error");
					}
					return null;
				}
			});
		}
	}

	/**
	 * 如果不继承使用xgsdk提供的基础application,请在您的application的onCreate中调用XGSDK.getInstance().onApplicationCreate
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		SYVERIO.getInstance().onApplicationCreate(this);
		HuaweiMobileServicesUtil.setApplication(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SYVERIO.getInstance().onApplicationTerminate(getApplicationContext());
	}
}
