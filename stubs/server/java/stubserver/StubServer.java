// Stand-in for the app's server: an HTTP server on 127.0.0.1 (the hosts file stubs/hosts points every host of
// the app here) that answers http://<host>/index.php/<module>/<Controller>/<action>[/<key>/<value>...] posts
// (field `content` = JSON, multipart, urlencoded or query string), the HTML pages and /img/<name>.png placeholders.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {
	public interface Handler {
		Json.Reply handle(Req r) throws Exception;
	}

	/** "Controller/action" (or a page name such as "sharexjq.html") -> handler. */
	static final Map<String, Handler> ROUTES = new HashMap<>();

	static {
		BranchApi.register(ROUTES);
		BookApi.register(ROUTES);
		JingxuanApi.register(ROUTES);
		UserApi.register(ROUTES);
		Pages.register(ROUTES);
		OrderApi.register(ROUTES);
		AccountApi.register(ROUTES);
		AwardApi.register(ROUTES);
		YearDinnerApi.register(ROUTES);
	}

	private static final String PID = String.valueOf(ProcessHandle.current().pid());
	private static HttpServer server;
	private static Store store;
	/** Requests being answered, and when the last one was. */
	private static final AtomicInteger busy = new AtomicInteger();
	private static volatile long lastAnswered;
	/** Routes ("Controller/action") answered with the error envelope until reset(), as a server refusing them. */
	private static final Set<String> refused = ConcurrentHashMap.newKeySet();

	private StubServer() {
	}

	/**
	 * Loads data.json (property stubs.data) and listens on 127.0.0.1:stubs.port (default 80); does nothing when
	 * already running. A copy of this class in another class loader of this JVM (another Robolectric sandbox)
	 * that holds the port is asked to let go, so the caller's store is the one served.
	 */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		if (store == null) {
			store = load();
		}
		int port = port();
		try {
			InetSocketAddress addr = new InetSocketAddress(InetAddress.getByName(host()), port);
			HttpServer s = null;
			for (int tries = 0; s == null; tries++) {
				try {
					s = HttpServer.create(addr, 0);
				} catch (BindException e) {
					if (tries >= 20 || (tries == 0 && !askRelease(port))) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			s.createContext("/", StubServer::serve);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread so that its dispatcher thread is a daemon too
			Thread t = new Thread(s::start);
			t.setDaemon(true);
			t.start();
			t.join();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
		}
	}

	/** Stops listening, as if the server could not be reached; start() listens again with the same state. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Reloads the seed data and drops all state (users, codes, favourites, orders...). */
	public static synchronized void reset() {
		store = load();
		refused.clear();
	}

	/** From now until reset(), the route ("Controller/action") answers with a non-zero code and no data. */
	public static void refuse(String route) {
		refused.add(route);
	}

	/** Waits until no request has been answered or is being answered for 150 ms (at most 10 s). */
	public static void awaitQuiet() {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end
					&& (busy.get() > 0 || System.currentTimeMillis() - lastAnswered < 150)) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static synchronized Store store() {
		if (store == null) {
			store = load();
		}
		return store;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on " + host() + ":" + port());
		new CountDownLatch(1).await();
	}

	/** The loopback address to listen on (stubs.host); the hosts file must point the app's hosts at the same one. */
	static String host() {
		return System.getProperty("stubs.host", "127.0.0.1");
	}

	static int port() {
		return Integer.getInteger("stubs.port", 80);
	}

	private static Store load() {
		String path = System.getProperty("stubs.data", "stubs/server/data.json");
		try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
			int port = port();
			return new Store(JsonParser.parseReader(r).getAsJsonObject(),
					"http://app.dining.example" + (port == 80 ? "" : ":" + port) + "/img/");
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
	}

	/** Asks the server on the port to stop if it is a copy of this class in this JVM. */
	private static boolean askRelease(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + host() + ":" + port + "/__stub/release?pid=" + PID)
					.openConnection(Proxy.NO_PROXY);
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			boolean ok = c.getResponseCode() == 200;
			c.disconnect();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		busy.incrementAndGet();
		try {
			answer(ex);
		} finally {
			lastAnswered = System.currentTimeMillis();
			busy.decrementAndGet();
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		Json.Reply rep;
		try {
			rep = dispatch(ex);
		} catch (Exception e) {
			e.printStackTrace();
			Json.Reply err = Json.err("服务器错误");
			rep = new Json.Reply(500, err.type, err.body);
		}
		ex.getResponseHeaders().set("Content-Type", rep.type);
		ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(rep.body);
		}
		if (rep == RELEASED) {
			final HttpServer s;
			synchronized (StubServer.class) {
				s = server;
				server = null;
			}
			if (s != null) {
				new Thread(() -> {
					s.stop(0);
					((ExecutorService) s.getExecutor()).shutdown();
				}).start();
			}
		}
	}

	private static Json.Reply dispatch(HttpExchange ex) throws Exception {
		URI uri = ex.getRequestURI();
		byte[] body = ex.getRequestBody().readAllBytes();
		Map<String, String> fields = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		parseForm(uri.getRawQuery(), fields);
		String path = uri.getRawPath();
		if (path.equals("/__stub/release")) {
			return release(fields.get("pid"));
		}
		if (path.startsWith("/img/")) {
			return image(decode(path.substring(5)));
		}
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = ct.indexOf("boundary=");
		if (ct.toLowerCase().startsWith("multipart/") && b >= 0) {
			parseMultipart(body, ct.substring(b + 9).replace("\"", "").split(";")[0].trim(), fields, files);
		} else if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8);
			if (text.trim().startsWith("{")) {
				fields.put("content", text);
			} else {
				parseForm(text, fields);
			}
		}
		List<String> segs = new ArrayList<>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				segs.add(decode(s));
			}
		}
		if (!segs.isEmpty() && segs.get(0).equals("index.php")) {
			segs.remove(0);
		}
		String module = "";
		String route = segs.size() == 1 ? segs.get(0) : "";
		Map<String, String> pathArgs = new HashMap<>();
		if (segs.size() >= 3) {
			module = segs.get(0);
			route = segs.get(1) + "/" + segs.get(2);
			for (int i = 3; i + 1 < segs.size(); i += 2) {
				pathArgs.put(segs.get(i), segs.get(i + 1));
			}
		}
		Handler h = ROUTES.get(route);
		if (h == null) {
			System.err.println("[stubserver] no route for " + ex.getRequestMethod() + " " + path);
			Json.Reply err = Json.err("接口不存在: " + route);
			return new Json.Reply(404, err.type, err.body);
		}
		if (refused.contains(route)) {
			return Json.err("服务器繁忙");
		}
		JsonObject content = new JsonObject();
		try {
			JsonElement e = JsonParser.parseString(String.valueOf(fields.get("content")));
			if (e.isJsonObject()) {
				content = e.getAsJsonObject();
			}
		} catch (RuntimeException ignored) {
			// no or bad content: an empty request
		}
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
		synchronized (StubServer.class) {
			try {
				return h.handle(new Req(store(), host, module, route, content, pathArgs, files));
			} catch (Req.Fail f) {
				return Json.err(f.getMessage());
			}
		}
	}

	private static final Json.Reply RELEASED = new Json.Reply(200, "text/plain", "released".getBytes(StandardCharsets.UTF_8));

	/** Another copy of this class in this JVM wants the port: answer, then stop (in serve). */
	private static Json.Reply release(String pid) {
		return PID.equals(pid) ? RELEASED : new Json.Reply(403, "text/plain", new byte[0]);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	private static void parseForm(String q, Map<String, String> out) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				out.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts go to `fields` (UTF-8), file parts (with a filename) to `files`. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next - 2 >= headEnd + 4 ? next - 2 : next;
				byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
				String name = attr(head, "name");
				if (name != null) {
					if (attr(head, "filename") != null) {
						files.put(name, value);
					} else {
						fields.put(name, new String(value, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** An uploaded image, or a solid 64x40 PNG whose colour comes from the name. */
	private static Json.Reply image(String file) throws IOException {
		String name = file.replaceAll("\\.(png|jpe?g)$", "");
		byte[] up;
		synchronized (StubServer.class) {
			up = store().uploads.get(name);
		}
		if (up != null) {
			boolean jpeg = up.length > 1 && (up[0] & 0xff) == 0xff && (up[1] & 0xff) == 0xd8;
			return new Json.Reply(200, jpeg ? "image/jpeg" : "image/png", up);
		}
		int[] colours = {0xe8574a, 0xf0a040, 0x5fb760, 0x4a90d9, 0x9b6bc8, 0xd9a05b, 0x50b5b0, 0xc85a7c};
		return new Json.Reply(200, "image/png", png(64, 40, colours[Math.floorMod(name.hashCode(), colours.length)]));
	}

	private static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
