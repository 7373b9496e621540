// Stand-in for the app's server: the user's own pages of User/* (profile, avatar, nickname, e-mail, birthday,
// messages, wallet log, prizes), PointLog/index and Index/merchant_info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class AccountApi {
	static final int MONEY_PAGE = 6;
	static final int MSG_PAGE = 20;

	private AccountApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("User/public_index", AccountApi::profile);
		m.put("User/user_avatar", AccountApi::avatar);
		m.put("User/edit_nickname", AccountApi::nickname);
		m.put("User/add_email", AccountApi::email);
		m.put("User/add_birthday", AccountApi::birthday);
		m.put("User/secretary", AccountApi::secretary);
		m.put("User/secretary_3_1_2", AccountApi::msgCenter);
		m.put("User/moneyLog", AccountApi::moneyLog);
		m.put("User/user_award", AccountApi::awards);
		m.put("PointLog/index", AccountApi::pointLog);
		m.put("Index/merchant_info", r -> Json.ok(r.store.data.getAsJsonObject("app_version")));
	}

	/** An error for the Gson endpoints whose result is a list: no result at all. */
	static Json.Reply gsonErr(String text) {
		return Json.json(Json.obj("status_code", "1", "status_desc", text, "text", text));
	}

	static Json.Reply profile(Req r) {
		Store.User u = r.user();
		return Json.ok(u == null ? Json.obj("user_id", "") : u.info.deepCopy());
	}

	static Json.Reply avatar(Req r) {
		Store.User u = r.login();
		byte[] photo = r.files.get("photo");
		if (photo == null || photo.length == 0) {
			return Json.err("请选择图片");
		}
		String name = "av" + r.store.id();
		r.store.uploads.put(name, photo);
		u.info.addProperty("user_avatar", r.store.img(name));
		return Json.ok(Json.obj("user_avatar", u.get("user_avatar")));
	}

	static Json.Reply nickname(Req r) {
		Store.User u = r.login();
		String name = r.s("user_nickname").trim();
		if (name.isEmpty() || name.length() > 20) {
			return Json.err("昵称须为1-20个字");
		}
		u.info.addProperty("user_nickname", name);
		return Json.ok();
	}

	static Json.Reply email(Req r) {
		Store.User u = r.login();
		String mail = r.s("user_email").trim();
		if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Json.err("邮箱格式不正确");
		}
		u.info.addProperty("user_email", mail);
		return Json.ok();
	}

	static Json.Reply birthday(Req r) {
		Store.User u = r.login();
		String day = r.s("user_birthday").trim();
		java.time.LocalDate d = Store.date(day);
		if (d == null || d.isAfter(java.time.LocalDate.now())) {
			return Json.err("生日格式不正确");
		}
		u.info.addProperty("user_birthday", day);
		return Json.ok();
	}

	/** Messages the user may see, newest first: broadcasts (type "2") and, when `personal`, the user's own (type "1"). */
	static List<JsonObject> messages(Store st, Store.User u, String type) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : st.messages) {
			String t = Json.s(m, "type");
			boolean own = "1".equals(t) && u != null && Json.s(m, "to_userid").equals(u.id());
			if ((own || "2".equals(t)) && (type.isEmpty() || type.equals("0") || type.equals(t))) {
				out.add(0, m);
			}
		}
		return out;
	}

	static Json.Reply secretary(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject m : messages(r.store, r.user(), "")) {
			out.add(Json.obj("content", Json.s(m, "content"), "ctime", Json.s(m, "create_time"), "other", m.getAsJsonObject("other")));
		}
		return Json.ok(out);
	}

	/** MsgCenterModel rows of type "0" all, "1" the user's own, "2" broadcasts; all of them unless `page` is sent. */
	static Json.Reply msgCenter(Req r) {
		Store.User u = r.user();
		if (u == null) {
			return gsonErr("请先登录");
		}
		List<JsonObject> ms = messages(r.store, u, r.s("type"));
		int page = r.i("page", 0);
		int from = page <= 0 ? 0 : Math.min(ms.size(), (page - 1) * MSG_PAGE);
		int to = page <= 0 ? ms.size() : Math.min(ms.size(), from + MSG_PAGE);
		JsonArray out = new JsonArray();
		for (JsonObject m : ms.subList(from, to)) {
			String id = Json.s(m, "id");
			String to_ = Json.s(m, "to_userid");
			JsonObject other = m.getAsJsonObject("other");
			out.add(Json.obj("create_time", Json.s(m, "create_time"), "id", id, "type", Json.s(m, "type"), "merchant_id", "",
					"from_userid", "0", "from_userid_nickname", "小秘书", "to_userid", to_,
					"to_userid_nickname", to_.isEmpty() ? "" : u.get("user_nickname"), "content", Json.s(m, "content"),
					"dinner_id", "", "update_time", Json.s(m, "create_time"), "_id", id, "avatar", r.store.img("secretary"),
					"other", Json.obj("jx_id", Json.s(other, "jx_id"), "a_id", Json.s(other, "a_id"),
							"order_id", Json.s(other, "order_id"), "send_type", Json.s(other, "send_type")),
					"pushType", Json.i(other, "send_type", 0)));
		}
		return Json.ok(out);
	}

	static Json.Reply moneyLog(Req r) {
		Store.User u = r.user();
		if (u == null) {
			return gsonErr("请先登录");
		}
		List<JsonObject> log = new ArrayList<>(u.moneyLog);
		log.sort(Comparator.comparingLong((JsonObject o) -> -Long.parseLong(Json.s(o, "create_time"))));
		int page = Math.max(1, r.i("page", 1));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * MONEY_PAGE; i < Math.min(log.size(), page * MONEY_PAGE); i++) {
			JsonObject o = log.get(i).deepCopy();
			for (String k : new String[] {"action_id", "from_userid", "from_userphone"}) {
				o.addProperty(k, Json.s(o, k));
			}
			o.addProperty("id", String.valueOf(log.size() - i));
			o.addProperty("user_id", u.id());
			o.addProperty("user_phone", u.get("user_phone"));
			o.addProperty("update_time", Json.s(o, "create_time"));
			out.add(o);
		}
		return Json.ok(out);
	}

	/** The user's prize and coupon rows, newest first. */
	static Json.Reply awards(Req r) {
		Store.User u = r.login();
		List<JsonObject> rows = new ArrayList<>(u.awards);
		Collections.reverse(rows);
		return Json.ok(Json.el(rows));
	}

	static Json.Reply pointLog(Req r) {
		Store.User u = r.login();
		JsonObject banner = r.store.data.getAsJsonObject("booking_banner");
		List<JsonObject> log = new ArrayList<>(u.pointLog);
		log.sort(Comparator.comparingLong((JsonObject o) -> -Long.parseLong(Json.s(o, "create_time"))));
		return Json.ok(Json.obj("user_point", u.get("user_point"), "booking_banner_img", r.store.img(Json.s(banner, "img")),
				"booking_banner_url", Json.s(banner, "url"), "booking_banner_title", Json.s(banner, "title"),
				"pointloglist", Json.el(log)));
	}
}
