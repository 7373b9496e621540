// Stand-in for the app's server: JSON building, the reply envelope and HTML replies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

public final class Json {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** A finished HTTP reply. */
	public static final class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private Json() {
	}

	/** Builds an object from key, value pairs; null becomes "" (the app reads "null" otherwise). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], el(kv[i + 1]));
		}
		return o;
	}

	public static JsonElement el(Object v) {
		if (v == null) {
			return new JsonPrimitive("");
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Iterable) {
			JsonArray a = new JsonArray();
			for (Object x : (Iterable<?>) v) {
				a.add(el(x));
			}
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	/** A member as text: "" when absent or null, the JSON text when it is an array or object. */
	public static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static int i(JsonObject o, String k, int def) {
		try {
			return (int) Double.parseDouble(s(o, k).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k).trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** {"status_code":"0","status_desc":"成功","result":result}; result left out when null. */
	public static Reply ok(JsonElement result) {
		JsonObject o = obj("status_code", "0", "status_desc", "成功");
		if (result != null) {
			o.add("result", result);
		}
		return json(o);
	}

	public static Reply ok() {
		return ok(null);
	}

	/** The error shape every HttpInterface screen can read: text at the top and in result. */
	public static Reply err(String text) {
		return json(obj("status_code", "1", "status_desc", text, "text", text, "result", obj("text", text)));
	}

	public static Reply json(JsonElement body) {
		return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
		return new Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	public static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
