/*
 * The news fields are mutable statics; page 8 of ZtSDKUIActivity shows the title and content.
 */
package com.belnemex.gamesdk.utils;

public class Constants {

	/* 新闻公告 */
	public static String NEWS_TITLE = "";

	public static String NEWS_CONTENT = "";

	public static String NEWS_ID = "";
}
