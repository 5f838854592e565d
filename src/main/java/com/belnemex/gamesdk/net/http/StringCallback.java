/*
 * No status check is made, so error bodies and the text of a failed connection also reach
 * onResult.
 */
package com.belnemex.gamesdk.net.http;

/**
 * 把返回的文本原样交给 onResult.
 */
public abstract class StringCallback implements ZtHttpUtils.Response {

	public abstract void onResult(String result);

	@Override
	public void onResponse(int code, String text) {
		onResult(text);
	}
}
