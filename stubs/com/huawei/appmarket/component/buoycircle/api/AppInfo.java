// Stand-in for the buoy circle AppInfo: the app (package name, app id) a buoy belongs to, built by AppInfoBuilder.
package com.huawei.appmarket.component.buoycircle.api;

public class AppInfo {

    private final String appId;

    private final String packageName;

    private AppInfo(String appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", packageName=" + packageName + "}";
    }

    public static class AppInfoBuilder {

        private String appId;

        private String packageName;

        public AppInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppInfoBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AppInfo build() {
            return new AppInfo(appId, packageName);
        }
    }
}
