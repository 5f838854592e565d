/*
 * Singleton that keeps only the most recently submitted role: each submitExtraData replaces the
 * last one, and getRoleData returns null until the first submit.
 */
package com.belnemex.game.sdk.connect;

import com.belnemex.game.sdk.ZTUserExtraData;

public class ZtConnectSDK {

	private static final ZtConnectSDK mInstance = new ZtConnectSDK();

	private ZTUserExtraData mRoleData;

	public static ZtConnectSDK getInstance() {
		return mInstance;
	}

	/** 游戏进入游戏后上报角色 */
	public void submitExtraData(ZTUserExtraData roleData) {
		mRoleData = roleData;
	}

	public ZTUserExtraData getRoleData() {
		return mRoleData;
	}
}
