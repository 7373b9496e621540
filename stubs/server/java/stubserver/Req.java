// Stand-in for the app's server: one parsed request (module, Controller/action, the `content` JSON, the
// /key/value pairs after the action, uploaded file parts) with the caller looked up in the store.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

public final class Req {
	/** Thrown by a handler to answer with Json.err(text). */
	public static final class Fail extends RuntimeException {
		public Fail(String text) {
			super(text);
		}
	}

	public final Store store;
	public final String host;
	public final String module;
	public final String route;
	public final JsonObject c;
	public final Map<String, String> path;
	public final Map<String, byte[]> files;

	Req(Store store, String host, String module, String route, JsonObject c, Map<String, String> path,
			Map<String, byte[]> files) {
		this.store = store;
		this.host = host;
		this.module = module;
		this.route = route;
		this.c = c;
		this.path = path;
		this.files = files;
	}

	public String s(String k) {
		return Json.s(c, k);
	}

	public int i(String k, int def) {
		return Json.i(c, k, def);
	}

	/** The caller named by user_id, or null. */
	public Store.User user() {
		return store.users.get(s("user_id"));
	}

	/** The caller named by user_id; answers "请先登录" when there is none. */
	public Store.User login() {
		Store.User u = user();
		if (u == null) {
			throw new Fail("请先登录");
		}
		return u;
	}

	/** The user's position from user_latitude/user_longitude, or null when absent. */
	public double[] position() {
		double lat = Json.d(c, "user_latitude");
		double lng = Json.d(c, "user_longitude");
		if (Double.isNaN(lat) || Double.isNaN(lng) || (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6)) {
			return null;
		}
		return new double[] {lat, lng};
	}
}
