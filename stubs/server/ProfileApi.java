/*
 * Registers handlers on the shared BackendServer endpoint map for the app's profile calls: listing
 * the user's houses, turning a house into region codes and names, adding and editing delivery
 * addresses, changing nickname, password and picture, and summing or paging points and vouchers.
 * Each handler finds the user from the form through server.user and reads or changes the server's
 * in-memory JSON lists directly, so changes last only as long as that server object. Requests
 * reach these handlers only after register has filled the map. Each committed address update
 * raises a version number that later updates are checked against, and a new default address clears
 * the mark on the user's other addresses.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): delivery addresses, the profile, points and vouchers.
 */
class ProfileApi {
	/** The fields of a delivery address the app posts (userDelivery). */
	static final String[] ADDRESS_FIELDS = { "name", "mobile", "phone", "defaultMark", "addrCate", "addr1Code",
			"addr1Name", "addr2Code", "addr2Name", "addr3Code", "addr3Name", "addr4Code", "addr4Name", "addr5Text" };
	private final BackendServer server;

	ProfileApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getAddressed", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonArray houses = new JsonArray();
				for (JsonObject house : server.housesOf(user)) {
					JsonObject row = new JsonObject();
					row.add("uhNo", house.get("houseNo"));
					row.add("houseAddr", house.get("houseAddr"));
					houses.add(row);
				}
				Map<String, Object> m = BackendServer.envelope(houses);
				m.put("success", user != null);
				return m;
			}
		});
		server.endpoints.put("getAddressCode", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject house = server.find("houses", "houseNo", form.get("uhNo"));
				if (house == null) {
					return new JsonObject();
				}
				JsonObject village = server.find("communities", "sid", house.get("villageNo").getAsString());
				String province = village.get("addr1code").getAsString();
				String city = village.get("addr2code").getAsString();
				String area = village.get("addr3code").getAsString();
				JsonObject address = new JsonObject();
				address.addProperty("addr1Code", province);
				address.addProperty("addr1Name", region("province", province));
				address.addProperty("addr2Code", city);
				address.addProperty("addr2Name", region(province, city));
				address.addProperty("addr3Code", area);
				address.addProperty("addr3Name", region(city, area));
				address.addProperty("addr4Code", "");
				address.addProperty("addr4Name", "");
				address.add("addr5Text", house.get("houseAddr"));
				return address;
			}
		});
		server.endpoints.put("addReceiveAddress", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					return BackendServer.result(false, "请先登录");
				}
				JsonObject address = new JsonObject();
				address.addProperty("sid", String.valueOf(server.nextSid("addresses")));
				address.addProperty("version", 0);
				address.add("userNo", user.get("sid"));
				take(address, JsonParser.parseString(form.get("userDelivery")).getAsJsonObject(), user);
				server.list("addresses").add(address);
				return BackendServer.result(true, "添加成功");
			}
		});
		server.endpoints.put("editReceiveAddress", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject address = server.find("addresses", "sid", form.get("sid"));
				JsonArray items = new JsonArray();
				if (address != null) {
					items.add(address);
				}
				Map<String, Object> m = BackendServer.envelope(items);
				m.put("success", address != null);
				return m;
			}
		});
		server.endpoints.put("commitUpdateReceiveAddress", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject posted = JsonParser.parseString(form.get("userDelivery")).getAsJsonObject();
				JsonObject address = server.find("addresses", "sid", posted.get("sid").getAsString());
				if (user == null || address == null || !address.get("userNo").getAsString().equals(user.get("sid").getAsString())) {
					return BackendServer.result(false, "地址不存在");
				}
				if (posted.get("version").getAsInt() != address.get("version").getAsInt()) {
					return BackendServer.result(false, "地址已被修改,请重新打开");
				}
				take(address, posted, user);
				address.addProperty("version", address.get("version").getAsInt() + 1);
				return BackendServer.result(true, "修改成功");
			}
		});
		server.endpoints.put("updateNickName", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null || form.get("nickName") == null || form.get("nickName").trim().isEmpty()) {
					return BackendServer.result(false, "修改失败");
				}
				user.addProperty("nickName", form.get("nickName"));
				return BackendServer.result(true, "修改成功");
			}
		});
		server.endpoints.put("updatePassWord", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					return BackendServer.result(false, "请先登录");
				}
				if (!user.get("password").getAsString().equals(form.get("password"))) {
					return BackendServer.result(false, "原密码错误");
				}
				String password = form.get("newPassword");
				if (password == null || password.isEmpty() || !password.equals(form.get("confirmPassword"))) {
					return BackendServer.result(false, "两次填写的密码不一致");
				}
				user.addProperty("password", password);
				return BackendServer.result(true, "修改密码成功");
			}
		});
		server.endpoints.put("updatePicture", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null || form.file("picture") == null || form.file("picture").length == 0) {
					return BackendServer.result(false, "上传失败");
				}
				server.pictures.put("user-" + user.get("sid").getAsString(), form.file("picture"));
				return BackendServer.result(true, "上传成功");
			}
		});
		server.endpoints.put("getSumPoint", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				int points = 0;
				for (JsonElement e : mine("points", server.user(form))) {
					points += e.getAsJsonObject().get("points").getAsInt();
				}
				int coupons = 0;
				for (JsonElement e : mine("vouchers", server.user(form))) {
					coupons += e.getAsJsonObject().get("quantity").getAsInt();
				}
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("points", points);
				m.put("coupons", coupons);
				return m;
			}
		});
		server.endpoints.put("getPoints", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return mineByPage("points", form);
			}
		});
		server.endpoints.put("getMyCoupons", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return mineByPage("vouchers", form);
			}
		});
	}

	/** The label of a region code among the children of owner. */
	private String region(String owner, String code) {
		for (JsonElement e : server.data.getAsJsonObject("regions").getAsJsonArray(owner)) {
			if (e.getAsJsonObject().get("name").getAsString().equals(code)) {
				return e.getAsJsonObject().get("value").getAsString();
			}
		}
		return "";
	}

	/** Copies the posted fields into a stored address; a new default takes the mark from the user's others. */
	private void take(JsonObject address, JsonObject posted, JsonObject user) {
		for (String field : ADDRESS_FIELDS) {
			JsonElement v = posted.get(field);
			address.addProperty(field, v == null || v.isJsonNull() ? "" : v.getAsString());
		}
		if ("1".equals(address.get("defaultMark").getAsString())) {
			for (JsonElement e : mine("addresses", user)) {
				if (e.getAsJsonObject() != address) {
					e.getAsJsonObject().addProperty("defaultMark", "0");
				}
			}
		}
	}

	/** The entries of a list whose userNo is the user's sid; none without a user. */
	private JsonArray mine(String list, JsonObject user) {
		JsonArray items = new JsonArray();
		if (user != null) {
			for (JsonElement e : server.list(list)) {
				if (e.getAsJsonObject().get("userNo").getAsString().equals(user.get("sid").getAsString())) {
					items.add(e);
				}
			}
		}
		return items;
	}

	private Object mineByPage(String list, BackendServer.Form form) {
		JsonObject user = server.user(form);
		Map<String, Object> m = BackendServer.envelope(BackendServer.page(mine(list, user), form));
		m.put("success", user != null);
		m.put("totalProperty", mine(list, user).size());
		return m;
	}
}
