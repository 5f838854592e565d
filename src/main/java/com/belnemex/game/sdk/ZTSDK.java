/*
 * Singleton whose UToken reads the user name from ZtBaseInfo.gSessionObj at call time, so
 * gSessionObj must be set before getUsername is called.
 */
package com.belnemex.game.sdk;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;

public class ZTSDK {

	private static final ZTSDK mInstance = new ZTSDK();

	public static ZTSDK getInstance() {
		return mInstance;
	}

	public UToken getUToken() {
		return new UToken();
	}

	/** 当前登录账号, 读取 ZtBaseInfo.gSessionObj */
	public static class UToken {

		public String getUsername() {
			return ZtBaseInfo.gSessionObj.getUname();
		}
	}
}
