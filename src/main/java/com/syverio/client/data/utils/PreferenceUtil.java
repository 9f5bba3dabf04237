/*
 * Static helpers that read and write single string values in a named, app-private
 * SharedPreferences file.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	private PreferenceUtil() {
	}

	public static String getStringFromPreference(Context context, String preferenceFileName, String key) {
		SharedPreferences preference = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return preference.getString(key, null);
	}

	public static void writeStringToPreference(Context context, String preferenceFileName, String key, String vlaue) {
		// A null is stored as an empty string, so a later read returns "" rather than null.
		String value = vlaue == null ? "" : vlaue;
		SharedPreferences preference = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		// commit writes before returning and blocks the caller; its success flag is ignored.
		editor.commit();
	}
}
