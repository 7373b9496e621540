// Stand-in for the app's server: Jingxuan/* (精选 picks: lists, detail in both shapes, comment, like) and
// Activities/* (events list and detail).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class JingxuanApi {
	static final int PAGE2 = 6;
	static final int PAGE_OLD = 20;
	static final int ACT_PAGE = 10;

	private JingxuanApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("Jingxuan/jxlist2", JingxuanApi::jxlist2);
		m.put("Jingxuan/jxlist", JingxuanApi::jxlist);
		m.put("Jingxuan/detail", JingxuanApi::detail);
		m.put("Jingxuan/add_comment", JingxuanApi::addComment);
		m.put("Jingxuan/comment_like", JingxuanApi::like);
		m.put("Activities/index", JingxuanApi::activities);
		m.put("Activities/detail", JingxuanApi::activityDetail);
	}

	/** PHP getdate() parts of a unix time: wday 0 (Sunday)..6, day of month, year. */
	static JsonObject chaneTime(String unix) {
		long t = unix.isEmpty() ? 0 : Long.parseLong(unix);
		ZonedDateTime z = Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault());
		return Json.obj("wday", String.valueOf(z.getDayOfWeek().getValue() % 7), "mday", String.valueOf(z.getDayOfMonth()),
				"year", String.valueOf(z.getYear()));
	}

	/** Picks with jx_tagid `tag` ("" all), newest first. */
	static List<JsonObject> picks(Store st, String tag) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : st.list("picks")) {
			if (tag.isEmpty() || Json.s(e.getAsJsonObject(), "jx_tagid").equals(tag)) {
				out.add(e.getAsJsonObject());
			}
		}
		out.sort((a, b) -> Long.compare(Long.parseLong(Json.s(b, "create_time")), Long.parseLong(Json.s(a, "create_time"))));
		return out;
	}

	/** A pick in the list shape (ChoiceBean / JingXuanBean keys plus chaneTime). */
	static JsonObject pick(Store st, JsonObject p) {
		String id = Json.s(p, "jx_id");
		List<String> bids = BranchApi.strings(Json.arr(p, "branches"));
		JsonObject first = bids.isEmpty() ? null : st.branches.get(bids.get(0));
		int booked = 0;
		for (JsonObject o : st.orders) {
			booked += bids.contains(Json.s(o, "branch_id")) ? 1 : 0;
		}
		String ct = Json.s(p, "create_time");
		return Json.obj("jx_id", id, "jx_bid", Json.s(first, "branch_id"), "jx_mid", Json.s(first, "merchant_id"),
				"jx_title", Json.s(p, "jx_title"), "jx_tag", Json.s(p, "jx_tag"), "jx_tagid", Json.s(p, "jx_tagid"),
				"jx_summary", Json.s(p, "jx_summary"), "jx_content", Json.s(p, "jx_content"),
				"jx_book_pv", String.valueOf(booked), "jx_pv", String.valueOf(st.jxViews.getOrDefault(id, 0)),
				"jx_comment_num", String.valueOf(st.jxComments.getOrDefault(id, new ArrayList<>()).size()),
				"jx_is_push", "0", "jx_pushcontent", "", "jx_publication", "", "status", "1",
				"jx_banner", st.img("jx" + id), "jx_banner_cover", st.img("jxc" + id), "jx_banner_d", st.img("jxd" + id),
				"jx_bannerlists", Json.el(Arrays.asList(st.img("jx" + id + "_1"), st.img("jx" + id + "_2"))),
				"create_time", ct, "update_time", ct, "chaneTime", chaneTime(ct));
	}

	static Json.Reply jxlist2(Req r) {
		List<JsonObject> ps = picks(r.store, r.s("jx_tagid"));
		int page = Math.max(1, r.i("page", 1));
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * PAGE2; i < Math.min(ps.size(), page * PAGE2); i++) {
			info.add(pick(r.store, ps.get(i)));
		}
		return Json.ok(Json.obj("page", page, "info", info));
	}

	static Json.Reply jxlist(Req r) {
		List<JsonObject> ps = picks(r.store, "");
		int page = Math.max(1, r.i("page", 1));
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * PAGE_OLD; i < Math.min(ps.size(), page * PAGE_OLD); i++) {
			info.add(pick(r.store, ps.get(i)));
		}
		return Json.ok(Json.obj("ad_info", r.store.ads(null), "info", info));
	}

	static JsonObject find(Req r) {
		JsonObject p = r.store.find("picks", "jx_id", r.s("jx_id"));
		if (p == null) {
			throw new Req.Fail("精选不存在");
		}
		return p;
	}

	/** dining module: entity/JingXuanBean; app module: model/ChoiceDetailModel (adds branches, banner list, names). */
	static Json.Reply detail(Req r) {
		JsonObject p = find(r);
		String id = Json.s(p, "jx_id");
		r.store.jxViews.merge(id, 1, Integer::sum);
		JsonObject o = pick(r.store, p);
		if (r.module.equals("app")) {
			JsonArray branches = new JsonArray();
			for (String bid : BranchApi.strings(Json.arr(p, "branches"))) {
				JsonObject b = r.store.branches.get(bid);
				branches.add(Json.obj("merchant_id", Json.s(b, "merchant_id"), "branch_id", bid,
						"branch_addr", Json.s(b, "branch_addr"), "branch_name", Json.s(b, "branch_name")));
			}
			JsonObject first = branches.size() == 0 ? new JsonObject() : branches.get(0).getAsJsonObject();
			o.add("jx_bannerlist", o.remove("jx_bannerlists"));
			o.addProperty("merchant_id", Json.s(first, "merchant_id"));
			o.addProperty("merchant_name", Json.s(r.store.find("merchants", "merchant_id", Json.s(first, "merchant_id")), "merchant_name"));
			o.addProperty("branch_name", Json.s(first, "branch_name"));
			o.add("branch_list", branches);
		} else {
			o.remove("jx_bannerlists");
		}
		return Json.ok(o);
	}

	static Json.Reply addComment(Req r) {
		Store.User u = r.login();
		String id = Json.s(find(r), "jx_id");
		String text = r.s("comments").trim();
		if (text.isEmpty()) {
			return Json.err("请输入评论内容");
		}
		List<JsonObject> list = r.store.jxComments.computeIfAbsent(id, k -> new ArrayList<>());
		JsonObject c = Json.obj("id", r.store.id(), "jx_id", id, "user_id", u.id(), "user_nickname", u.get("user_nickname"),
				"comments", text, "create_time", Store.now());
		list.add(c);
		c.addProperty("jx_comment_num", String.valueOf(list.size()));
		return Json.ok(c);
	}

	static Json.Reply like(Req r) {
		Store.User u = r.login();
		String id = Json.s(find(r), "jx_id");
		if (!r.store.jxLikes.computeIfAbsent(id, k -> new HashSet<>()).add(u.id())) {
			return Json.err("您已经赞过了");
		}
		return Json.ok(Json.obj("jx_id", id, "like_num", String.valueOf(r.store.jxLikes.get(id).size())));
	}

	/** An event in entity/HuodongBean keys plus tag_arr. */
	static JsonObject activity(Store st, JsonObject a) {
		String id = Json.s(a, "a_id");
		JsonObject b = st.branches.get(Json.s(a, "branch_id"));
		String ct = Json.s(a, "create_time");
		return Json.obj("a_id", id, "branch_id", Json.s(b, "branch_id"), "merchant_id", Json.s(b, "merchant_id"),
				"branch_name", Json.s(b, "branch_name"), "a_banner", st.img("act" + id), "a_banner_L", st.img("act" + id + "L"),
				"a_title", Json.s(a, "a_title"), "a_tag", Json.s(a, "a_tag"), "a_content", Json.s(a, "a_content"),
				"a_longterm", "0", "a_stime", Json.s(a, "a_stime"), "a_etime", Json.s(a, "a_etime"), "a_is_push", "0",
				"a_pushtime", "", "a_pushcontent", "", "a_link", "", "a_pv", "0", "a_book_pv", "0", "status", "1",
				"create_time", ct, "update_time", ct, "tag_arr", Json.arr(a, "tags"));
	}

	static Json.Reply activities(Req r) {
		JsonArray all = r.store.list("activities");
		int page = Math.max(1, r.i("page", 1));
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * ACT_PAGE; i < Math.min(all.size(), page * ACT_PAGE); i++) {
			info.add(activity(r.store, all.get(i).getAsJsonObject()));
		}
		return Json.ok(Json.obj("page", page, "info", info));
	}

	static Json.Reply activityDetail(Req r) {
		JsonObject a = r.store.find("activities", "a_id", r.s("a_id"));
		if (a == null) {
			return Json.err("活动不存在");
		}
		return Json.ok(activity(r.store, a));
	}
}
