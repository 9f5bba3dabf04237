/*
 * Reads a public static field by class name; a missing class or field throws to the caller.
 */
package com.syverio.client.data.utils;

public class RefectUtil {

	private RefectUtil() {
	}

	/**
	 * 通过反射读取类的公共静态属性
	 * */
	public static Object getStaticProperty(String className, String fieldName) throws Exception {
		Class<?> clazz = Class.forName(className);
		return clazz.getField(fieldName).get(null);
	}
}
