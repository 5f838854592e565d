/*
 * MAIN_DOMAIN is read once, at class initialization, so belnemex.domain must be set before then.
 */
package com.belnemex.statistics.entity;

public class Constants {

	/** 游戏服务器域名(可带端口), 由系统属性 belnemex.domain 设置 */
	public static final String MAIN_DOMAIN = System.getProperty("belnemex.domain");

	public static final String SDK_VERSION = "1.0";
}
