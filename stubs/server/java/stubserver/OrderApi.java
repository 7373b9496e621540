// Stand-in for the app's server: the booking orders of BookOrder/* (book, list, detail, cancel, change, review)
// and OrderComment/index. An order takes one table of its table_type_id until "cancelled" is "1"; once its
// date and time are past it counts as eaten and waits for a review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class OrderApi {
	static final int PAGE = 20;
	static final int COMMENT_PAGE = 10;

	private OrderApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("BookOrder/seatbooking", OrderApi::seatBooking);
		m.put("BookOrder/book_order_list", OrderApi::list);
		m.put("BookOrder/book_order_info", r -> Json.ok(view(mine(r))));
		m.put("BookOrder/book_order_cancel", OrderApi::cancel);
		m.put("BookOrder/update_order", OrderApi::update);
		m.put("BookOrder/add_book_order_comment", OrderApi::comment);
		m.put("OrderComment/index", OrderApi::comments);
	}

	/** The order as served: book_has_eat and book_comment_flag follow the clock unless already reviewed. */
	static JsonObject view(JsonObject o) {
		JsonObject v = o.deepCopy();
		if ("0".equals(Json.s(o, "book_comment_flag")) && past(o)) {
			v.addProperty("book_comment_flag", "1");
			v.addProperty("book_has_eat", 1);
		}
		return v;
	}

	static boolean past(JsonObject o) {
		java.time.LocalDate d = Store.date(Json.s(o, "book_date"));
		try {
			return d != null && LocalDateTime.of(d, java.time.LocalTime.parse(Json.s(o, "book_time"))).isBefore(LocalDateTime.now());
		} catch (RuntimeException e) {
			return d != null && d.isBefore(java.time.LocalDate.now());
		}
	}

	/** The caller's live order named by order_id. */
	static JsonObject mine(Req r) {
		Store.User u = r.login();
		for (JsonObject o : r.store.orders) {
			if (Json.s(o, "order_id").equals(r.s("order_id")) && Json.s(o, "user_id").equals(u.id())
					&& !"1".equals(Json.s(o, "cancelled"))) {
				return o;
			}
		}
		throw new Req.Fail("订单不存在");
	}

	/**
	 * Checks that `time` is a bookable slot and picks the table: `typeId` if given (it must have a free table),
	 * else the first table type of `orderType` seating `man` with one free. Returns the table type.
	 */
	static JsonObject takeTable(Store st, JsonObject b, String date, String time, int man, String orderType, String typeId) {
		if (man < 1) {
			throw new Req.Fail("请选择用餐人数");
		}
		boolean open = false;
		for (String[] s : st.slots(b, date, man, orderType)) {
			open |= s[0].equals(time);
		}
		if (!open) {
			throw new Req.Fail("该时段已订满或不可预订,请重新选择");
		}
		if (Json.arr(b, "tables").size() == 0) {
			return new JsonObject();
		}
		String period = st.periodOf(time);
		for (JsonObject t : st.tableTypes(b, orderType, typeId.isEmpty() ? man : 0)) {
			String id = Json.s(t, "id");
			if ((typeId.isEmpty() || typeId.equals(id)) && st.tablesLeft(b, date, period, id) > 0) {
				return t;
			}
		}
		throw new Req.Fail(typeId.isEmpty() ? "该时段已订满" : "该桌型已订满,请选择其他桌型");
	}

	static void setTable(JsonObject o, JsonObject t) {
		o.addProperty("table_type_id", Json.s(t, "id"));
		o.addProperty("table_type", Json.s(t, "table_type"));
		o.addProperty("room_name", "2".equals(Json.s(t, "order_type")) ? Json.s(t, "table_type") : "");
	}

	static Json.Reply seatBooking(Req r) {
		Store st = r.store;
		Store.User u = r.login();
		JsonObject b = BranchApi.branch(r);
		String date = r.s("book_date");
		String time = r.s("book_time");
		String type = "2".equals(r.s("order_type")) ? "2" : "1";
		int man = r.i("man_num", 0);
		String phone = r.s("user_phone").isEmpty() ? u.get("user_phone") : r.s("user_phone");
		if (!phone.matches("1\\d{10}")) {
			return Json.err("请输入正确的手机号码");
		}
		if (r.s("user_name").trim().isEmpty()) {
			return Json.err("请输入联系人姓名");
		}
		JsonObject t = takeTable(st, b, date, time, man, type, r.s("table_type_id"));
		String now = Store.now();
		JsonObject o = Json.obj("order_id", st.id(), "user_id", u.id(), "merchant_id", Json.s(b, "merchant_id"),
				"branch_id", Json.s(b, "branch_id"), "branch_name", Json.s(b, "branch_name"), "branch_addr", Json.s(b, "branch_addr"),
				"branch_phone", Json.s(b, "branch_phone"), "branch_park", Json.s(b, "park"), "branch_guidelines", Json.s(b, "guide"),
				"branch_latitude", Json.s(b, "lat"), "branch_longitude", Json.s(b, "lng"), "book_date", date, "book_time", time,
				"book_period", st.periodOf(time), "man_num", String.valueOf(man), "order_type", type,
				"user_name", r.s("user_name").trim(), "user_phone", phone, "remark", r.s("remark"), "order_status", "1",
				"book_comment_flag", "0", "book_retain", "0", "book_has_eat", 0, "source", r.s("source"),
				"create_time", now, "update_time", now);
		setTable(o, t);
		st.orders.add(o);
		st.messages.add(Json.obj("id", st.id(), "type", "1", "to_userid", u.id(),
				"content", "您已成功预订" + Json.s(b, "branch_name") + " " + date + " " + time + "," + man + "人",
				"other", Json.obj("send_type", "0", "jx_id", "", "a_id", "", "order_id", Json.s(o, "order_id")), "create_time", now));
		JsonObject res = view(o);
		if ("2".equals(type)) {
			res.add("roomInfo", Json.obj("id", Json.s(t, "id"), "merchant_id", Json.s(b, "merchant_id"), "branch_id", Json.s(b, "branch_id"),
					"low_num", Json.s(t, "min_man"), "max_man", Json.s(t, "max_man"), "min_man", Json.s(t, "min_man"),
					"remark", b.has("table_remark") ? Json.s(b, "table_remark") : Json.s(st.data, "table_remark"),
					"room_num", Json.s(t, "num"), "type_name", Json.s(t, "table_type")));
		}
		return Json.ok(res);
	}

	/** The caller's live orders, newest first; is_eat "1" = waiting to eat, is_comment "1" = waiting for a review. */
	static Json.Reply list(Req r) {
		Store.User u = r.login();
		boolean eat = "1".equals(r.s("is_eat"));
		boolean review = "1".equals(r.s("is_comment"));
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject o : r.store.orders) {
			JsonObject v = view(o);
			String flag = Json.s(v, "book_comment_flag");
			if (Json.s(o, "user_id").equals(u.id()) && !"1".equals(Json.s(o, "cancelled"))
					&& (!eat || ("1".equals(Json.s(v, "order_status")) && Json.i(v, "book_has_eat", 0) == 0 && "0".equals(flag)))
					&& (!review || "1".equals(flag))) {
				mine.add(0, v);
			}
		}
		int page = Math.max(1, r.i("page", 1));
		int from = Math.min(mine.size(), (page - 1) * PAGE);
		return Json.ok(Json.obj("order_list", Json.el(mine.subList(from, Math.min(mine.size(), from + PAGE))), "page", page));
	}

	static Json.Reply cancel(Req r) {
		JsonObject o = mine(r);
		if (!"0".equals(Json.s(view(o), "book_comment_flag"))) {
			return Json.err("订单已完成,不能取消");
		}
		o.addProperty("cancelled", "1");
		o.addProperty("update_time", Store.now());
		return Json.ok();
	}

	/** StringRequest reply; its failure text is read at result.text.text. */
	static Json.Reply update(Req r) {
		try {
			JsonObject o = mine(r);
			if (!"0".equals(Json.s(view(o), "book_comment_flag"))) {
				throw new Req.Fail("订单已完成,不能修改");
			}
			JsonObject b = r.store.branches.get(Json.s(o, "branch_id"));
			String type = r.s("order_type").isEmpty() ? Json.s(o, "order_type") : r.s("order_type");
			int man = r.s("man_num").isEmpty() ? Json.i(o, "man_num", 0) : r.i("man_num", 0);
			String date = r.s("book_date").isEmpty() ? Json.s(o, "book_date") : r.s("book_date");
			JsonObject t;
			o.addProperty("cancelled", "1"); // frees its own table while looking
			try {
				t = takeTable(r.store, b, date, r.s("book_time"), man, type, "");
				JsonObject keep = r.store.find("table_types", "id", Json.s(o, "table_type_id"));
				if (keep != null && r.store.tableTypes(b, type, man).contains(keep)
						&& r.store.tablesLeft(b, date, r.store.periodOf(r.s("book_time")), Json.s(keep, "id")) > 0) {
					t = keep;
				}
			} finally {
				o.remove("cancelled");
			}
			o.addProperty("book_date", date);
			o.addProperty("book_time", r.s("book_time"));
			o.addProperty("book_period", r.store.periodOf(r.s("book_time")));
			o.addProperty("man_num", String.valueOf(man));
			o.addProperty("order_type", type);
			o.addProperty("update_time", Store.now());
			setTable(o, t);
			return Json.ok();
		} catch (Req.Fail f) {
			return Json.json(Json.obj("status_code", "1", "status_desc", f.getMessage(),
					"result", Json.obj("text", Json.obj("text", f.getMessage()))));
		}
	}

	static String score(Req r, String k) {
		double d = Json.d(r.c, k);
		d = Double.isNaN(d) ? 0 : Math.max(0, Math.min(5, d));
		return d == Math.rint(d) ? String.valueOf((int) d) : String.valueOf(d);
	}

	/** Reviews an eaten order: a branch comment (ComLsBean keys) and book_comment_flag "2". */
	static Json.Reply comment(Req r) {
		Store.User u = r.login();
		JsonObject o = mine(r);
		String flag = Json.s(view(o), "book_comment_flag");
		if ("2".equals(flag)) {
			return Json.err("该订单已评价");
		}
		if (!"1".equals(flag)) {
			return Json.err("用餐后才能评价");
		}
		String text = r.s("comments").trim();
		if (text.isEmpty()) {
			return Json.err("请输入评价内容");
		}
		String now = Store.now();
		JsonObject c = Json.obj("id", r.store.id(), "user_id", u.id(), "user_phone", u.get("user_phone"),
				"user_name", u.get("user_nickname"), "comment_logo", u.get("user_avatar"), "branch_id", Json.s(o, "branch_id"),
				"order_id", Json.s(o, "order_id"), "comments", text, "taste_score", score(r, "taste_score"),
				"service_score", score(r, "service_score"), "environment_score", score(r, "environment_score"),
				"overall_score", score(r, "overall_score"), "status", "1", "merchant_id", Json.s(o, "merchant_id"),
				"create_time", now, "update_time", now);
		r.store.comments.add(c);
		o.addProperty("book_comment_flag", "2");
		o.addProperty("book_has_eat", 1);
		o.addProperty("update_time", now);
		return Json.ok(c);
	}

	/** A branch's comments, newest first, in CommentListBean keys (plus ComLsBean ones). */
	static Json.Reply comments(Req r) {
		String id = Json.s(BranchApi.branch(r), "branch_id");
		List<JsonObject> cs = BranchApi.comments(r.store, id);
		int page = Math.max(1, r.i("page", 1));
		JsonArray info = new JsonArray();
		for (int i = (page - 1) * COMMENT_PAGE; i < Math.min(cs.size(), page * COMMENT_PAGE); i++) {
			JsonObject c = cs.get(i).deepCopy();
			c.addProperty("user_avatar", r.store.img(Json.s(c, "comment_logo")));
			info.add(c);
		}
		return Json.ok(Json.obj("page", page, "info", info));
	}
}
