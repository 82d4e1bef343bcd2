/*
 * Registers the account endpoints on the shared server. The SMS codes and verified mobiles live
 * only in this object's maps, so they are lost whenever a new server is built from the seed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): accounts, sign-in, SMS codes, the
 * community a session works in, the update check and the home page's ad slots.
 */
class AccountApi {
	private final BackendServer server;
	/** Codes sent by SMS, by mobile. The SMS gateway can't be had: the code is printed. */
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();

	AccountApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("login", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return login(form.get("username"), form.get("password"));
			}
		});
		server.endpoints.put("checkUser", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.find("users", "userId", form.get("username"));
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("success", true);
				m.put("isRegist", user != null);
				m.put("IsPassword", user != null && user.get("password").getAsString().equals(form.get("password")));
				m.put("isRelogin", server.user(form) == null);
				return m;
			}
		});
		server.endpoints.put("changeVillage", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user != null) {
					for (JsonElement g : user.getAsJsonArray("groups")) {
						if (guNo(user, g.getAsJsonObject()).equals(form.get("guNo"))) {
							server.villages.put(form.get("jsessionid"), g.getAsJsonObject().get("sid").getAsString());
							return BackendServer.result(true, "已进入小区");
						}
					}
				}
				return BackendServer.result(false, "进入小区失败");
			}
		});
		server.endpoints.put("getcode", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				String mobile = form.get("mobile");
				if (mobile == null || !mobile.matches("1\\d{10}")) {
					return BackendServer.result(false, "手机号格式不正确");
				}
				codes.put(mobile, server.smsCode(mobile));
				return BackendServer.result(true, "验证码已发送");
			}
		});
		server.endpoints.put("next", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				String mobile = form.get("mobile");
				if (server.find("users", "userId", mobile) != null) {
					return BackendServer.result(false, "该手机号已注册");
				}
				if (!codeMatches(mobile, form.get("code"))) {
					return BackendServer.result(false, "验证码错误");
				}
				verified.add(mobile);
				return BackendServer.result(true, "验证通过");
			}
		});
		server.endpoints.put("finallyrg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				String mobile = form.get("mobile");
				// Registration needs an earlier successful next call for the same mobile; remove
				// makes each verification good for one finallyrg only.
				if (!verified.remove(mobile) || server.find("users", "userId", mobile) != null) {
					return BackendServer.result(false, "请先验证手机号");
				}
				JsonObject user = new JsonObject();
				user.addProperty("sid", server.nextSid("users"));
				user.addProperty("userId", mobile);
				user.addProperty("password", form.get("pass"));
				user.addProperty("userName", mobile);
				user.addProperty("nickName", mobile);
				user.addProperty("tel1", mobile);
				user.add("groups", new JsonArray());
				server.list("users").add(user);
				return BackendServer.result(true, "注册成功");
			}
		});
		server.endpoints.put("forgetPwd", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				String mobile = form.get("mobile");
				JsonObject user = server.find("users", "userId", mobile);
				if (user == null) {
					return BackendServer.result(false, "该手机号未注册");
				}
				if (!codeMatches(mobile, form.get("valicateCode"))) {
					return BackendServer.result(false, "验证码错误");
				}
				user.addProperty("password", form.get("newPassword"));
				return BackendServer.result(true, "重置密码成功");
			}
		});
		server.endpoints.put("chaeckUpdate", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject app = server.data.getAsJsonObject("app");
				String current = app.get("version").getAsString();
				// Worked number: a seeded version of 1.2.3 gives 123, so an app posting 123 or
				// more is told it is newest; a version that is not a number throws, and the
				// handler answers 500.
				boolean newest = Integer.parseInt(form.get("version")) >= Integer.parseInt(current.replace(".", ""));
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("isnewest", newest);
				m.put("must", app.get("must").getAsBoolean());
				m.put("version", current);
				m.put("url", app.get("url").getAsString());
				return m;
			}
		});
		server.endpoints.put("getFirstPicture", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray items = new JsonArray();
				for (JsonElement ad : server.list("ads")) {
					if (ad.getAsJsonObject().get("adSlotId").getAsString().equals(form.get("qm.adSlotId"))) {
						items.add(ad);
					}
				}
				return BackendServer.envelope(items);
			}
		});
	}

	private boolean codeMatches(String mobile, String code) {
		return code != null && code.equals(codes.get(mobile));
	}

	private Object login(String userId, String password) {
		JsonObject user = server.find("users", "userId", userId);
		if (user == null || !user.get("password").getAsString().equals(password)) {
			Map<String, Object> m = BackendServer.result(false, "用户名或密码错误");
			return m;
		}
		JsonObject shown = new JsonObject();
		for (String key : new String[] { "sid", "userId", "userName", "nickName", "tel1" }) {
			shown.add(key, user.get(key));
		}
		JsonArray groups = new JsonArray();
		for (JsonElement e : user.getAsJsonArray("groups")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject group = new JsonObject();
			group.add("sid", g.get("sid"));
			group.addProperty("guNo", guNo(user, g));
			group.add("groupName", server.find("communities", "sid", g.get("sid").getAsString()).get("groupName"));
			JsonArray houses = new JsonArray();
			for (JsonElement h : g.getAsJsonArray("houses")) {
				JsonObject house = new JsonObject();
				house.add("houseAddr", server.find("houses", "houseNo", h.getAsJsonObject().get("houseNo").getAsString()).get("houseAddr"));
				house.add("type", h.getAsJsonObject().get("type"));
				houses.add(house);
			}
			group.add("userHouses", houses);
			groups.add(group);
		}
		shown.add("groups", groups);
		Map<String, Object> m = BackendServer.result(true, null);
		m.put("sessionId", server.newSession(user));
		m.put("user", shown);
		return m;
	}

	/** The number of a user's membership of one community. */
	static String guNo(JsonObject user, JsonObject group) {
		// Worked number: user sid 3 in community sid 7 gives GU3-7; changeVillage compares against
		// this same string.
		return "GU" + user.get("sid").getAsString() + "-" + group.get("sid").getAsString();
	}
}
