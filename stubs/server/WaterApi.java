package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): water delivery, water brands and water vouchers.
 * Brands are the seed's waterItems (per company), a user's vouchers the seed's vouchers, orders go in waterOrders.
 */
class WaterApi {
	private final BackendServer server;

	WaterApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getServiceItem", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject company = server.find("companies", "serviceNo", form.get("serviceNo"));
				JsonArray brands = new JsonArray();
				for (JsonElement e : server.list("waterItems")) {
					if (company != null && e.getAsJsonObject().get("compNo").equals(company.get("compBcNo"))) {
						JsonObject brand = e.getAsJsonObject().deepCopy();
						brand.add("unitprice", brand.get("unitPrice"));
						brands.add(brand);
					}
				}
				return BackendServer.envelope(BackendServer.page(brands, form));
			}
		});
		server.endpoints.put("getWaterQuan", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					Map<String, Object> m = BackendServer.result(false, "请先登录");
					m.put("items", new JsonArray());
					return m;
				}
				JsonArray mine = new JsonArray();
				JsonObject voucher = voucher(user, form.get("qm.wpiNo"));
				if (voucher != null && voucher.get("compNo").getAsString().equals(form.get("qm.compNo"))) {
					mine.add(voucher);
				}
				Map<String, Object> m = BackendServer.result(true, null);
				m.put("items", mine);
				return m;
			}
		});
		server.endpoints.put("getWaterOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return order(server.user(form), form);
			}
		});
		server.endpoints.put("getWaterOrderDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("waterOrders", "orderNo", form.get("orderNo"));
				Map<String, Object> m = new HashMap<String, Object>();
				if (order == null) {
					m.put("watersuph", new JsonArray());
					return m;
				}
				JsonObject watersup = order.deepCopy();
				watersup.remove("history");
				watersup.add("sid", order.get("orderNo"));
				if (!watersup.has("evaluateComment")) {
					watersup.add("evaluateComment", JsonNull.INSTANCE);
					watersup.addProperty("evaluateLevel", 0);
				}
				m.put("watersup", watersup);
				m.put("watersuph", order.getAsJsonArray("history"));
				m.put("watersupPrdItem", server.find("waterItems", "sid", order.get("siNo").getAsString()));
				return m;
			}
		});
		server.endpoints.put("getCompanyMsg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject brand = server.find("waterItems", "sid", form.get("siNo"));
				JsonObject user = server.find("users", "sid", form.get("consumer"));
				Map<String, Object> m = new HashMap<String, Object>();
				if (brand != null) {
					JsonObject company = server.find("companies", "compBcNo", brand.get("compNo").getAsString());
					m.put("compName", company.get("compBcName").getAsString());
					m.put("hotLine", company.get("hotLine").getAsString());
				}
				m.put("consumerPhone", user == null ? null : user.get("tel1").getAsString());
				return m;
			}
		});
		server.endpoints.put("cancelWaterOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.order("waterOrders", form.get("orderNo"), user);
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				String status = order.get("currentStatus").getAsString();
				if ("1".equals(status)) {
					order.addProperty("canceled", "1");
					BackendServer.status(order, "4", "用户取消订单", user.get("userName").getAsString());
					return BackendServer.result(true, "订单已取消");
				}
				if ("1".equals(order.get("orderCate").getAsString()) && ("2".equals(status) || "3".equals(status))) {
					BackendServer.status(order, "5", "用户申请取消", user.get("userName").getAsString());
					return BackendServer.result(true, "已申请取消，等待商家处理");
				}
				return BackendServer.result(false, "该订单不能取消");
			}
		});
		server.endpoints.put("WaterOrderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.order("waterOrders", form.get("orderNo"), server.user(form));
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				if (!"4".equals(order.get("currentStatus").getAsString()) || !"0".equals(order.get("canceled").getAsString())
						|| order.has("evaluateComment")) {
					return BackendServer.result(false, "该订单不能评价");
				}
				order.addProperty("evaluateLevel", Integer.parseInt(form.get("evaluateLevel")));
				order.addProperty("evaluateComment", form.get("evaluateComment"));
				order.addProperty("updatedDt", BackendServer.now());
				return BackendServer.result(true, "评价成功");
			}
		});
		server.endpoints.put("WaterOrderPayByQuan", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.order("waterOrders", form.get("orderNo"), user);
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				if (!"1".equals(order.get("orderCate").getAsString()) || !"1".equals(order.get("currentStatus").getAsString())) {
					return BackendServer.result(false, "该订单不能用水券支付");
				}
				JsonObject voucher = voucher(user, order.get("siNo").getAsString());
				int have = voucher == null ? 0 : voucher.get("quantity").getAsInt();
				int need = order.get("quantity").getAsInt();
				if (have < need) {
					return BackendServer.result(false, "水券不足，剩余水券" + have + "张");
				}
				voucher.addProperty("quantity", have - need);
				BackendServer.status(order, "2", "水券支付" + need + "张", user.get("userName").getAsString());
				return BackendServer.result(true, "支付成功");
			}
		});
	}

	/** The user's vouchers of a brand, or null. */
	private JsonObject voucher(JsonObject user, String wpiNo) {
		for (JsonElement e : server.list("vouchers")) {
			JsonObject v = e.getAsJsonObject();
			if (v.get("userNo").equals(user.get("sid")) && v.get("wpiNo").getAsString().equals(wpiNo)) {
				return v;
			}
		}
		return null;
	}

	/** Makes a delivery order (orderCate 1) or a voucher purchase (orderCate 2) from the posted watersup. */
	private Object order(JsonObject user, BackendServer.Form form) {
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		JsonObject watersup = JsonParser.parseString(form.get("watersup")).getAsJsonObject();
		JsonObject brand = server.find("waterItems", "sid", watersup.get("siNo").getAsString());
		if (brand == null) {
			return BackendServer.result(false, "请选择品种");
		}
		int quantity = watersup.get("quantity").getAsInt();
		if (quantity <= 0) {
			return BackendServer.result(false, "请填写正确的数量");
		}
		String cate = watersup.get("orderCate").getAsString();
		JsonObject house = null;
		double price;
		String villageNo;
		if ("1".equals(cate)) {
			villageNo = form.get("villageNo");
			for (JsonObject h : server.housesOf(user)) {
				if (h.get("houseNo").getAsString().equals(watersup.get("houseNo").getAsString())
						&& h.get("villageNo").getAsString().equals(villageNo)) {
					house = h;
				}
			}
			if (house == null) {
				return BackendServer.result(false, "您在该小区无此房产");
			}
			price = brand.get("unitPrice").getAsDouble();
		} else {
			if (!"1".equals(brand.get("wholesaleEnabled").getAsString())) {
				return BackendServer.result(false, "该品种不能购买水券");
			}
			villageNo = server.villages.get(form.get("jsessionid"));
			price = brand.get("wholesalePrice").getAsDouble();
		}
		JsonObject order = server.newOrder("waterOrders", "B07", cate, user, villageNo);
		order.add("compNo", brand.get("compNo"));
		order.add("siNo", brand.get("sid"));
		order.addProperty("houseNo", house == null ? null : house.get("houseNo").getAsString());
		order.addProperty("houseAddr", house == null ? "" : house.get("houseAddr").getAsString());
		order.addProperty("appointmentDt", "1".equals(cate) ? watersup.get("appointmentDt").getAsString() : "");
		order.addProperty("quantity", quantity);
		order.addProperty("price", price);
		order.addProperty("totalCost", quantity * price);
		order.add("createdBy", user.get("userName"));
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}
}
