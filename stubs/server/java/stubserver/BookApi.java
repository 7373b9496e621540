// Stand-in for the app's server: BookOrder/* (bookable times of a day, table types of a slot).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class BookApi {
	private BookApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("BookOrder/getbooktime", BookApi::getBookTime);
		m.put("BookOrder/get_table_type", BookApi::getTableType);
	}

	static JsonArray slotList(List<String[]> slots) {
		JsonArray a = new JsonArray();
		for (String[] s : slots) {
			a.add(Json.obj("book_time", s[0], "book_period", s[1], "booking_banner_img", "", "booking_banner_url", ""));
		}
		return a;
	}

	static Json.Reply getBookTime(Req r) {
		JsonObject b = BranchApi.branch(r);
		int man = r.i("man_num", 2);
		String type = r.s("order_type").isEmpty() ? "1" : r.s("order_type");
		String date = r.s("book_date").isEmpty() ? Store.today() : r.s("book_date");
		List<String[]> slots = r.store.slots(b, date, man, type);
		JsonObject res = Json.obj("man_num", String.valueOf(man), "book_date", date, "order_type", type,
				"booking_available_time", slotList(slots));
		if (slots.isEmpty()) {
			java.time.LocalDate d = Store.date(date);
			String room = "2".equals(type) ? "包房" : "大厅餐位";
			res.addProperty("text", d == null || d.isBefore(java.time.LocalDate.now()) ? "该日期不可预订"
					: r.store.tableTypes(b, type, man).isEmpty() && Json.arr(b, "tables").size() > 0 ? "没有适合" + man + "人的" + room
					: "当天" + room + "已订满或已过可订时间");
		}
		return Json.ok(res);
	}

	static Json.Reply getTableType(Req r) {
		JsonObject b = BranchApi.branch(r);
		String period = r.s("book_period").isEmpty() ? r.store.periodOf(r.s("book_time")) : r.s("book_period");
		String date = r.s("book_date").isEmpty() ? Store.today() : r.s("book_date");
		JsonArray list = new JsonArray();
		for (JsonObject t : r.store.tableTypes(b, r.s("order_type"), r.i("man_num", 0))) {
			String id = Json.s(t, "id");
			list.add(Json.obj("table_type_id", id, "merchant_id", Json.s(b, "merchant_id"), "branch_id", Json.s(b, "branch_id"),
					"order_type", Json.s(t, "order_type"), "table_type", Json.s(t, "table_type"),
					"close", r.store.tablesLeft(b, date, period, id) > 0 ? "0" : "1"));
		}
		String remark = b.has("table_remark") ? Json.s(b, "table_remark") : Json.s(r.store.data, "table_remark");
		return Json.ok(Json.obj("booking_available_table", Json.obj("TableTypeInfo", list, "remark", remark)));
	}
}
