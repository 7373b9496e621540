// Stand-in for the app's server: the New-Year packages of YearDinner/* (list with tables left, booking, the
// user's orders, package detail), Share/getShare and the shared New-Year order page Share/ydxq.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class YearDinnerApi {
	static final int PAGE = 10;

	private YearDinnerApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("YearDinner/dinnerlist", YearDinnerApi::list);
		m.put("YearDinner/seatbooking", YearDinnerApi::book);
		m.put("YearDinner/mydinnerlist", YearDinnerApi::mine);
		m.put("YearDinner/detail", r -> Json.ok(pkg(r.store, find(r))));
		m.put("Share/getShare", YearDinnerApi::share);
		m.put("Share/ydxq", YearDinnerApi::orderPage);
	}

	static JsonObject find(Req r) {
		JsonObject y = r.store.find("year_dinners", "y_id", r.s("y_id"));
		if (y == null) {
			throw new Req.Fail("套餐不存在");
		}
		return y;
	}

	/** Tables of the package still free: y_seat_count less the tables its orders took. */
	static int seatsLeft(Store st, JsonObject y) {
		int left = Json.i(y, "y_seat_count", 0);
		for (JsonObject o : st.yearOrders) {
			left -= Json.s(o, "y_id").equals(Json.s(y, "y_id")) ? Json.i(o, "y_dinner_num", 0) : 0;
		}
		return Math.max(0, left);
	}

	/** Price of one table: the special price when set, else the list price. */
	static int price(JsonObject y) {
		int special = Json.i(y, "y_special_price", 0);
		return special > 0 ? special : Json.i(y, "y_price", 0);
	}

	/** A package in NewYearDinnerBean keys. */
	static JsonObject pkg(Store st, JsonObject y) {
		JsonObject b = st.branches.get(Json.s(y, "branch_id"));
		JsonObject o = y.deepCopy();
		o.addProperty("merchant_id", Json.s(b, "merchant_id"));
		o.addProperty("branch_name", Json.s(b, "branch_name"));
		o.addProperty("y_banner", st.img("y" + Json.s(y, "y_id")));
		o.addProperty("y_pv", "0");
		o.addProperty("status", "1");
		o.addProperty("create_time", "");
		o.addProperty("update_time", "");
		o.addProperty("y_seat_rest", String.valueOf(seatsLeft(st, y)));
		return o;
	}

	static Json.Reply list(Req r) {
		JsonObject b = BranchApi.branch(r);
		String bid = Json.s(b, "branch_id");
		String type = r.s("type_id");
		List<JsonObject> ys = new ArrayList<>();
		for (JsonElement e : r.store.list("year_dinners")) {
			JsonObject y = e.getAsJsonObject();
			if (Json.s(y, "branch_id").equals(bid) && (type.isEmpty() || Json.s(y, "y_type_id").equals(type))) {
				ys.add(y);
			}
		}
		int page = Math.max(1, r.i("page", 1));
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(ys.size(), page * PAGE); i++) {
			info.add(pkg(r.store, ys.get(i)));
		}
		return Json.ok(Json.obj("page", page, "info", info, "type_info", Json.obj("branch_name", Json.s(b, "branch_name"),
				"type_banner", r.store.img("yt" + bid + "_" + (type.isEmpty() ? "0" : type)))));
	}

	/** Books y_dinner_num tables: spends coupon y_coupon_id; y_amount = price × tables, y_actual_amount less the coupon. */
	static Json.Reply book(Req r) {
		Store st = r.store;
		Store.User u = r.login();
		JsonObject y = find(r);
		int n = r.i("y_dinner_num", 0);
		if (n < 1 || n > 3) {
			return Json.err("每次可预订1-3桌");
		}
		if (seatsLeft(st, y) < n) {
			return Json.err(seatsLeft(st, y) == 0 ? "该套餐已订完" : "该套餐仅剩" + seatsLeft(st, y) + "桌");
		}
		String phone = r.s("user_phone").isEmpty() ? u.get("user_phone") : r.s("user_phone");
		if (!phone.matches("1\\d{10}")) {
			return Json.err("请输入正确的手机号码");
		}
		JsonObject coupon = null;
		if (!r.s("y_coupon_id").isEmpty()) {
			for (JsonObject a : u.awards) {
				if (Json.s(a, "ua_id").equals(r.s("y_coupon_id"))) {
					coupon = a;
				}
			}
			if (coupon == null || !"1".equals(Json.s(coupon, "status")) || !Json.s(coupon, "aw_value").matches("[1-9]\\d*")) {
				return Json.err("现金券不可用");
			}
		}
		int amount = price(y) * n;
		int off = coupon == null ? 0 : Math.min(amount, Json.i(coupon, "aw_value", 0));
		String now = Store.now();
		if (coupon != null) {
			coupon.addProperty("status", "2");
			coupon.addProperty("update_time", now);
		}
		JsonObject b = st.branches.get(Json.s(y, "branch_id"));
		JsonObject o = BranchApi.row(st, b, null, null, null, null, 0);
		o.remove("branch_desc");
		o.remove("is_collect");
		o.remove("distance");
		JsonObject add = Json.obj("order_id", st.id(), "user_id", u.id(), "y_id", Json.s(y, "y_id"), "y_type_id", Json.s(y, "y_type_id"),
				"y_title", Json.s(y, "y_title"), "y_man_num", Json.s(y, "y_man_num"), "y_dinner_num", String.valueOf(n),
				"y_amount", String.valueOf(amount), "y_actual_amount", String.valueOf(amount - off),
				"y_coupon_value", String.valueOf(off), "y_coupon_id", coupon == null ? "" : Json.s(coupon, "ua_id"), "status", "1",
				"user_name", r.s("user_name"), "user_phone", phone, "remark", r.s("remark"), "book_m_remark", "", "update_man", "",
				"create_time", now, "update_time", now);
		for (Map.Entry<String, JsonElement> e : add.entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		st.yearOrders.add(o);
		return Json.ok(o);
	}

	static Json.Reply mine(Req r) {
		Store.User u = r.login();
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : r.store.yearOrders) {
			if (Json.s(o, "user_id").equals(u.id())) {
				out.add(0, o);
			}
		}
		return Json.ok(Json.el(out));
	}

	static JsonObject yearOrder(Store st, String id) {
		for (JsonObject o : st.yearOrders) {
			if (Json.s(o, "order_id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	static String base(Store st) {
		return st.imgBase.substring(0, st.imgBase.length() - "/img/".length()) + "/index.php";
	}

	/** type "1": a New-Year order (order_id); "2": invite friends. */
	static Json.Reply share(Req r) {
		Store st = r.store;
		if ("1".equals(r.s("type"))) {
			JsonObject o = yearOrder(st, r.s("order_id"));
			if (o == null) {
				return Json.err("订单不存在");
			}
			return Json.ok(Json.obj("title", "我预订了" + Json.s(o, "branch_name") + "的" + Json.s(o, "y_title"),
					"content", Json.s(o, "y_dinner_num") + "桌 · " + Json.s(o, "y_man_num") + "人用餐 · " + Json.s(o, "branch_addr"),
					"url", base(st) + "/Home/Share/ydxq/device/3/order_id/" + Json.s(o, "order_id")));
		}
		JsonObject inv = st.data.getAsJsonObject("invite");
		Store.User u = r.user();
		return Json.ok(Json.obj("title", Json.s(inv, "title"), "content", Json.s(inv, "content"),
				"url", base(st) + "/Wap/Gift/index" + (u == null ? "" : "/from_userid/" + u.id() + "/from_userphone/" + u.get("user_phone"))));
	}

	static Json.Reply orderPage(Req r) {
		JsonObject o = yearOrder(r.store, r.path.getOrDefault("order_id", ""));
		if (o == null) {
			return Json.html("年夜饭订单", Pages.p("订单不存在"));
		}
		return Json.html(Json.s(o, "y_title"), Pages.p(Json.s(o, "branch_name")) + Pages.p(Json.s(o, "y_dinner_num") + "桌 · "
				+ Json.s(o, "y_man_num") + "人用餐") + Pages.p(Json.s(o, "branch_addr")));
	}
}
