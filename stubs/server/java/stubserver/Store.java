// Stand-in for the app's server: the seed catalogue read from data.json and the state the app's calls build
// up (users, verify codes, favourites, orders, comments, photos, uploads...). Add state fields here as needed.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
	/** A user: profile keys as served (user_id, user_phone, user_nickname, user_avatar, user_point, ...). */
	public static final class User {
		public final JsonObject info;
		/** branch_ids, oldest first. */
		public final Set<String> favs = new LinkedHashSet<>();
		public final List<JsonObject> pointLog = new ArrayList<>();
		public final List<JsonObject> moneyLog = new ArrayList<>();
		/** The WeChat unionid bound to this user (Award/doAward), "" when none. */
		public String unionid = "";
		/** ly_ids this user has drawn in. */
		public final Set<String> drawn = new HashSet<>();
		/** Prize and coupon rows (MyAwardsBean keys), oldest first; status "1" unused, "2" used. */
		public final List<JsonObject> awards = new ArrayList<>();

		User(JsonObject info) {
			this.info = info;
		}

		public String id() {
			return get("user_id");
		}

		public String get(String k) {
			return Json.s(info, k);
		}

		/** The six keys every login reply carries. */
		public JsonObject user6() {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"user_id", "user_nickname", "user_avatar", "user_phone", "user_point", "user_realname"}) {
				o.addProperty(k, get(k));
			}
			return o;
		}
	}

	public final JsonObject data;
	public final String imgBase;
	public final Map<String, JsonObject> branches = new LinkedHashMap<>();
	public final Map<String, User> users = new LinkedHashMap<>();
	/** phone -> last verify code issued. */
	public final Map<String, String> codes = new HashMap<>();
	/** image name -> uploaded bytes, served at img(name). */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** Booking orders (BookOrder keys plus table_type_id); "cancelled":"1" once cancelled. They take tables. */
	public final List<JsonObject> orders = new ArrayList<>();
	/** Branch comments (ComLsBean keys). */
	public final List<JsonObject> comments = new ArrayList<>();
	/** Branch photos (PictureBean keys plus branch_id). */
	public final List<JsonObject> photos = new ArrayList<>();
	public final List<JsonObject> feedback = new ArrayList<>();
	/** jx_id -> comments, likes (user ids) and views. */
	public final Map<String, List<JsonObject>> jxComments = new HashMap<>();
	public final Map<String, Set<String>> jxLikes = new HashMap<>();
	public final Map<String, Integer> jxViews = new HashMap<>();
	/** Unspent lottery codes: owner (a user_id, or "wx:" + unionid) -> code. */
	public final Map<String, String> lotteryCodes = new HashMap<>();
	/** New-Year orders (YearDinnerBean keys with a branch copy, plus user_id); they take y_dinner_num tables. */
	public final List<JsonObject> yearOrders = new ArrayList<>();
	/** Messages (data.json "messages" keys: type "1" to to_userid, "2" broadcast), oldest first. */
	public final List<JsonObject> messages = new ArrayList<>();
	private int seq = 1000;

	Store(JsonObject data, String imgBase) {
		this.data = data;
		this.imgBase = imgBase;
		for (JsonElement e : list("branches")) {
			branches.put(Json.s(e.getAsJsonObject(), "branch_id"), e.getAsJsonObject());
		}
		for (JsonElement e : list("users")) {
			JsonObject info = e.getAsJsonObject().deepCopy();
			User u = new User(info);
			for (JsonElement p : Json.arr(info, "point_log")) {
				u.pointLog.add(p.getAsJsonObject());
			}
			for (JsonElement m : Json.arr(info, "money_log")) {
				u.moneyLog.add(m.getAsJsonObject());
			}
			info.remove("point_log");
			info.remove("money_log");
			users.put(u.id(), u);
		}
		for (JsonElement e : list("comments")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			JsonObject b = branches.get(Json.s(c, "branch_id"));
			for (String k : new String[] {"user_id", "user_phone", "comment_logo", "order_id"}) {
				c.addProperty(k, "");
			}
			c.addProperty("id", id());
			c.addProperty("merchant_id", Json.s(b, "merchant_id"));
			c.addProperty("status", "1");
			c.addProperty("update_time", Json.s(c, "create_time"));
			comments.add(c);
		}
		for (JsonElement e : list("messages")) {
			messages.add(0, e.getAsJsonObject().deepCopy());
		}
		JsonArray names = list("photo_users");
		for (JsonObject b : branches.values()) {
			String bid = Json.s(b, "branch_id");
			for (int i = 1; i <= Json.i(b, "pics", 0); i++) {
				String name = names.size() == 0 ? "" : names.get((Integer.parseInt(bid) + i) % names.size()).getAsString();
				String t = String.valueOf(1735000000L - i * 86400L - Integer.parseInt(bid) * 3600L);
				photos.add(Json.obj("id", id(), "branch_id", bid, "url_small", img("ph" + bid + "_" + i + "s"),
						"url_big", img("ph" + bid + "_" + i), "user_id", "", "user_phone", "", "user_name", name,
						"status", "1", "auditer", "", "create_time", t, "update_time", t));
			}
		}
	}

	/** A new id, unique in this store. */
	public String id() {
		return String.valueOf(++seq);
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The served URL of image `name` (a placeholder unless uploads holds it); URLs pass through. */
	public String img(String name) {
		return name == null || name.isEmpty() || name.startsWith("http") ? name : imgBase + name + ".png";
	}

	public JsonArray list(String key) {
		return Json.arr(data, key);
	}

	/** The catalogue entry of list `key` whose `idKey` is `id`, or null. */
	public JsonObject find(String key, String idKey, String id) {
		for (JsonElement e : list(key)) {
			if (Json.s(e.getAsJsonObject(), idKey).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.get("user_phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	/** A new phone user: nickname = phone, no points, "" for the rest. */
	public User newUser(String phone) {
		User u = new User(Json.obj("user_id", id(), "user_phone", phone, "user_nickname", phone, "user_avatar", "",
				"user_point", "0", "user_realname", "", "user_sex", "", "user_email", "", "user_birthday", "",
				"user_level", "1", "user_money", "0.00"));
		users.put(u.id(), u);
		return u;
	}

	/** Home/list ads (Ad shape): all ads, or the ones named. a_params holds the entry three times (module 7 reads [0]..[2]). */
	public JsonArray ads(List<String> ids) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list("ads")) {
			JsonObject a = e.getAsJsonObject();
			String id = Json.s(a, "a_id");
			if (ids != null && !ids.contains(id)) {
				continue;
			}
			JsonObject p = a.getAsJsonObject("p");
			JsonObject o = Json.obj("a_id", id, "a_title", Json.s(a, "a_title"), "a_banner", img("ad" + id),
					"a_desc", Json.s(a, "a_desc"), "a_module_id", Json.s(a, "a_module_id"), "a_module", "",
					"a_param", p == null ? "" : p.toString(), "a_rank_id", "", "a_page", "", "a_page_id", "", "a_url", "",
					"status", "1", "create_time", "", "update_time", "");
			if (p != null) {
				JsonObject one = Json.obj("jx_id", Json.s(p, "jx_id"), "merchant_id", Json.s(p, "merchant_id"),
						"branch_id", Json.s(p, "branch_id"), "type_id", Json.s(p, "type_id"));
				JsonArray ps = new JsonArray();
				for (int i = 0; i < 3; i++) {
					ps.add(one);
				}
				o.add("a_params", ps);
			}
			out.add(o);
		}
		return out;
	}

	// ---- distances

	public static double km(JsonObject b, double[] pos) {
		double la1 = Math.toRadians(pos[0]), la2 = Math.toRadians(Json.d(b, "lat"));
		double dla = la2 - la1, dlo = Math.toRadians(Json.d(b, "lng") - pos[1]);
		double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	public static String distanceText(double km) {
		return km < 1 ? (int) (km * 1000) + "m" : String.format("%.1fkm", km);
	}

	// ---- booking slots and tables

	/** "yyyy-MM-dd" (padded or not) as a date, or null. */
	public static LocalDate date(String s) {
		try {
			String[] p = s.trim().split("-");
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static String today() {
		return LocalDate.now().toString();
	}

	/** The branch's table types of `orderType` ("" any) that seat `man` people (man <= 0: any). */
	public List<JsonObject> tableTypes(JsonObject b, String orderType, int man) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement id : Json.arr(b, "tables")) {
			JsonObject t = find("table_types", "id", id.getAsString());
			if (t != null && (orderType.isEmpty() || Json.s(t, "order_type").equals(orderType))
					&& (man <= 0 || (Json.i(t, "min_man", 1) <= man && man <= Json.i(t, "max_man", 99)))) {
				out.add(t);
			}
		}
		return out;
	}

	/** Tables of type `typeId` still free at the branch for that date and meal period. */
	public int tablesLeft(JsonObject b, String date, String period, String typeId) {
		JsonObject t = find("table_types", "id", typeId);
		int left = Json.i(t, "num", 0);
		String bid = Json.s(b, "branch_id");
		LocalDate d = date(date);
		for (JsonObject o : orders) {
			if (!"1".equals(Json.s(o, "cancelled")) && Json.s(o, "branch_id").equals(bid)
					&& d != null && d.equals(date(Json.s(o, "book_date"))) && Json.s(o, "book_period").equals(period)
					&& Json.s(o, "table_type_id").equals(typeId)) {
				left--;
			}
		}
		return left;
	}

	/** The meal period whose times include `time`, or "". */
	public String periodOf(String time) {
		for (JsonElement e : list("periods")) {
			for (JsonElement t : Json.arr(e.getAsJsonObject(), "times")) {
				if (t.getAsString().equals(time)) {
					return Json.s(e.getAsJsonObject(), "book_period");
				}
			}
		}
		return "";
	}

	/** Bookable {book_time, book_period} slots of the branch on `date` for `man` people and `orderType` ("" any). */
	public List<String[]> slots(JsonObject b, String date, int man, String orderType) {
		List<String[]> out = new ArrayList<>();
		LocalDate d = date(date);
		LocalDate today = LocalDate.now();
		if (d == null || d.isBefore(today) || d.isAfter(today.plusDays(90))) {
			return out;
		}
		String day = d.toString();
		String after = d.equals(today) ? LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")) : "";
		List<JsonObject> types = tableTypes(b, orderType, man);
		boolean timeOnly = Json.arr(b, "tables").size() == 0; // a branch without table types books by time only
		JsonArray only = Json.arr(b, "periods");
		for (JsonElement e : list("periods")) {
			JsonObject p = e.getAsJsonObject();
			String period = Json.s(p, "book_period");
			if (only.size() > 0 && !only.toString().contains("\"" + period + "\"")) {
				continue;
			}
			boolean free = timeOnly;
			for (JsonObject t : types) {
				free |= tablesLeft(b, day, period, Json.s(t, "id")) > 0;
			}
			for (JsonElement t : Json.arr(p, "times")) {
				if (free && t.getAsString().compareTo(after) > 0) {
					out.add(new String[] {t.getAsString(), period});
				}
			}
		}
		return out;
	}
}
