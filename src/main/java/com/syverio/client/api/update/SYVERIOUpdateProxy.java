/*
 * Loads an update implementation by reflection when the class is first initialised and forwards
 * calls to it. If the class is absent, cannot be instantiated, or does not implement
 * SYVERIOUpdate, the agent stays null and every forwarding method does nothing.
 */
package com.syverio.client.api.update;

import android.content.Context;

import com.syverio.client.inner.SYVERIOUpdate;

public class SYVERIOUpdateProxy {

	private static SYVERIOUpdate syverioUpdate = null;

	static {
		try {
			Class<?> updateClass = Class.forName("com.syverio.update.SYVERIOUpdateImpl");
			// newInstance needs an accessible no-argument constructor; otherwise it throws, and
			// the exception is only printed.
			Object instance = updateClass.newInstance();
			if (instance instanceof SYVERIOUpdate ){
				syverioUpdate = (SYVERIOUpdate) instance;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can return null, so callers must check before use.
	 */
	public static SYVERIOUpdate getAgent(){
		return syverioUpdate;
	}

	public static void hasUpdate(String version) {
		if (syverioUpdate != null){
			syverioUpdate.hasUpdate(version);
		}
	}

	public static void init(Context context) {
		if (syverioUpdate != null){
			syverioUpdate.init(context);
		}
	}

	public static void startExecuteFullUpdate() {
		if (syverioUpdate != null){
			syverioUpdate.startExecuteFullUpdate();
		}
	}

	public static void startExecuteUpdate() {
		if (syverioUpdate != null){
			syverioUpdate.startExecuteUpdate();
		}
	}

}
