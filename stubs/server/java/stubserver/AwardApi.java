// Stand-in for the app's server: the lottery and coupons of Award/* and the WeChat sign-in User/user_connect.
// A share earns a lottery code (Award/sendCode) held by the user or by a WeChat unionid; Award/doAward spends it
// on one draw per lottery; a New-Year share earns one cash coupon (Award/sendCodeByOrder).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class AwardApi {
	/** ly_id of the New-Year cash coupon rows. */
	static final String NY = "0";
	/** Award/index rows a page; the lottery screen offers load-more from 20 rows. */
	static final int AWARD_PAGE = 20;

	private AwardApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("Award/index", AwardApi::index);
		m.put("Award/sendCode", AwardApi::sendCode);
		m.put("Award/getUserCode", r -> Json.ok(Json.obj("code", code(r.store, r.user(), r.s("unionid")))));
		m.put("Award/doAward", AwardApi::doAward);
		m.put("Award/getAwardInfo", AwardApi::couponInfo);
		m.put("Award/sendCodeByOrder", AwardApi::sendCoupon);
		m.put("User/user_connect", AwardApi::connect);
	}

	/** The stable unionid of a WeChat openid. */
	static String unionid(String openid) {
		return "un" + UUID.nameUUIDFromBytes(openid.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 24);
	}

	static Store.User byUnion(Store st, String unionid) {
		for (Store.User u : st.users.values()) {
			if (!unionid.isEmpty() && u.unionid.equals(unionid)) {
				return u;
			}
		}
		return null;
	}

	/** The Store.lotteryCodes key holding an unspent code for the user or unionid (or its bound user), or null. */
	static String codeOwner(Store st, Store.User u, String unionid) {
		if (u == null) {
			u = byUnion(st, unionid);
		}
		List<String> keys = new ArrayList<>();
		if (u != null) {
			keys.add(u.id());
			keys.add("wx:" + u.unionid);
		}
		keys.add("wx:" + unionid);
		for (String k : keys) {
			if (!k.equals("wx:") && st.lotteryCodes.containsKey(k)) {
				return k;
			}
		}
		return null;
	}

	static String code(Store st, Store.User u, String unionid) {
		String k = codeOwner(st, u, unionid);
		return k == null ? "" : st.lotteryCodes.get(k);
	}

	static JsonObject lottery(Req r) {
		JsonObject ly = r.store.data.getAsJsonObject("lottery");
		if (ly == null || !(r.s("ly_id").isEmpty() || r.s("ly_id").equals(Json.s(ly, "ly_id")))) {
			throw new Req.Fail("抽奖活动不存在");
		}
		return ly;
	}

	/** Prizes of the lottery drawn so far (all users). */
	static int drawn(Store st, String lyId, String awId) {
		int n = 0;
		for (Store.User u : st.users.values()) {
			for (JsonObject a : u.awards) {
				n += Json.s(a, "ly_id").equals(lyId) && (awId == null || Json.s(a, "aw_id").equals(awId)) ? 1 : 0;
			}
		}
		return n;
	}

	/** Prizes left, or -1 when the prize has no stock limit (aw_nolimit ""). */
	static int left(Store st, String lyId, JsonObject aw) {
		if (Json.s(aw, "aw_nolimit").isEmpty()) {
			return -1;
		}
		return Math.max(0, Json.i(aw, "aw_limitamount", 0) - drawn(st, lyId, Json.s(aw, "aw_id")));
	}

	static Json.Reply index(Req r) {
		JsonObject ly = lottery(r);
		String id = Json.s(ly, "ly_id");
		Store.User u = r.user();
		// the prizes and the lottery's ads, AWARD_PAGE of each a page
		int from = (Math.max(1, r.i("page", 1)) - 1) * AWARD_PAGE;
		JsonArray all = Json.arr(ly, "awards");
		JsonArray awards = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + AWARD_PAGE); i++) {
			JsonObject aw = all.get(i).getAsJsonObject();
			int left = left(r.store, id, aw);
			int total = Json.i(aw, "aw_limitamount", 0);
			awards.add(Json.obj("aw_id", Json.s(aw, "aw_id"), "ly_id", id, "aw_type", Json.s(aw, "aw_type"),
					"aw_title", Json.s(aw, "aw_title"), "aw_img", r.store.img("aw" + Json.s(aw, "aw_id")),
					"aw_amount", String.valueOf(total), "aw_useamount", String.valueOf(left < 0 ? 0 : total - left),
					"aw_nolimit", Json.s(aw, "aw_nolimit"), "aw_weight", "1", "aw_content", Json.s(aw, "aw_content"),
					"aw_detail", Json.s(aw, "aw_detail"), "aw_remark", Json.s(aw, "aw_remark"), "status", "1",
					"create_time", "", "update_time", "", "limit", left < 0 ? "0" : "1",
					"aw_limitamount", String.valueOf(left < 0 ? 0 : left)));
		}
		List<String> ads = BranchApi.strings(Json.arr(ly, "ads"));
		ads = ads.subList(Math.min(ads.size(), from), Math.min(ads.size(), from + AWARD_PAGE));
		return Json.ok(Json.obj("awards", awards, "ad_info", r.store.ads(ads),
				"ly_banner", r.store.img("ly" + id), "ly_title", Json.s(ly, "ly_title"), "ly_rule", Json.s(ly, "ly_rule"),
				"hasDo", u != null && u.drawn.contains(id) ? 1 : 0));
	}

	/** After a share: the unspent code of unionid (or of openid's unionid, or of the caller), issuing one if none. */
	static Json.Reply sendCode(Req r) {
		Store.User u = r.user();
		String union = !r.s("unionid").isEmpty() ? r.s("unionid") : r.s("openid").isEmpty() ? "" : unionid(r.s("openid"));
		if (union.isEmpty() && u == null) {
			return Json.err("请先登录");
		}
		String held = code(r.store, u, union);
		if (!held.isEmpty()) {
			return Json.ok(Json.el(held));
		}
		String c;
		do {
			c = String.valueOf(ThreadLocalRandom.current().nextInt(10000000, 100000000));
		} while (r.store.lotteryCodes.containsValue(c));
		r.store.lotteryCodes.put(union.isEmpty() ? u.id() : "wx:" + union, c);
		return Json.ok(Json.el(c));
	}

	static Json.Reply doAward(Req r) {
		Store st = r.store;
		JsonObject ly = lottery(r);
		String id = Json.s(ly, "ly_id");
		Store.User u = r.user();
		// a logged-in caller sends the lottery code it typed as verify; a phone registration sends its SMS code there
		boolean byCode = u != null;
		if (u == null) {
			String phone = r.s("user_name").trim();
			if (!phone.matches("1\\d{10}")) {
				return Json.err("请输入正确的手机号码");
			}
			if (r.s("verify").trim().isEmpty() || !r.s("verify").trim().equals(st.codes.get(phone))) {
				return Json.err("验证码错误");
			}
			u = st.userByPhone(phone);
			if (u == null) {
				u = st.newUser(phone);
			}
		}
		if (!r.s("connect_openid").isEmpty()) {
			String union = unionid(r.s("connect_openid"));
			Store.User old = byUnion(st, union);
			if (old != null && old != u) {
				old.unionid = "";
			}
			u.unionid = union;
		}
		if (u.drawn.contains(id)) {
			return Json.json(Json.obj("status_code", "1", "status_desc", "您已经抽过奖了", "text", "您已经抽过奖了",
					"result", Json.obj("text", "您已经抽过奖了", "statusUser", u.user6(), "type", "1")));
		}
		String owner = codeOwner(st, u, u.unionid);
		if (owner == null) {
			return Json.err("没有抽奖码,请先分享获取");
		}
		if (byCode && !r.s("verify").trim().equals(st.lotteryCodes.get(owner))) {
			return Json.err("抽奖码错误");
		}
		List<JsonObject> stock = new ArrayList<>();
		for (JsonElement e : Json.arr(ly, "awards")) {
			if (left(st, id, e.getAsJsonObject()) != 0) {
				stock.add(e.getAsJsonObject());
			}
		}
		if (stock.isEmpty()) {
			return Json.err("奖品已抽完");
		}
		// prizes in stock are handed out in turn, so draws are reproducible
		JsonObject aw = stock.get(drawn(st, id, null) % stock.size());
		String now = Store.now();
		JsonObject row = Json.obj("ua_id", st.id(), "user_id", u.id(), "ly_id", id, "aw_id", Json.s(aw, "aw_id"),
				"aw_type", Json.s(aw, "aw_type"), "aw_title", Json.s(aw, "aw_title"), "aw_value", Json.s(aw, "aw_value"),
				"status", "1", "aw_remark", Json.s(aw, "aw_remark"), "dy_jx_id", Json.s(aw, "dy_jx_id"),
				"aw_img", st.img("aw" + Json.s(aw, "aw_id")), "aw_content", Json.s(aw, "aw_content"),
				"aw_detail", Json.s(aw, "aw_detail"), "create_time", now, "update_time", now);
		u.awards.add(row);
		u.drawn.add(id);
		st.lotteryCodes.remove(owner);
		JsonObject res = u.user6();
		for (String k : new String[] {"ua_id", "aw_id", "aw_title", "aw_type", "aw_value", "aw_remark", "dy_jx_id"}) {
			res.addProperty(k, Json.s(row, k));
		}
		return Json.ok(res);
	}

	/** The user's first unused prize row with a whole cash value, or null. */
	static JsonObject coupon(Store.User u) {
		for (JsonObject a : u.awards) {
			if ("1".equals(Json.s(a, "status")) && Json.s(a, "aw_value").matches("[1-9]\\d*")) {
				return a;
			}
		}
		return null;
	}

	static Json.Reply couponInfo(Req r) {
		JsonObject c = coupon(r.login());
		return Json.ok(Json.obj("y_coupon_id", Json.s(c, "ua_id"), "y_coupon_value", c == null ? "0" : Json.s(c, "aw_value"),
				"status", "1"));
	}

	/** After a New-Year share: one cash coupon per user. */
	static Json.Reply sendCoupon(Req r) {
		Store.User u = r.login();
		for (JsonObject a : u.awards) {
			if (NY.equals(Json.s(a, "ly_id"))) {
				return Json.err("您已经领取过年夜饭现金券");
			}
		}
		JsonObject ny = r.store.data.getAsJsonObject("ny_coupon");
		String value = Json.s(ny, "aw_value");
		String now = Store.now();
		JsonObject row = Json.obj("ua_id", r.store.id(), "user_id", u.id(), "ly_id", NY, "aw_id", NY, "aw_type", "1",
				"aw_title", Json.s(ny, "aw_title"), "aw_value", value, "status", "1",
				"aw_remark", "恭喜您获得" + value + "元年夜饭现金券", "dy_jx_id", "", "aw_img", r.store.img("nycoupon"),
				"aw_content", Json.s(ny, "aw_title"), "aw_detail", Json.s(ny, "aw_detail"), "create_time", now, "update_time", now);
		u.awards.add(row);
		return Json.ok(Json.obj("ua_id", Json.s(row, "ua_id"), "aw_value", value));
	}

	/** WeChat sign-in: the openid's unionid, its code and draw state, and the bound user if any. */
	static Json.Reply connect(Req r) {
		String openid = r.s("connect_openid").trim();
		if (openid.isEmpty()) {
			return Json.err("微信授权失败");
		}
		String union = unionid(openid);
		Store.User u = byUnion(r.store, union);
		JsonObject res = u == null ? new JsonObject() : u.user6();
		res.addProperty("unionid", union);
		res.addProperty("openid", openid);
		res.addProperty("code", code(r.store, u, union));
		res.addProperty("status", u != null && u.drawn.contains(Json.s(r.store.data.getAsJsonObject("lottery"), "ly_id")) ? "1" : "0");
		return Json.ok(res);
	}
}
