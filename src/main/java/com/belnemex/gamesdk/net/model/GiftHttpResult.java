/*
 * Wraps DataBean, which has no setters, so it is filled by Gson from JSON, as the tests do.
 */
package com.belnemex.gamesdk.net.model;

public class GiftHttpResult {

	/** 一个礼包: 活动 hd 和已领取的礼包码 code */
	public static class DataBean {

		private String hd;

		private String code;

		public String getHd() {
			return hd;
		}

		public String getCode() {
			return code;
		}
	}
}
