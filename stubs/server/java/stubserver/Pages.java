// Stand-in for the app's server: the GET pages (invite, invite landing, wallet FAQ,
// points rules, credit rating, shared order, share-to-Moments), simple HTML built from the data and the state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class Pages {
	private Pages() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("Gift/share", Pages::share);
		m.put("Gift/index", Pages::landing);
		m.put("Gift/common_problem", Pages::faq);
		m.put("Gift/point_rule", Pages::pointRules);
		m.put("share/credit_rating", Pages::credit);
		m.put("Share/ddxq", Pages::order);
		m.put("sharexjq.html", Pages::shareToMoments);
	}

	static String p(String text) {
		return "<p>" + Json.esc(text) + "</p>";
	}

	/** Invite page; its buttons call the app's JavaScript bridge `cal`. */
	static Json.Reply share(Req r) {
		JsonObject inv = r.store.data.getAsJsonObject("invite");
		return Json.html(Json.s(inv, "title"), p(Json.s(inv, "content"))
				+ "<button onclick=\"window.cal.loginOrIndex('@share')\">分享到朋友圈</button> "
				+ "<button onclick=\"window.cal.loginOrIndex('@share2')\">分享给好友</button>");
	}

	static Json.Reply landing(Req r) {
		JsonObject inv = r.store.data.getAsJsonObject("invite");
		String tel = r.path.getOrDefault("from_userphone", "");
		String masked = tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : "您的好友";
		return Json.html(Json.s(inv, "title"), p(masked + " 邀请您:" + Json.s(inv, "content")));
	}

	static Json.Reply faq(Req r) {
		return Json.html("常见问题", questions(r.store.list("faq")));
	}

	/** The points banner's page: how points are earned and spent. */
	static Json.Reply pointRules(Req r) {
		return Json.html("积分规则", questions(r.store.list("point_rules")));
	}

	/** Questions {q, a} as headings with their answers. */
	static String questions(JsonArray list) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : list) {
			b.append("<h4>").append(Json.esc(Json.s(e.getAsJsonObject(), "q"))).append("</h4>").append(p(Json.s(e.getAsJsonObject(), "a")));
		}
		return b.toString();
	}

	static Json.Reply credit(Req r) {
		String level = r.path.getOrDefault("userLevel", "");
		StringBuilder b = new StringBuilder("<ul>");
		for (JsonElement e : r.store.list("credit_levels")) {
			JsonObject l = e.getAsJsonObject();
			String line = Json.esc(Json.s(l, "name") + ":" + Json.s(l, "desc"));
			b.append("<li>").append(Json.s(l, "level").equals(level) ? "<b>" + line + "(当前)</b>" : line).append("</li>");
		}
		return Json.html("信用等级", b.append("</ul>").toString());
	}

	static Json.Reply order(Req r) {
		String id = r.path.getOrDefault("order_id", "");
		for (JsonObject o : r.store.orders) {
			if (Json.s(o, "order_id").equals(id)) {
				return Json.html("订单详情", p(Json.s(o, "branch_name")) + p(Json.s(o, "book_date") + " " + Json.s(o, "book_time"))
						+ p(Json.s(o, "man_num") + "人") + p(Json.s(o, "branch_addr")));
			}
		}
		return Json.html("订单详情", p("订单不存在"));
	}

	static Json.Reply shareToMoments(Req r) {
		JsonObject texts = r.store.data.getAsJsonObject("share_pages");
		String text = texts.has(r.host) ? Json.s(texts, r.host) : Json.s(r.store.data.getAsJsonObject("invite"), "content");
		return Json.html("分享有礼", p(text) + p("点击右上角分享到朋友圈"));
	}
}
