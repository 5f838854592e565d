/*
 * The class given to the constructor is what Gson builds from the body. A connection failure
 * arrives as code -1 with the exception text. A parse failure reports code 200 with Gson's
 * message, and an empty body parses to null, which still reaches onNext.
 */
package com.belnemex.gamesdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 把返回的JSON解析为 T: 成功调用 onNext, 请求失败、被拒绝(状态码不是200)或无法解析时调用 onError.
 */
public abstract class Callback<T> implements ZtHttpUtils.Response {

	private final Class<T> mClass;

	public Callback(Class<T> clazz) {
		mClass = clazz;
	}

	protected abstract void onError(int ret, String msg);

	protected abstract void onNext(T data);

	@Override
	public void onResponse(int code, String text) {
		if (code != 200) {
			onError(code, text);
			return;
		}
		T data;
		try {
			data = new Gson().fromJson(text, mClass);
		} catch (JsonParseException e) {
			onError(code, e.getMessage());
			return;
		}
		onNext(data);
	}
}
