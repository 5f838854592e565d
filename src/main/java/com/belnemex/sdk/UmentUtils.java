package com.belnemex.sdk;

import android.content.Context;

import com.belnemex.gamesdk.log.Log;

/**
 * Stand-in: these events go to an analytics service that no registry here serves, so each event
 * and its outcome is written to the SDK's Log instead.
 */
public class UmentUtils {

	private static final String TAG = "UmentUtils";

	public static void upload20UcenterClickEvent(Context context, int item) {
		Log.d(TAG, "20 ucenter click: " + item);
	}

	public static void upload27GiftGetEvent(Context context, boolean success) {
		Log.d(TAG, "27 gift get: " + success);
	}

	public static void upload28GiftCopyEvent(Context context, boolean success) {
		Log.d(TAG, "28 gift copy: " + success);
	}
}
