/*
 * Reads the screen size from the display metrics as float pixels and writes values into the
 * "belnemex_sdk" preferences file. Writes use apply, so the in-memory value changes at once while
 * the disk write is queued; the float view tests read this same file.
 */
package com.belnemex.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ZtUtils {

	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static void setSharePreferences(Context context, String key, boolean value) {
		getSharePreferences(context).edit().putBoolean(key, value).apply();
	}

	/** null 删除该项 */
	public static void setSharePreferences(Context context, String key, String value) {
		getSharePreferences(context).edit().putString(key, value).apply();
	}

	private static SharedPreferences getSharePreferences(Context context) {
		return context.getSharedPreferences("belnemex_sdk", Context.MODE_PRIVATE);
	}
}
