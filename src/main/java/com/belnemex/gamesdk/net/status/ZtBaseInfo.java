/*
 * Global statics that the game sets before using the SDK. gContext backs every ResInstance lookup
 * and the unionid, gSessionObj is read by ZTSDK, ZtPlatform and ZtSDKUIActivity, and gAppId
 * appears in the agreement page URL.
 */
package com.belnemex.gamesdk.net.status;

import android.content.Context;

/**
 * 游戏设置的基础信息: 应用id, 游戏的Activity, 登录会话.
 */
public class ZtBaseInfo {

	public static String gAppId;

	public static Context gContext;

	public static SessionObj gSessionObj;

	/** 已登录的会话 */
	public static class SessionObj {

		private final String uid;
		private final String uname;
		private final String sessionid;

		public SessionObj(String uid, String uname, String sessionid) {
			this.uid = uid;
			this.uname = uname;
			this.sessionid = sessionid;
		}

		public String getUid() {
			return uid;
		}

		public String getUname() {
			return uname;
		}

		public String getSessionid() {
			return sessionid;
		}
	}
}
