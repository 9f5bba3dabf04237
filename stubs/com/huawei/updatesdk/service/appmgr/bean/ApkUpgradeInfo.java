// Stand-in for the HMS update SDK ApkUpgradeInfo: the description of an available update (never found here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
