/*
 * Singleton whose ztGetUid reads the uid of ZtBaseInfo.gSessionObj, which must be set first.
 */
package com.belnemex.gamesdk;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;

public class ZtPlatform {

	private static final ZtPlatform mInstance = new ZtPlatform();

	public static ZtPlatform getInstance() {
		return mInstance;
	}

	public String ztGetUid() {
		return ZtBaseInfo.gSessionObj.getUid();
	}
}
