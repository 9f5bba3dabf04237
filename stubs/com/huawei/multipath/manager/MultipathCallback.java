// Stand-in for the multipath SDK's MultipathCallback: told the multipath status (JSON) when it changes.
package com.huawei.multipath.manager;

public interface MultipathCallback {
    void onStatusChanged(String multipathStatusJson);
}
