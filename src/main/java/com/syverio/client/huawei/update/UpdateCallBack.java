/*
 * Receives the result of an app update check from the Huawei update SDK. When the result intent
 * carries upgrade details, it asks that SDK's update client to show its update dialog on the
 * activity given at construction. The dialog is forced only when the config value "forceUpdate" is
 * "true". The other three callbacks only log.
 */
package com.syverio.client.huawei.update;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import java.io.Serializable;

public class UpdateCallBack implements CheckUpdateCallBack {
    private Activity apiActivity;

    public UpdateCallBack(Activity activity) {
        this.apiActivity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent != null) {
            // Both codes fall back to 0 when the extra is absent.
            int status = intent.getIntExtra("status", 0);
            int rtnCode = intent.getIntExtra("failcause", 0);
            String rtnMessage = intent.getStringExtra("failreason");
            @SuppressWarnings("deprecation")
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // instanceof is false for a missing extra, so no dialog is shown but the status line
            // below is still logged.
            if (info instanceof ApkUpgradeInfo) {
                XGLog.d("There is a new update");
                ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                // Only the exact string "true" forces the update; null, "TRUE" or any other value
                // gives a dialog the user can dismiss.
                JosApps.getAppUpdateClient(apiActivity)
						.showUpdateDialog(apiActivity, upgradeInfo, "true".equals(XGInfo.getValue("forceUpdate")));
            }
            XGLog.d("onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        // The intent is not read here; the callback only logs.
        XGLog.d("info not instanceof ApkUpgradeInfo");
        XGLog.d("check update failed");
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        XGLog.d("check update failed");
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        XGLog.d("check update failed");
    }
}
