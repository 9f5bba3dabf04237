/*
 * Declares an init step, a version check and two update entry points for an update module.
 */
package com.syverio.client.inner;

import android.content.Context;

/**
 * 更新接口(由可选的更新模块SYVERIOUpdateImpl实现)
 */
public interface SYVERIOUpdate {

	void init(Context context);

	void hasUpdate(String version);

	void startExecuteUpdate();

	void startExecuteFullUpdate();
}
