// Stand-in for the app's server: User/* (SMS code login, favourites list and removal, feedback).
package stubserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

final class UserApi {
	private UserApi() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		m.put("User/public_get_login_verify", UserApi::sendCode);
		m.put("User/quick_login", UserApi::quickLogin);
		m.put("User/collect_del", UserApi::collectDel);
		m.put("User/collect_list", UserApi::collectList);
		m.put("User/feedback", UserApi::feedback);
	}

	/** Issues a code for the phone; no SMS, so it is printed (and kept in Store.codes). */
	static Json.Reply sendCode(Req r) {
		String phone = r.s("user_phone").trim();
		if (!phone.matches("1\\d{10}")) {
			return Json.err("请输入正确的手机号码");
		}
		String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
		r.store.codes.put(phone, code);
		System.out.println("[stubserver] verify code for " + phone + ": " + code);
		return Json.ok();
	}

	/** Checks the phone's last code, then finds or creates the user by phone. */
	static Json.Reply quickLogin(Req r) {
		String phone = r.s("user_name").trim();
		String verify = r.s("verify").trim();
		if (verify.isEmpty() || !verify.equals(r.store.codes.get(phone))) {
			return Json.err("验证码错误");
		}
		Store.User u = r.store.userByPhone(phone);
		if (u == null) {
			u = r.store.newUser(phone);
		}
		return Json.ok(u.user6());
	}

	static Json.Reply collectDel(Req r) {
		Store.User u = r.login();
		if (!u.favs.remove(r.s("branch_id"))) {
			return Json.err("该餐厅不在收藏中");
		}
		return Json.ok();
	}

	/** The caller's favourites as BranchRows, newest first. */
	static Json.Reply collectList(Req r) {
		Store.User u = r.login();
		List<String> ids = new ArrayList<>(u.favs);
		Collections.reverse(ids);
		JsonArray out = new JsonArray();
		for (String id : ids) {
			out.add(BranchApi.row(r.store, r.store.branches.get(id), u, r.position(), null, null, 0));
		}
		return Json.ok(out);
	}

	static Json.Reply feedback(Req r) {
		Store.User u = r.login();
		String text = r.s("fb_content").trim();
		if (text.isEmpty()) {
			return Json.err("请输入反馈内容");
		}
		r.store.feedback.add(Json.obj("id", r.store.id(), "user_id", u.id(), "fb_content", text, "create_time", Store.now()));
		return Json.ok();
	}
}
