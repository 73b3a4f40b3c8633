package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the tracks website: an HTTP server on 127.0.0.1 that takes a form-encoded POST of
 * email, password, title, publish and gpx. It answers 401 for a wrong login, 422 for a document
 * with no track point, and 200 once it has stored the track as a .gpx file in its folder, with a
 * line of title and publish flag in the folder's tracks.txt.
 * Settings: tracks.port (8642), tracks.user, tracks.password, tracks.folder.
 */
public class TracksServer {
	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("tracks.port", 8642), System.getProperty("tracks.user", "user@example.org"),
				System.getProperty("tracks.password", "secret"), new File(System.getProperty("tracks.folder", "target/tracks")));
		System.out.println("TracksServer: listening on 127.0.0.1:" + Integer.getInteger("tracks.port", 8642));
	}

	public static HttpServer start(int port, final String user, final String password, final File folder) throws IOException {
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload", exchange -> {
			Map<String, String> form = parse(read(exchange.getRequestBody()));
			int status;
			if (!user.equals(form.get("email")) || !password.equals(form.get("password"))) {
				status = 401;
			} else if (form.get("gpx") == null || !form.get("gpx").contains("<trkpt")) {
				status = 422;
			} else {
				String title = form.getOrDefault("title", "");
				String file = System.currentTimeMillis() + ".gpx";
				Files.write(new File(folder, file).toPath(), form.get("gpx").getBytes(StandardCharsets.UTF_8));
				String line = file + "\t" + title + "\t" + ("1".equals(form.get("publish")) ? "public" : "private") + "\n";
				Files.write(new File(folder, "tracks.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				status = 200;
			}
			reply(exchange, status);
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int status) throws IOException {
		byte[] body = ("status " + status + "\n").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			data.write(buffer, 0, n);
		}
		return new String(data.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
}
