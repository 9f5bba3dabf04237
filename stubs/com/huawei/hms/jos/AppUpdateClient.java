// Stand-in for the HMS games app update client: no app market is here, so an update check finds no
// update (status 3, NO_UPGRADE_INFO, and no "updatesdk_update_info") unless a test offers one with
// offerUpdate; showUpdateDialog shows the update dialog (an AlertDialog, not cancelable if forced).
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int NO_UPGRADE_INFO = 3;

    private static final int HAS_UPGRADE_INFO = 7;

    private static ApkUpgradeInfo offered;

    AppUpdateClient() {
    }

    /** Tests only: the update later checks find (null: none). */
    public static synchronized void offerUpdate(ApkUpgradeInfo info) {
        offered = info;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent intent = new Intent();
        synchronized (AppUpdateClient.class) {
            intent.putExtra("status", offered == null ? NO_UPGRADE_INFO : HAS_UPGRADE_INFO);
            if (offered != null) {
                intent.putExtra("updatesdk_update_info", offered);
            }
        }
        // The callback runs before checkAppUpdate returns, on the caller's thread; the HMS client
        // answers later.
        callBack.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "update dialog for " + info + ", forceUpdate=" + forceUpdate);
        new AlertDialog.Builder(context).setTitle("Update available").setCancelable(!forceUpdate).show();
    }
}
