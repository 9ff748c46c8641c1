// Stand-in for the ad server (ad service, plain): serves the ad config JSON at /ad.php on 127.0.0.1 and takes the app info at /info.php, keeping each path's request count and last parameters.
package standin.ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Point the ad library at it with AdHandlerManager.setServerAddress(server.getAddress()).
 */
public class AdServer {
	/** The shipped config: AdMob, Greystripe and house ads with keys set, in that order. */
	public static final String DEFAULT_CONFIG = "/standin/ads/config.json";

	private final HttpServer server;
	private volatile String config;
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();

	/** Serves the shipped config. */
	public AdServer() throws IOException {
		this(readDefaultConfig());
	}

	/** Serves the given config text (read a file with Files.readString). */
	public AdServer(String config) throws IOException {
		this.config = config;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/ad.php", exchange -> answer(exchange, this.config));
		server.createContext("/info.php", exchange -> answer(exchange, "OK"));
	}

	public static String readDefaultConfig() throws IOException {
		try (InputStream in = AdServer.class.getResourceAsStream(DEFAULT_CONFIG)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The address for AdHandlerManager.setServerAddress, e.g. http://127.0.0.1:41234 */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Serves this config from the next request on. */
	public void setConfig(String config) {
		this.config = config;
	}

	/** How many requests came to the path ("/ad.php" or "/info.php"). */
	public synchronized int getRequestCount(String path) {
		return counts.getOrDefault(path, 0);
	}

	/** The query and form parameters of the path's last request, or null before one. */
	public synchronized Map<String, String> getLastParams(String path) {
		return lastParams.get(path);
	}

	private void answer(HttpExchange exchange, String body) throws IOException {
		String path = exchange.getHttpContext().getPath();
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		synchronized (this) {
			counts.merge(path, 1, Integer::sum);
			lastParams.put(path, params);
		}

		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Adds the pairs of an application/x-www-form-urlencoded text. */
	private static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
