package com.syverio.client.api.update;

import android.content.Context;

import com.syverio.client.inner.SYVERIOUpdate;

public class SYVERIOUpdateProxy {

	private static SYVERIOUpdate syveRioUpdate = null;

	static {
		try {
			Class<?> mClass = Class.forName("com.syverio.update.SYVERIOUpdateImpl");
			Object obj = mClass.newInstance();
			if (obj instanceof SYVERIOUpdate ){
				syveRioUpdate = (SYVERIOUpdate) obj;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static SYVERIOUpdate getAgent(){
		return syveRioUpdate;
	}

	public static void hasUpdate(String version) {
		if (syveRioUpdate != null){
			syveRioUpdate.hasUpdate(version);
		}
	}

	public static void init(Context context) {
		if (syveRioUpdate != null){
			syveRioUpdate.init(context);
		}
	}

	public static void startExecuteFullUpdate() {
		if (syveRioUpdate != null){
			syveRioUpdate.startExecuteFullUpdate();
		}
	}

	public static void startExecuteUpdate() {
		if (syveRioUpdate != null){
			syveRioUpdate.startExecuteUpdate();
		}
	}

}
