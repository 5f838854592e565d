/*
 * Gson target with a ret status and a code, filled by field name because it has no setters.
 */
package com.belnemex.gamesdk.net.model;

public class GiftCodeJBean {

	private int ret;

	private String code;

	public int getRet() {
		return ret;
	}

	public String getCode() {
		return code;
	}
}
