package com.beldelin.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game platform's server: a small loopback HTTP server that answers the SDK's
 * addresses with {retcode, retmsg, data}, each answer made from the request and from its own
 * settings (platform-server.properties). Every request is logged and kept.
 */
public class PlatformServer {

	/** The server's settings; a caller may change them while it runs. */
	public static final Properties settings = new Properties();
	private static final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
	private static final AtomicInteger orders = new AtomicInteger();
	private static HttpServer server;
	private static File store;

	/** Starts the server on loopback at the port its settings give, once; answers its base address. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			settings.clear();
			InputStream is = PlatformServer.class.getResourceAsStream("/platform-server.properties");
			settings.load(new java.io.InputStreamReader(is, "UTF-8"));
			is.close();
			store = Files.createTempDirectory("platform-uploads").toFile();
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(settings.getProperty("port"))), 0);
			server.createContext("/", PlatformServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			log("listening on " + base());
		}
		return base();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static String base() {
		return "http://127.0.0.1:" + settings.getProperty("port");
	}

	/** The parameters of every request made to the path so far, oldest first. */
	public static List<Map<String, String>> requests(String path) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		synchronized (requests) {
			for (Map<String, String> request : requests) {
				if (path.equals(request.get("path"))) {
					found.add(request);
				}
			}
		}
		return found;
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("path", path);
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, "UTF-8"), params);
		}
		synchronized (requests) {
			requests.add(params);
		}
		log(exchange.getRequestMethod() + " " + params);
		String answer;
		String contentType = "application/json; charset=utf-8";
		switch (path) {
			case "/api/update":
				answer = update(params);
				break;
			case "/api/login":
				answer = login(params.get("platform"), params.get("token"));
				break;
			case "/twitter/weblogin":
				contentType = "text/html; charset=utf-8";
				answer = "<html><body><a id=\"login\" href=\"" + base() + "/twitter/result?oauth_token=web-" + UUID.randomUUID()
						+ "&amp;oauth_token_secret=" + UUID.randomUUID() + "\">Log in with Twitter</a></body></html>";
				break;
			case "/twitter/result":
				answer = login("twitter", "{\"oauth_token\":\"" + params.get("oauth_token") + "\"}");
				break;
			case "/api/order":
				answer = answer(0, "ok", "order_id", params.get("platform") + "-" + System.currentTimeMillis() + "-" + orders.incrementAndGet());
				break;
			case "/push/notice":
				answer = answer(0, "ok", "title", settings.getProperty("notice.title"), "content", settings.getProperty("notice.content"));
				break;
			case "/push/register":
				answer = empty(params.get("token")) ? answer(1, "token missing")
						: answer(0, "ok", "track_url", base() + "/push/track");
				break;
			case "/track/ping":
				answer = answer(0, "ok", "ip", exchange.getRemoteAddress().getAddress().getHostAddress(), "country", settings.getProperty("ping.country"),
						"province", settings.getProperty("ping.province"), "city", settings.getProperty("ping.city"));
				break;
			case "/track/init":
				answer = answer(0, "ok", "action", settings.getProperty("track.action"));
				break;
			case "/upload":
				answer = upload(type, body);
				break;
			default:
				// The reports (push, track, action, error) are logged and kept above.
				answer = answer(0, "ok");
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String update(Map<String, String> params) {
		if (!settings.getProperty("update.package").equals(params.get("package"))) {
			return answer(1001, "unknown package: " + params.get("package"));
		}
		return answer(0, "ok", "last_version", settings.getProperty("update.last_version"), "force_update", settings.getProperty("update.force"),
				"update_type", settings.getProperty("update.type"), "update_url", settings.getProperty("update.url"),
				"update_notice", settings.getProperty("update.notice"));
	}

	/** The user is made from the id in the token that the third party gave. */
	private static String login(String platform, String token) {
		Matcher m = Pattern.compile("\"(uid|oauth_token)\":\"([^\"]+)\"").matcher(String.valueOf(token));
		if (empty(platform) || !m.find()) {
			return answer(1, "token missing");
		}
		return answer(0, "ok", "uid", platform + "-" + m.group(2), "uname", platform + " user " + m.group(2),
				"token", UUID.randomUUID().toString(), "user_status", settings.getProperty("login.user_status"));
	}

	/** Stores the first file of a multipart body and answers its name and size. */
	private static String upload(String type, byte[] body) throws IOException {
		Matcher b = Pattern.compile("boundary=([^;]+)").matcher(String.valueOf(type));
		String text = new String(body, "ISO-8859-1");
		Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(text);
		int start = text.indexOf("\r\n\r\n");
		if (!b.find() || !name.find() || start < 0) {
			return answer(1, "no file");
		}
		int end = text.indexOf("\r\n--" + b.group(1), start);
		if (end < 0) {
			return answer(1, "no file");
		}
		File file = new File(store, new File(name.group(1)).getName());
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(body, start + 4, end - start - 4);
		fos.close();
		return answer(0, "ok", "name", file.getName(), "size", String.valueOf(file.length()));
	}

	private static String answer(int retcode, String retmsg, String... data) {
		StringBuilder sb = new StringBuilder("{\"retcode\":").append(retcode).append(",\"retmsg\":\"").append(escape(retmsg)).append("\",\"data\":{");
		for (int i = 0; i + 1 < data.length; i += 2) {
			sb.append(i > 0 ? "," : "").append('"').append(data[i]).append("\":\"").append(escape(data[i + 1])).append('"');
		}
		return sb.append("}}").toString();
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static void parse(String query, Map<String, String> params) throws UnsupportedEncodingException {
		if (empty(query)) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = is.read(buffer)) != -1; ) {
			baos.write(buffer, 0, n);
		}
		return baos.toByteArray();
	}

	private static void log(String msg) {
		System.out.println("[platform-server] " + msg);
	}
}
