/*
 * Answers the app's form posts from one in-memory JSON tree seeded at start, so each start drops
 * whatever earlier runs posted. All requests are served under one lock on the server object, so
 * endpoints change data, sessions and pictures without further synchronisation.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend server, which can't be had: a small working replacement that
 * answers the app's form posts (R.string.url + endpoint) with JSON, from data seeded out of
 * stubs/server/seed.json and kept in memory, plus what the app posts. Run alone:
 * see README.md; tests start it in-process with {@link #start(int)}.
 */
public class BackendServer {
	public static final int PORT = 18086;
	public static final String BASE = "/community/";

	/** One endpoint: reads the posted form and answers an object that is sent as JSON. */
	public interface Endpoint {
		Object answer(Form form);
	}

	final Gson gson = new GsonBuilder().serializeNulls().create();
	final JsonObject data;
	final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
	/** The community each session works in (changeVillage). */
	final Map<String, String> villages = new HashMap<String, String>();
	final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	final Random random = new Random();
	public PrintStream console = System.out;
	private HttpServer http;

	public BackendServer(JsonObject data) {
		this.data = data;
		new AccountApi(this).register();
		new CommonApi(this).register();
		new HomeApi(this).register();
		new PropertyApi(this).register();
		new HouseApi(this).register();
		new HomemakingApi(this).register();
		new WaterApi(this).register();
		new ShopApi(this).register();
		new ProfileApi(this).register();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("backend replacement listening on http://localhost:" + port + BASE);
	}

	/** Starts a server on this machine, seeded anew from stubs/server/seed.json. */
	public static BackendServer start(int port) throws IOException {
		Reader in = Files.newBufferedReader(new File("stubs/server/seed.json").toPath(), StandardCharsets.UTF_8);
		BackendServer server = new BackendServer(JsonParser.parseReader(in).getAsJsonObject());
		in.close();
		server.listen(port);
		return server;
	}

	void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (RuntimeException e) {
					e.printStackTrace(console);
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		// A path without the /community/ prefix names the endpoint after its leading slash, so
		// /login and /community/login both reach login.
		String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path.substring(1);
		Form form = Form.read(exchange);
		synchronized (this) {
			if (name.equals("getPicture")) {
				send(exchange, 200, "image/png", picture(form.get("key")));
			} else if (endpoints.containsKey(name)) {
				Object reply = endpoints.get(name).answer(form);
				String body = reply instanceof String ? (String) reply : gson.toJson(reply);
				send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			} else if (data.getAsJsonObject("pages").has(name)) {
				send(exchange, 200, "text/html; charset=utf-8", page(data.getAsJsonObject("pages").getAsJsonObject(name)));
			} else {
				send(exchange, 404, "text/plain", ("no such endpoint: " + name).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private byte[] page(JsonObject page) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
				+ "</title></head><body><h3>" + page.get("title").getAsString() + "</h3><p>"
				+ page.get("text").getAsString() + "</p></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	// ---- pictures: uploads are kept as sent; seeded ones are drawn in their colour ----

	String keepPicture(byte[] bytes) {
		String key = "pic-" + UUID.randomUUID().toString().substring(0, 8);
		pictures.put(key, bytes);
		return key;
	}

	byte[] picture(String key) {
		// Worked example: the keys pic-1a2b3c4d-thumb and pic-1a2b3c4d-raw both give the same
		// uploaded bytes, and an unknown or null key gives a 64-pixel square in C8C8C8.
		String bare = key == null ? "" : key.replaceAll("-(raw|thumb)$", "");
		if (pictures.containsKey(bare)) {
			return pictures.get(bare);
		}
		JsonObject colours = data.getAsJsonObject("pictures");
		String colour = colours.has(bare) ? colours.get(bare).getAsString() : "C8C8C8";
		return solidPng(Integer.parseInt(colour, 16), 64);
	}

	static byte[] solidPng(int rgb, int size) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16 & 0xFF);
				raw.write(rgb >> 8 & 0xFF);
				raw.write(rgb & 0xFF);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[raw.size() + 64];
		int packed = deflater.deflate(buf);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		// Width and height are each written as one low byte, so size must stay below 256; then
		// come bit depth 8, colour type 2 (RGB) and no interlace.
		byte[] head = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", head, head.length);
		chunk(png, "IDAT", buf, packed);
		chunk(png, "IEND", new byte[0], 0);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body, int length) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, length);
		out.write(t, 0, 4);
		out.write(body, 0, length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body, 0, length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xFF);
		out.write(v >>> 8 & 0xFF);
		out.write(v & 0xFF);
	}

	// ---- sessions and shared reply shapes ----

	/** The signed-in user of the form's jsessionid, or null. */
	JsonObject user(Form form) {
		return sessions.get(form.get("jsessionid"));
	}

	String newSession(JsonObject user) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, user);
		return id;
	}

	JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	JsonObject find(String list, String key, String value) {
		for (JsonElement e : list(list)) {
			JsonElement v = e.getAsJsonObject().get(key);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	int nextSid(String list) {
		int max = 0;
		for (JsonElement e : list(list)) {
			max = Math.max(max, e.getAsJsonObject().get("sid").getAsInt());
		}
		return max + 1;
	}

	/** The houses a user owns or lives in, each with its role (type 1 owner, 2 household). */
	List<JsonObject> housesOf(JsonObject user) {
		List<JsonObject> houses = new ArrayList<JsonObject>();
		if (user != null) {
			for (JsonElement g : user.getAsJsonArray("groups")) {
				for (JsonElement h : g.getAsJsonObject().getAsJsonArray("houses")) {
					JsonObject house = find("houses", "houseNo", h.getAsJsonObject().get("houseNo").getAsString());
					JsonObject mine = house.deepCopy();
					mine.add("type", h.getAsJsonObject().get("type"));
					houses.add(mine);
				}
			}
		}
		return houses;
	}

	// ---- orders: each service keeps its own list (repairOrders B01, houseOrders B02, hourOrders
	// B03, nannyOrders B04/B05, waterOrders B07, welfOrders B09) of objects with these common
	// fields: orderNo (16 digits), cateId, orderCate, consumer (user sid), villageNo, houseAddr,
	// compNo, currentStatus, canceled, createdDt, updatedDt, history [{status, comment,
	// createdBy, createdDt}] ----

	static final String[] ORDER_LISTS = { "repairOrders", "houseOrders", "hourOrders", "nannyOrders", "waterOrders", "welfOrders" };
	private long orderCounter;

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	String newOrderNo() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%08d", ++orderCounter + random.nextInt(1000) * 10000L);
	}

	/** A new order of the signed-in user, with status 1 in its history, kept in the list. */
	JsonObject newOrder(String list, String cateId, String orderCate, JsonObject user, String villageNo) {
		JsonObject order = new JsonObject();
		order.addProperty("orderNo", newOrderNo());
		order.addProperty("cateId", cateId);
		order.addProperty("orderCate", orderCate);
		order.add("consumer", user.get("sid"));
		order.addProperty("villageNo", villageNo);
		order.addProperty("canceled", "0");
		order.addProperty("createdDt", now());
		order.add("history", new JsonArray());
		status(order, "1", "下单", user.get("userName").getAsString());
		list(list).add(order);
		return order;
	}

	/** The order of that number in the list if it is the user's, or null. */
	JsonObject order(String list, String orderNo, JsonObject user) {
		JsonObject order = find(list, "orderNo", orderNo);
		if (user == null || order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
			return null;
		}
		return order;
	}

	/** Moves an order to a status and records it in its history. */
	static void status(JsonObject order, String status, String comment, String by) {
		order.addProperty("currentStatus", status);
		order.addProperty("updatedDt", now());
		JsonObject step = new JsonObject();
		step.addProperty("status", status);
		step.addProperty("comment", comment);
		step.addProperty("createdBy", by);
		step.addProperty("createdDt", now());
		order.getAsJsonArray("history").add(step);
	}

	/** One page of a list, by the form's page (1-based) and limit. */
	static JsonArray page(JsonArray all, Form form) {
		int limit = form.get("limit") == null ? all.size() : Integer.parseInt(form.get("limit"));
		// Worked number: page 2 with limit 10 gives items 10 to 19; without a limit, the whole
		// list is one page.
		int from = form.get("page") == null ? 0 : (Integer.parseInt(form.get("page")) - 1) * limit;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + limit); i++) {
			page.add(all.get(i));
		}
		return page;
	}

	/** The ReturnResult / OrderNo shape. */
	static Map<String, Object> result(boolean success, String message) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("success", success);
		m.put("message", message);
		m.put("errorMsg", message);
		m.put("successMessage", success ? message : null);
		m.put("failMessage", success ? null : message);
		return m;
	}

	/** The list envelope {success, results, totalProperty, items}. */
	static Map<String, Object> envelope(JsonArray items) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("success", true);
		m.put("results", items.size());
		m.put("totalProperty", items.size());
		m.put("items", items);
		return m;
	}

	String smsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		console.println("SMS to " + mobile + ": code " + code);
		return code;
	}

	/** A form post: url-encoded fields, or multipart text fields and files. */
	public static class Form {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String name) {
			return fields.get(name);
		}

		public byte[] file(String name) {
			return files.get(name);
		}

		static Form read(HttpExchange exchange) throws IOException {
			Form form = new Form();
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				form.parse(query);
			}
			InputStream in = exchange.getRequestBody();
			byte[] body = in.readAllBytes();
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				form.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else if (body.length > 0) {
				form.parse(new String(body, StandardCharsets.UTF_8));
			}
			return form;
		}

		void parse(String encoded) throws IOException {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		void parseMultipart(byte[] body, String boundary) {
			// ISO-8859-1 maps each byte to one char and back, so file bytes survive the string
			// split unchanged; text fields are then decoded again as UTF-8.
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				// Drops the CRLF that comes before the next boundary.
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				int n = head.indexOf("name=\"");
				if (n < 0) {
					continue;
				}
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				if (head.contains("filename=")) {
					files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				} else {
					fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
	}
}
