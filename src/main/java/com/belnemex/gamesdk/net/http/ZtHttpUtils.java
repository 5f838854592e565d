/*
 * Builds HTTP requests step by step and runs each one on its own new thread with
 * HttpURLConnection. The status and body come back through a Handler bound to the main looper. get
 * and post each return a fresh Request, whose parameters build up in call order as one encoded
 * string: it follows "?" for GET and is the UTF-8 body for POST. Callback and StringCallback turn
 * the raw result into a typed answer or text.
 */
package com.belnemex.gamesdk.net.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 网络请求: 在子线程中请求, 在主线程中回调.
 */
public class ZtHttpUtils {

	private static final ZtHttpUtils mInstance = new ZtHttpUtils();

	public static ZtHttpUtils getInstance() {
		return mInstance;
	}

	public Request get() {
		return new Request("GET");
	}

	public Request post() {
		return new Request("POST");
	}

	/** 请求结果: 状态码(连接失败为 -1)和返回的文本 */
	interface Response {
		void onResponse(int code, String text);
	}

	public static class Request {

		private final String mMethod;

		private String mUrl;

		private final StringBuilder mParams = new StringBuilder();

		Request(String method) {
			mMethod = method;
		}

		public Request url(String url) {
			mUrl = url;
			return this;
		}

		public Request addDo(String value) {
			return addParams("do", value);
		}

		public Request addParams(String key, String value) {
			// Each key and value is encoded with Uri.encode and joined with "&": addDo("gift")
			// then addParams("hd", "h 1") gives "do=gift&hd=h%201".
			mParams.append(mParams.length() == 0 ? "" : "&").append(Uri.encode(key)).append('=')
					.append(Uri.encode(value));
			return this;
		}

		public Request build() {
			return this;
		}

		public void execute(Callback<?> callback) {
			send(callback);
		}

		/** 附带设备id(unionid)请求, 返回的文本交给 callback */
		public void executeUnionId(StringCallback callback) {
			// The parameter is appended on every call, so running the same Request twice sends
			// unionid twice.
			addParams("unionid", Util.getDeviceParams(ZtBaseInfo.gContext));
			send(callback);
		}

		private void send(final Response response) {
			final Handler handler = new Handler(Looper.getMainLooper());
			new Thread(new Runnable() {
				@Override
				public void run() {
					int code;
					String text;
					try {
						boolean isGet = "GET".equals(mMethod);
						// GET appends "?" even when there are no parameters.
						HttpURLConnection conn = (HttpURLConnection) new URL(isGet ? mUrl + "?" + mParams : mUrl)
								.openConnection();
						conn.setRequestMethod(mMethod);
						if (!isGet) {
							conn.setDoOutput(true);
							conn.getOutputStream().write(mParams.toString().getBytes("UTF-8"));
						}
						code = conn.getResponseCode();
						// Non-200 bodies come from the error stream, which may be null; in that
						// case, as with an empty stream, the text is "". The \A delimiter makes
						// the whole stream one token.
						InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
						Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
						text = scanner != null && scanner.hasNext() ? scanner.next() : "";
					} catch (IOException e) {
						code = -1;
						text = e.toString();
					}
					final int resultCode = code;
					final String resultText = text;
					// Results cross to the main thread here, so onResponse runs there and may
					// touch views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							response.onResponse(resultCode, resultText);
						}
					});
				}
			}).start();
		}
	}
}
