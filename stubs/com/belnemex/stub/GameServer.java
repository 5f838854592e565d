/*
 * Runs one HTTPS server on the host and port of BaseService.NEW_DATAS_URL: requests to that URL's
 * path with a non-empty phpsessid get a code kept per hd/userid pair, and gameNews.php returns
 * fixed news whose read flag turns 1 from a username's second request on.
 */
package com.belnemex.stub;

import com.belnemex.sdk.net.service.BaseService;
import com.belnemex.statistics.entity.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server, which can't be had here: a JDK HttpsServer on this machine, at
 * Constants.MAIN_DOMAIN, serving only the calls the SDK's own HTTP code makes (get_gamecode and
 * gameNews.php).
 */
public class GameServer {

	private static HttpsServer mServer;

	/* 礼包码: hd/uid -> code */
	private static final Map<String, String> mCodes = new HashMap<>();

	/* 已读过新闻的用户 */
	private static final Set<String> mReaders = new HashSet<>();

	public static synchronized void start() throws Exception {
		if (mServer != null) {
			return;
		}
		URL url = new URL(BaseService.NEW_DATAS_URL);
		mServer = HttpsServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		mServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		mServer.createContext(url.getPath(), exchange -> {
			Map<String, String> params = params(exchange);
			String session = params.get("phpsessid");
			if (session == null || session.isEmpty()) {
				reply(exchange, 403, "请先登录");
				return;
			}
			String code;
			synchronized (mCodes) {
				code = mCodes.computeIfAbsent(params.get("hd") + "/" + params.get("userid"),
						key -> UUID.randomUUID().toString().substring(0, 8).toUpperCase());
			}
			reply(exchange, 200, "{\"ret\":1,\"code\":\"" + code + "\"}");
		});
		mServer.createContext("/user/gameNews.php", exchange -> {
			boolean read;
			synchronized (mReaders) {
				read = !mReaders.add(params(exchange).get("username"));
			}
			reply(exchange, 200, "{\"ret\":\"1\",\"news_id\":\"1\",\"title\":\"停服维护公告\",\"content\":\"今晚 2:00-4:00 停服维护。\","
					+ "\"force\":\"1\",\"read\":\"" + (read ? 1 : 0) + "\"}");
		});
		mServer.start();
	}

	/** Query and form body parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String query = exchange.getRequestURI().getRawQuery() + "&" + (scanner.hasNext() ? scanner.next() : "");
		Map<String, String> params = new HashMap<>();
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
