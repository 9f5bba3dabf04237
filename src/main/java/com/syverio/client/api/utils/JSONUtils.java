/*
 * Returns a value's text form, so 12 gives "12" and a nested object gives its JSON text.
 */
package com.syverio.client.api.utils;

import org.json.JSONObject;

public class JSONUtils {

	/**
	 * 取出key对应的值的字符串形式，key不存在或值为null时返回null
	 */
	public static String getString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		return json.opt(key).toString();
	}
}
