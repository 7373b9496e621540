// Stand-in for the app's server: Branch/* (home data, the branch list family, search, filters, favourites,
// restaurant detail, photos, upload, next bookable day).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

final class BranchApi {
	static final int PAGE = 10;
	static final int PHOTO_PAGE = 12;

	private BranchApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("Branch/index_1_3", r -> Json.ok(Json.obj("area", r.store.list("areas"), "ad", r.store.ads(null))));
		m.put("Branch/screen_select_list", r -> Json.ok(Json.obj("area", r.store.list("areas"), "tag", r.store.list("tags"))));
		m.put("Branch/hot_search_list", BranchApi::hotSearchList);
		m.put("Branch/search_keyword", BranchApi::searchKeyword);
		m.put("Branch/branch_list", r -> page(r, filter(r, b -> true), 0));
		m.put("Branch/index", r -> page(r, filter(r, b -> true), 0));
		m.put("Branch/search_by_location", r -> page(r, filter(r, b -> true), 2));
		m.put("Branch/search_by_hot", BranchApi::searchByHot);
		m.put("Branch/search_by_wordkeys", r -> page(r, filter(r, b -> matches(r.store, b, r.s("wordkeys"), r.s("wordkeys_type"))), 0));
		m.put("Branch/branch_list_screen", BranchApi::screen);
		m.put("Branch/add_collect", BranchApi::addCollect);
		m.put("Branch/new_detail", r -> Json.ok(detail(r)));
		m.put("Branch/detail", BranchApi::oldDetail);
		m.put("Branch/photos", BranchApi::photos);
		m.put("Branch/upload", BranchApi::upload);
		m.put("Branch/next_booktime", BranchApi::nextBookTime);
	}

	static JsonObject branch(Req r) {
		JsonObject b = r.store.branches.get(r.s("branch_id"));
		if (b == null) {
			throw new Req.Fail("餐厅不存在");
		}
		return b;
	}

	static List<String> strings(JsonArray a) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : a) {
			out.add(e.getAsString());
		}
		return out;
	}

	static List<String> tagNames(Store st, JsonObject b) {
		List<String> out = new ArrayList<>();
		for (String id : strings(Json.arr(b, "tags"))) {
			out.add(Json.s(st.find("tags", "tag_id", id), "tag_name"));
		}
		return out;
	}

	static List<JsonObject> comments(Store st, String branchId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : st.comments) {
			if (Json.s(c, "branch_id").equals(branchId)) {
				out.add(0, c);
			}
		}
		return out;
	}

	static double score(Store st, String branchId) {
		List<JsonObject> cs = comments(st, branchId);
		double sum = 0;
		for (JsonObject c : cs) {
			sum += Json.d(c, "overall_score");
		}
		return cs.isEmpty() ? 0 : sum / cs.size();
	}

	/** A BranchRow (entity/BookRestaurantBean keys, branch_desc array, optional booking_available_time). */
	static JsonObject row(Store st, JsonObject b, Store.User u, double[] pos, String date, String time, int man) {
		String id = Json.s(b, "branch_id");
		double score = score(st, id);
		int acts = 0;
		for (JsonElement a : st.list("activities")) {
			acts += Json.s(a.getAsJsonObject(), "branch_id").equals(id) ? 1 : 0;
		}
		JsonObject o = Json.obj("branch_id", id, "merchant_id", Json.s(b, "merchant_id"), "branch_name", Json.s(b, "branch_name"),
				"branch_ename", "", "branch_addr", Json.s(b, "branch_addr"), "branch_phone", Json.s(b, "branch_phone"),
				"province", "上海", "city", "上海", "area", Json.s(b, "area"), "juan", Json.s(b, "juan"),
				"branch_tag", String.join(" ", tagNames(st, b)), "branch_banner", st.img("b" + id),
				"branch_banner_m", st.img("b" + id + "m"), "branch_banner_s", st.img("b" + id + "s"),
				"activities_num", String.valueOf(acts), "comment_score", String.format("%.1f", score),
				"comment_num", String.valueOf(comments(st, id).size()), "avg_score", String.valueOf(Math.round(score)),
				"consume_min", Json.s(b, "consume_min"), "consume_max", Json.s(b, "consume_max"), "rank_id", "",
				"branch_latitude", Json.s(b, "lat"), "branch_longitude", Json.s(b, "lng"), "branch_park", Json.s(b, "park"),
				"branch_guidelines", Json.s(b, "guide"), "status", "1", "is_default", "0", "is_display", "1",
				"create_time", "", "update_time", "", "is_collect", u != null && u.favs.contains(id) ? "1" : "0",
				"distance", pos == null ? "" : Store.distanceText(Store.km(b, pos)), "branch_desc", Json.arr(b, "desc"));
		if (date != null) {
			List<String[]> slots = st.slots(b, date, man, "");
			JsonObject times = new JsonObject();
			String[] keys = {"first", "second", "third"};
			for (String[] s : slots) {
				if (times.size() < 3 && s[0].compareTo(time) >= 0) {
					times.add(keys[times.size()], Json.obj("book_period", s[1], "book_time", s[0], "book_flag", "1"));
				}
			}
			if (times.size() > 0) {
				o.add("booking_available_time", times);
			}
		}
		return o;
	}

	static List<JsonObject> filter(Req r, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : r.store.branches.values()) {
			if (keep.test(b)) {
				out.add(b);
			}
		}
		return out;
	}

	/** Does the branch fall under a search word: "2" an area, "4" a food tag, "1" a branch name, else any of them. */
	static boolean matches(Store st, JsonObject b, String word, String type) {
		if (word.isEmpty()) {
			return true;
		}
		boolean area = Json.s(b, "area").equals(word);
		boolean tag = tagNames(st, b).contains(word);
		boolean name = Json.s(b, "branch_name").contains(word);
		switch (type) {
		case "2":
			return area;
		case "4":
			return tag;
		case "1":
			return name;
		default:
			return area || tag || name || Json.s(b, "branch_addr").contains(word);
		}
	}

	/** One page of rows; sort 1 popular, 2 nearest first (when the position is known), 3 best rated, else as listed. */
	static Json.Reply page(Req r, List<JsonObject> bs, int sort) {
		Store st = r.store;
		double[] pos = r.position();
		if (sort == 1) {
			bs.sort(Comparator.comparingInt((JsonObject b) -> -Json.i(b, "hot", 0)));
		} else if (sort == 2 && pos != null) {
			bs.sort(Comparator.comparingDouble((JsonObject b) -> Store.km(b, pos)));
		} else if (sort == 3) {
			bs.sort(Comparator.comparingDouble((JsonObject b) -> -score(st, Json.s(b, "branch_id"))));
		}
		int page = Math.max(1, r.i("page", 1));
		String date = r.s("book_date").isEmpty() ? Store.today() : r.s("book_date");
		int man = r.i("man_num", 2);
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * PAGE; i < Math.min(bs.size(), page * PAGE); i++) {
			info.add(row(st, bs.get(i), r.user(), pos, date, r.s("book_time"), man));
		}
		JsonObject res = Json.obj("page", page, "info", info);
		if (page == 1) {
			res.add("ad_info", st.ads(null));
		}
		return Json.ok(res);
	}

	static Set<String> csv(String s, String... all) {
		Set<String> out = new TreeSet<>();
		for (String p : s.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		for (String a : all) {
			if (out.contains(a)) {
				out.clear();
			}
		}
		return out;
	}

	static Json.Reply screen(Req r) {
		Store st = r.store;
		double[] pos = r.position();
		int range = r.i("user_range", 0);
		int min = r.i("consume_min", 0);
		int max = r.i("consume_max", 0);
		Set<String> tags = csv(r.s("branch_tag"), "0");
		Set<String> areas = csv(r.s("city_area"), "0", "全城");
		List<JsonObject> bs = filter(r, b -> (range <= 0 || pos == null || Store.km(b, pos) <= range)
				&& (min <= 0 || Json.i(b, "consume_max", 0) >= min)
				&& (max <= 0 || max >= 500 || Json.i(b, "consume_min", 0) <= max)
				&& (tags.isEmpty() || strings(Json.arr(b, "tags")).stream().anyMatch(tags::contains))
				&& (areas.isEmpty() || areas.contains(Json.s(b, "area")))
				&& matches(st, b, r.s("wordkeys"), r.s("wordkeys_type")));
		return page(r, bs, r.i("screen_type", 0));
	}

	static Json.Reply searchByHot(Req r) {
		String v = r.s("sh_values");
		switch (r.s("sh_type")) {
		case "1":
			return page(r, filter(r, b -> Json.s(b, "branch_id").equals(v)), 0);
		case "2":
			return page(r, filter(r, b -> Json.s(b, "area").equals(v)), 0);
		case "3":
			return page(r, filter(r, b -> strings(Json.arr(b, "tags")).contains(v)), 0);
		default:
			return page(r, filter(r, b -> matches(r.store, b, r.s("sh_name"), "")), 0);
		}
	}

	static Json.Reply hotSearchList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : r.store.list("hot_search")) {
			JsonObject h = e.getAsJsonObject();
			JsonObject o = Json.obj("sh_name", Json.s(h, "sh_name"), "sh_type", Json.s(h, "sh_type"),
					"sh_values", Json.s(h, "sh_values"), "sh_order", String.valueOf(out.size() + 1));
			JsonObject b = "1".equals(Json.s(h, "sh_type")) ? r.store.branches.get(Json.s(h, "sh_values")) : null;
			if (b != null) {
				o.addProperty("branch_id", Json.s(b, "branch_id"));
				o.addProperty("merchant_id", Json.s(b, "merchant_id"));
				o.addProperty("branch_name", Json.s(b, "branch_name"));
			}
			out.add(o);
		}
		return Json.ok(out);
	}

	static Json.Reply searchKeyword(Req r) {
		String k = r.s("keyword").trim();
		JsonArray branches = new JsonArray();
		JsonArray areas = new JsonArray();
		if (!k.isEmpty()) {
			for (JsonObject b : r.store.branches.values()) {
				if (Json.s(b, "branch_name").contains(k)) {
					JsonObject o = row(r.store, b, null, null, null, null, 0);
					o.remove("is_collect");
					o.remove("distance");
					o.remove("avg_score");
					o.addProperty("branch_desc", String.join(" ", strings(Json.arr(b, "desc"))));
					o.addProperty("sh_name", Json.s(b, "branch_name"));
					o.addProperty("sh_type", "1");
					o.addProperty("sh_order", String.valueOf(branches.size() + 1));
					branches.add(o);
				}
			}
			for (JsonElement a : r.store.list("areas")) {
				if (!a.getAsString().equals("全城") && a.getAsString().contains(k)) {
					areas.add(Json.obj("sh_name", a.getAsString(), "sh_type", "2", "sh_order", String.valueOf(areas.size() + 1)));
				}
			}
			for (JsonElement t : r.store.list("tags")) {
				String name = Json.s(t.getAsJsonObject(), "tag_name");
				if (name.contains(k)) {
					areas.add(Json.obj("sh_name", name, "sh_type", "4", "sh_order", String.valueOf(areas.size() + 1)));
				}
			}
		}
		return Json.ok(Json.obj("branch", branches, "area", areas));
	}

	static Json.Reply addCollect(Req r) {
		Store.User u = r.login();
		JsonObject b = branch(r);
		String id = Json.s(b, "branch_id");
		if (u.favs.contains(id)) {
			return Json.err("已经收藏过了");
		}
		u.favs.add(id);
		return Json.ok();
	}

	/** Branch/new_detail: model/ResDetailModel's result. */
	static JsonObject detail(Req r) {
		Store st = r.store;
		JsonObject b = branch(r);
		String id = Json.s(b, "branch_id");
		String mid = Json.s(b, "merchant_id");
		Store.User u = r.user();
		JsonObject br = row(st, b, u, r.position(), null, null, 0);
		JsonObject merchant = st.find("merchants", "merchant_id", mid);
		br.addProperty("branch_desc", String.join(" ", strings(Json.arr(b, "desc"))));
		br.addProperty("is_collect", u != null && u.favs.contains(id) ? 1 : 0);
		br.add("branch_banner_arr", Json.el(Arrays.asList(st.img("b" + id + "_1"), st.img("b" + id + "_2"), st.img("b" + id + "_3"))));
		br.addProperty("branch_banner_list", "");
		br.addProperty("branch_intr", Json.s(merchant, "merchant_name") + ":" + String.join(",", strings(Json.arr(b, "desc"))));
		br.addProperty("branch_service", "");
		br.addProperty("web_title", Json.s(b, "branch_name"));
		br.addProperty("web_keywords", String.join(",", tagNames(st, b)));
		br.addProperty("web_desc", "");
		JsonArray menus = new JsonArray();
		int dish = 0;
		for (JsonElement g : Json.arr(merchant, "menu")) {
			JsonObject group = g.getAsJsonObject();
			String type = Json.s(group, "type_name");
			String typeId = String.valueOf(menus.size() + 1);
			JsonArray ls = new JsonArray();
			for (JsonElement d : Json.arr(group, "ls")) {
				JsonObject item = d.getAsJsonObject().deepCopy();
				item.addProperty("id", mid + "0" + (++dish));
				item.addProperty("branch_id", id);
				item.addProperty("seq", String.valueOf(ls.size() + 1));
				item.addProperty("type_id", typeId);
				item.addProperty("type_name", type);
				ls.add(item);
			}
			menus.add(Json.obj("type_name", type, "ls", ls));
		}
		List<JsonObject> cs = comments(st, id);
		int[] stars = new int[6];
		for (JsonObject c : cs) {
			stars[Math.max(1, Math.min(5, (int) Math.round(Json.d(c, "overall_score"))))]++;
		}
		JsonObject allcom = Json.obj("count", String.valueOf(cs.size()), "overall_score", String.format("%.1f", score(st, id)));
		for (int i = 1; i <= 5; i++) {
			allcom.addProperty("p" + i, String.valueOf(stars[i]));
		}
		JsonArray others = new JsonArray();
		for (JsonObject o : st.branches.values()) {
			if (Json.s(o, "merchant_id").equals(mid) && !Json.s(o, "branch_id").equals(id)) {
				others.add(Json.obj("branch_name", Json.s(o, "branch_name"), "branch_id", Json.s(o, "branch_id")));
			}
		}
		JsonObject res = Json.obj("branch", br, "menus", menus, "comLs", Json.el(cs.subList(0, Math.min(5, cs.size()))),
				"allcom", allcom, "branchList", others);
		for (String[] k : new String[][] {{"jx", "1"}, {"th", "2"}}) {
			for (JsonElement p : st.list("picks")) {
				JsonObject pick = p.getAsJsonObject();
				if (Json.s(pick, "jx_tagid").equals(k[1]) && strings(Json.arr(pick, "branches")).contains(id) && !res.has(k[0])) {
					res.add(k[0], Json.obj("jx_id", Json.s(pick, "jx_id"), "jx_title", Json.s(pick, "jx_title")));
				}
			}
		}
		if (res.has("jx")) {
			br.addProperty("jx_id", Json.s(res.getAsJsonObject("jx"), "jx_id"));
		}
		return res;
	}

	/** Branch/detail (older): the new_detail result plus the branch's activities. */
	static Json.Reply oldDetail(Req r) {
		JsonObject res = detail(r);
		JsonArray acts = new JsonArray();
		for (JsonElement a : r.store.list("activities")) {
			if (Json.s(a.getAsJsonObject(), "branch_id").equals(r.s("branch_id"))) {
				acts.add(JingxuanApi.activity(r.store, a.getAsJsonObject()));
			}
		}
		res.add("huodong", acts);
		return Json.ok(res);
	}

	static Json.Reply photos(Req r) {
		String id = Json.s(branch(r), "branch_id");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject p : r.store.photos) {
			if (Json.s(p, "branch_id").equals(id)) {
				mine.add(0, p);
			}
		}
		int page = Math.max(1, r.i("page", 1));
		int from = Math.min(mine.size(), (page - 1) * PHOTO_PAGE);
		return Json.ok(Json.el(mine.subList(from, Math.min(mine.size(), from + PHOTO_PAGE))));
	}

	static Json.Reply upload(Req r) {
		Store.User u = r.login();
		String id = Json.s(branch(r), "branch_id");
		byte[] photo = r.files.get("photo");
		if (photo == null || photo.length == 0) {
			return Json.err("请选择图片");
		}
		String pid = r.store.id();
		r.store.uploads.put("up" + pid, photo);
		String now = Store.now();
		JsonObject p = Json.obj("id", pid, "branch_id", id, "url_small", r.store.img("up" + pid), "url_big", r.store.img("up" + pid),
				"user_id", u.id(), "user_phone", u.get("user_phone"), "user_name", u.get("user_nickname"), "status", "1",
				"auditer", "", "create_time", now, "update_time", now);
		r.store.photos.add(p);
		return Json.ok(p);
	}

	/** The first day from book_date (within 30 days) with bookable slots, and those slots. */
	static Json.Reply nextBookTime(Req r) {
		JsonObject b = branch(r);
		int man = r.i("man_num", 2);
		String type = r.s("order_type");
		java.time.LocalDate d = Store.date(r.s("book_date"));
		if (d == null || d.isBefore(java.time.LocalDate.now())) {
			d = java.time.LocalDate.now();
		}
		for (int i = 0; i <= 30; i++, d = d.plusDays(1)) {
			List<String[]> slots = r.store.slots(b, d.toString(), man, type);
			if (!slots.isEmpty()) {
				return Json.ok(Json.obj("book_date", d.toString(), "man_num", String.valueOf(man), "order_type", type,
						"booking_available_time", BookApi.slotList(slots)));
			}
		}
		return Json.err("近期没有可预订的时间");
	}
}
