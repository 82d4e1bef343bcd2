package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the group-buy shop: products in categories with
 * their packets (suppliers) and reviews, each user's cart, couriers and their postage, and shop orders (welfOrders, B09).
 */
class ShopApi {
	private final BackendServer server;

	ShopApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("welfareSociety", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray found = new JsonArray();
				for (JsonElement e : server.list("products")) {
					JsonObject p = e.getAsJsonObject();
					if (matches(p, "status", form.get("qm.status")) && matches(p, "selected", form.get("qm.selected"))
							&& matches(p, "keyword1", form.get("qm.keyword1"))) {
						found.add(sale(p, p.get("quantity").getAsInt()));
					}
				}
				return BackendServer.envelope(BackendServer.page(found, form));
			}
		});
		server.endpoints.put("getKey", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray keys = new JsonArray();
				JsonObject groups = server.data.getAsJsonObject("productKeywords");
				if (groups.has(form.get("keyword"))) {
					for (JsonElement k : groups.getAsJsonArray(form.get("keyword"))) {
						JsonObject key = new JsonObject();
						key.add("keyword1", k);
						keys.add(key);
					}
				}
				return keys;
			}
		});
		server.endpoints.put("productMsg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject p = server.find("products", "sid", form.get("qm.gbsNo"));
				JsonArray items = new JsonArray();
				if (p != null) {
					items.add(sale(p, p.get("quantity").getAsInt()));
				}
				Map<String, Object> m = BackendServer.envelope(items);
				m.put("success", p != null);
				return m;
			}
		});
		server.endpoints.put("welforderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return BackendServer.envelope(BackendServer.page(reviews(form.get("gbiNo")), form));
			}
		});
		server.endpoints.put("addShoppingCar", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return addToCart(server.user(form), form.get("gbsNo"), form.get("packetNo"), Integer.parseInt(form.get("quantity")));
			}
		});
		server.endpoints.put("myShoppingCar", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return cart(server.user(form));
			}
		});
		server.endpoints.put("delShopping", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					return BackendServer.result(false, "请先登录");
				}
				for (Iterator<JsonElement> it = server.list("carts").iterator(); it.hasNext();) {
					JsonObject line = it.next().getAsJsonObject();
					if (mine(line, user) && line.get("gbsNo").getAsString().equals(form.get("gbsNo"))
							&& line.get("packetNo").getAsString().equals(form.get("packetNo"))) {
						it.remove();
						return BackendServer.result(true, "已删除");
					}
				}
				return BackendServer.result(false, "购物车中没有该商品");
			}
		});
		server.endpoints.put("clearShoppingCar", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					return BackendServer.result(false, "请先登录");
				}
				for (Iterator<JsonElement> it = server.list("carts").iterator(); it.hasNext();) {
					if (mine(it.next().getAsJsonObject(), user)) {
						it.remove();
					}
				}
				return BackendServer.result(true, "购物车已清空");
			}
		});
		server.endpoints.put("getDeliveryList", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject packet = server.find("productPackets", "packetNo", form.get("packetNo"));
				JsonArray companies = new JsonArray();
				if (packet != null) {
					for (JsonElement dc : packet.getAsJsonArray("deliveries")) {
						companies.add(server.find("deliveryCompanies", "dcNo", dc.getAsString()));
					}
				}
				Map<String, Object> m = BackendServer.envelope(companies);
				m.put("success", packet != null);
				return m;
			}
		});
		server.endpoints.put("getDeliveryMoney", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject company = server.find("deliveryCompanies", "deliveryName", form.get("deliveryName"));
				JsonObject packet = server.find("productPackets", "packetNo", form.get("packetNo"));
				BigDecimal postage = company == null || !delivers(packet, company) ? null
						: postage(company, form.get("destinationCode"), Integer.parseInt(form.get("grossWeightS")));
				if (postage == null) {
					return BackendServer.result(false, "该快递不能送达");
				}
				return BackendServer.result(true, text(postage));
			}
		});
		server.endpoints.put("getWelfOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return placeOrder(server.user(form), JsonParser.parseString(form.get("groupbuyOrderM")).getAsJsonObject(),
						server.villages.get(form.get("jsessionid")));
			}
		});
		server.endpoints.put("getWelfSocietyDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("welfOrders", "orderNo", form.get("orderNo"));
				if (order == null) {
					return BackendServer.result(false, "没有该订单");
				}
				JsonObject shown = order.deepCopy();
				shown.addProperty("sid", Long.parseLong(order.get("orderNo").getAsString()));
				shown.add("groupbuyOrderH", order.get("history"));
				return shown;
			}
		});
		server.endpoints.put("cancleWelfSocietyOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("welfOrders", "orderNo", form.get("orderNo"));
				if (user == null || order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
					return BackendServer.result(false, "没有该订单");
				}
				if (!"1".equals(order.get("currentStatus").getAsString()) || !"0".equals(order.get("canceled").getAsString())) {
					return BackendServer.result(false, "该订单已付款或已关闭，不能取消");
				}
				order.addProperty("canceled", "1");
				BackendServer.status(order, "6", "用户取消订单", user.get("userName").getAsString());
				for (JsonObject goods : goodsOf(order)) {
					JsonObject p = server.find("products", "sid", goods.get("gbsNo").getAsString());
					p.addProperty("quantity", p.get("quantity").getAsInt() + goods.get("quantity").getAsInt());
				}
				return BackendServer.result(true, "订单已取消");
			}
		});
		server.endpoints.put("WelfOrderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("welfOrders", "orderNo", form.get("orderNo"));
				JsonObject goods = order == null || user == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())
						? null : goods(order, form.get("orderNoGd"));
				if (goods == null) {
					return BackendServer.result(false, "没有该商品");
				}
				if (!received(order) || !goods.get("evaluateComment").isJsonNull()) {
					return BackendServer.result(false, "该商品现在不能评价");
				}
				int level = Integer.parseInt(form.get("evaluateLevel"));
				String comment = form.get("evaluateComment");
				if (level < 1 || level > 5 || comment == null || comment.trim().isEmpty()) {
					return BackendServer.result(false, "请选择星级并填写评价");
				}
				goods.addProperty("evaluateLevel", level);
				goods.addProperty("evaluateComment", comment);
				goods.addProperty("updatedDt", BackendServer.now());
				return BackendServer.result(true, "评价成功");
			}
		});
		server.endpoints.put("BackWelforder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				for (JsonElement e : server.list("welfOrders")) {
					JsonObject order = e.getAsJsonObject();
					JsonObject goods = goods(order, form.get("orderNo"));
					if (goods == null) {
						continue;
					}
					if (user == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
						break;
					}
					if (!received(order) || !"0".equals(goods.get("complaintStatus").getAsString())) {
						return BackendServer.result(false, "该商品现在不能退换货");
					}
					JsonObject complaint = new JsonObject();
					complaint.addProperty("cateId", form.get("cateId"));
					complaint.addProperty("resultText", form.get("resultText"));
					complaint.addProperty("descText", form.get("descText"));
					for (String key : new String[] { "descImage1", "descImage2", "descImage3" }) {
						complaint.addProperty(key, form.get(key));
					}
					complaint.addProperty("createdDt", BackendServer.now());
					goods.add("complaint", complaint);
					goods.addProperty("complaintStatus", "1");
					return BackendServer.result(true, "0".equals(form.get("resultText")) ? "退货申请已提交" : "换货申请已提交");
				}
				return BackendServer.result(false, "没有该商品");
			}
		});
	}

	/** A filter of the list: an empty or missing value takes every product. */
	private static boolean matches(JsonObject product, String key, String value) {
		return value == null || value.isEmpty() || value.equals(product.get(key).getAsString());
	}

	/** A product as the app reads it, with its packet and supplier, its rating and number of reviews, and a quantity. */
	private JsonObject sale(JsonObject product, int quantity) {
		JsonObject sale = product.deepCopy();
		JsonObject packet = server.find("productPackets", "packetNo", product.get("packetNo").getAsString());
		sale.add("packetName", packet.get("packetName"));
		sale.add("supplierNo", packet.get("supplierNo"));
		sale.add("supplierName", packet.get("supplierName"));
		JsonArray reviews = reviews(product.get("gbiNo").getAsString());
		int sum = 0;
		for (JsonElement r : reviews) {
			sum += r.getAsJsonObject().get("evaluateLevel").getAsInt();
		}
		sale.addProperty("evaluateLevel", reviews.size() == 0 ? 0 : Math.round((float) sum / reviews.size()));
		sale.addProperty("comment", String.valueOf(reviews.size()));
		sale.addProperty("quantity", quantity);
		return sale;
	}

	/** The reviews of a product: the seeded ones, then the ratings of its ordered goods. */
	private JsonArray reviews(String gbiNo) {
		JsonArray reviews = new JsonArray();
		for (JsonElement e : server.list("productReviews")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("gbiNo").getAsString().equals(gbiNo)) {
				reviews.add(review(r, r.get("userNo").getAsString()));
			}
		}
		for (JsonElement e : server.list("welfOrders")) {
			for (JsonObject goods : goodsOf(e.getAsJsonObject())) {
				if (goods.get("gbiNo").getAsString().equals(gbiNo) && !goods.get("evaluateComment").isJsonNull()) {
					reviews.add(review(goods, e.getAsJsonObject().get("consumer").getAsString()));
				}
			}
		}
		return reviews;
	}

	private JsonObject review(JsonObject rated, String userNo) {
		JsonObject review = new JsonObject();
		review.add("evaluateLevel", rated.get("evaluateLevel"));
		review.add("evaluateComment", rated.get("evaluateComment"));
		review.add("updatedDt", rated.get("updatedDt"));
		review.add("nickName", server.find("users", "sid", userNo).get("nickName"));
		return review;
	}

	private static boolean mine(JsonObject line, JsonObject user) {
		return line.get("userNo").getAsString().equals(user.get("sid").getAsString());
	}

	private Map<String, Object> addToCart(JsonObject user, String gbsNo, String packetNo, int quantity) {
		JsonObject p = server.find("products", "sid", gbsNo);
		if (user == null || p == null || !"2".equals(p.get("status").getAsString())
				|| !p.get("packetNo").getAsString().equals(packetNo) || quantity < 1) {
			return BackendServer.result(false, "该商品不能加入购物车");
		}
		JsonObject line = null;
		for (JsonElement e : server.list("carts")) {
			if (mine(e.getAsJsonObject(), user) && e.getAsJsonObject().get("gbsNo").getAsString().equals(gbsNo)) {
				line = e.getAsJsonObject();
			}
		}
		int total = quantity + (line == null ? 0 : line.get("quantity").getAsInt());
		if (total > p.get("quantity").getAsInt()) {
			return BackendServer.result(false, "库存不足");
		}
		if (line == null) {
			line = new JsonObject();
			line.add("userNo", user.get("sid"));
			line.add("gbsNo", p.get("sid"));
			line.add("packetNo", p.get("packetNo"));
			server.list("carts").add(line);
		}
		line.addProperty("quantity", total);
		return BackendServer.result(true, "成功加入购物车");
	}

	/** The user's cart, one group per packet in the order the packets were first added. */
	private JsonArray cart(JsonObject user) {
		JsonArray groups = new JsonArray();
		if (user == null) {
			return groups;
		}
		for (JsonElement e : server.list("carts")) {
			JsonObject line = e.getAsJsonObject();
			if (!mine(line, user)) {
				continue;
			}
			JsonObject group = null;
			for (JsonElement g : groups) {
				if (g.getAsJsonObject().get("packetNo").equals(line.get("packetNo"))) {
					group = g.getAsJsonObject();
				}
			}
			if (group == null) {
				group = new JsonObject();
				group.add("packetNo", line.get("packetNo"));
				group.add("packetName", server.find("productPackets", "packetNo", line.get("packetNo").getAsString()).get("packetName"));
				group.add("groupbuyOrderGds", new JsonArray());
				groups.add(group);
			}
			JsonObject sale = sale(server.find("products", "sid", line.get("gbsNo").getAsString()), line.get("quantity").getAsInt());
			JsonObject goods = new JsonObject();
			goods.add("gbsNo", sale.get("sid"));
			goods.add("gbiNo", sale.get("gbiNo"));
			goods.add("supplierNo", sale.get("supplierNo"));
			goods.add("unitPrice", sale.get("unitPrice"));
			goods.add("quantity", line.get("quantity"));
			goods.add("groupbuySale", sale);
			group.getAsJsonArray("groupbuyOrderGds").add(goods);
		}
		return groups;
	}

	/** Whether the packet's goods are sent by the company. */
	private static boolean delivers(JsonObject packet, JsonObject company) {
		return packet != null && packet.getAsJsonArray("deliveries").contains(company.get("dcNo"));
	}

	/** Postage by the company's rule for the province: the first weight, then each further started kilogram; null where it doesn't deliver. */
	private BigDecimal postage(JsonObject company, String destination, int grams) {
		for (JsonElement e : server.list("postageRules")) {
			JsonObject rule = e.getAsJsonObject();
			if (rule.get("dcNo").equals(company.get("dcNo")) && rule.get("destinationCode").getAsString().equals(destination)) {
				BigDecimal cost = rule.get("firstCost").getAsBigDecimal();
				int over = grams - rule.get("firstWeight").getAsInt();
				if (over > 0) {
					cost = cost.add(rule.get("extraCost").getAsBigDecimal().multiply(new BigDecimal((over + 999) / 1000)));
				}
				return cost;
			}
		}
		return null;
	}

	private static String text(BigDecimal money) {
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * A new order from the posted groupbuyOrderM: the goods, prices and postage are taken from what the server holds
	 * (address category 1 ships free, 2 by the chosen company's rule), stock is taken and the goods leave the cart.
	 */
	private Map<String, Object> placeOrder(JsonObject user, JsonObject posted, String villageNo) {
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		JsonObject address = server.find("addresses", "sid", posted.get("userDeliveryNo").getAsString());
		if (address == null || !address.get("userNo").getAsString().equals(user.get("sid").getAsString())) {
			return BackendServer.result(false, "请选择收货地址");
		}
		String cate = address.get("addrCate").getAsString();
		int orderNoGd = 0;
		for (JsonElement e : server.list("welfOrders")) {
			for (JsonObject goods : goodsOf(e.getAsJsonObject())) {
				orderNoGd = Math.max(orderNoGd, goods.get("orderNoGd").getAsInt());
			}
		}
		JsonArray packets = new JsonArray();
		List<JsonObject[]> taken = new ArrayList<JsonObject[]>();
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement d : posted.getAsJsonArray("groupbuyOrderDs")) {
			JsonObject pd = d.getAsJsonObject();
			JsonObject packet = server.find("productPackets", "packetNo", pd.get("packetNo").getAsString());
			JsonObject company = null;
			if ("2".equals(cate)) {
				company = pd.has("deliveryCompanyNo") ? server.find("deliveryCompanies", "dcNo", pd.get("deliveryCompanyNo").getAsString()) : null;
				if (company == null || !delivers(packet, company)) {
					return BackendServer.result(false, "请选择物流公司");
				}
			}
			JsonArray goodsList = new JsonArray();
			BigDecimal itemCostSum = BigDecimal.ZERO;
			int grams = 0;
			for (JsonElement g : pd.getAsJsonArray("groupbuyOrderGds")) {
				JsonObject pg = g.getAsJsonObject();
				JsonObject p = server.find("products", "sid", pg.get("gbsNo").getAsString());
				int quantity = pg.get("quantity").getAsInt();
				if (p == null || !"2".equals(p.get("status").getAsString()) || !p.get("packetNo").equals(packet.get("packetNo"))) {
					return BackendServer.result(false, "商品已下架");
				}
				if (quantity < 1 || quantity > p.get("quantity").getAsInt()) {
					return BackendServer.result(false, p.get("itemName").getAsString() + "库存不足");
				}
				BigDecimal itemCost = p.get("activityPrice").getAsBigDecimal().multiply(new BigDecimal(quantity));
				itemCostSum = itemCostSum.add(itemCost);
				grams += quantity * p.get("grossWeight").getAsInt();
				JsonObject goods = new JsonObject();
				goods.addProperty("orderNoD", packets.size() + 1);
				goods.addProperty("orderNoGd", ++orderNoGd);
				goods.add("gbiNo", p.get("gbiNo"));
				goods.add("gbsNo", p.get("sid"));
				goods.add("supplierNo", packet.get("supplierNo"));
				goods.add("unitPrice", p.get("unitPrice"));
				goods.addProperty("quantity", quantity);
				goods.addProperty("itemCost", itemCost);
				goods.addProperty("complaintStatus", "0");
				goods.addProperty("evaluateLevel", 0);
				goods.addProperty("evaluateComment", (String) null);
				goods.addProperty("createdDt", BackendServer.now());
				goods.add("groupbuySale", sale(p, quantity));
				goodsList.add(goods);
				taken.add(new JsonObject[] { p, goods });
			}
			BigDecimal deliveryCost = BigDecimal.ZERO;
			if (company != null) {
				deliveryCost = postage(company, address.get("addr1Code").getAsString(), grams);
				if (deliveryCost == null) {
					return BackendServer.result(false, company.get("deliveryName").getAsString() + "不能送达该地址");
				}
			}
			JsonObject group = new JsonObject();
			group.addProperty("orderNoD", packets.size() + 1);
			group.add("packetNo", packet.get("packetNo"));
			group.add("packetName", packet.get("packetName"));
			group.add("deliveryCompanyNo", company == null ? null : company.get("dcNo"));
			group.addProperty("deliveryName", company == null ? "社区配送" : company.get("deliveryName").getAsString());
			group.addProperty("deliveryOrder", (String) null);
			group.addProperty("itemCostSum", itemCostSum);
			group.addProperty("deliveryCost", deliveryCost);
			group.addProperty("groupCost", itemCostSum.add(deliveryCost));
			group.addProperty("comment", "");
			group.add("groupbuyOrderGds", goodsList);
			packets.add(group);
			total = total.add(itemCostSum).add(deliveryCost);
		}
		if (packets.size() == 0) {
			return BackendServer.result(false, "请选择商品");
		}
		JsonObject order = server.newOrder("welfOrders", "B09", cate, user, villageNo);
		long orderNo = Long.parseLong(order.get("orderNo").getAsString());
		for (JsonElement group : packets) {
			group.getAsJsonObject().addProperty("orderNo", orderNo);
		}
		for (JsonObject[] pair : taken) {
			pair[1].addProperty("orderNo", orderNo);
			pair[0].addProperty("quantity", pair[0].get("quantity").getAsInt() - pair[1].get("quantity").getAsInt());
			for (Iterator<JsonElement> it = server.list("carts").iterator(); it.hasNext();) {
				JsonObject line = it.next().getAsJsonObject();
				if (mine(line, user) && line.get("gbsNo").equals(pair[0].get("sid"))) {
					it.remove();
				}
			}
		}
		order.addProperty("houseAddr", address.get("addr1Name").getAsString() + address.get("addr2Name").getAsString()
				+ address.get("addr3Name").getAsString() + address.get("addr4Name").getAsString() + address.get("addr5Text").getAsString());
		JsonObject supplier = server.find("productPackets", "packetNo", packets.get(0).getAsJsonObject().get("packetNo").getAsString());
		order.add("compNo", supplier.get("supplierNo"));
		order.add("compName", supplier.get("supplierName"));
		order.add("userDeliveryNo", address.get("sid"));
		order.add("userDelivery", address.deepCopy());
		order.addProperty("totalCost", text(total));
		order.addProperty("comment", posted.has("comment") ? posted.get("comment").getAsString() : "");
		order.add("groupbuyOrderDs", packets);
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	/** Every ordered goods line of an order. */
	private static List<JsonObject> goodsOf(JsonObject order) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement d : order.getAsJsonArray("groupbuyOrderDs")) {
			for (JsonElement g : d.getAsJsonObject().getAsJsonArray("groupbuyOrderGds")) {
				all.add(g.getAsJsonObject());
			}
		}
		return all;
	}

	private static JsonObject goods(JsonObject order, String orderNoGd) {
		for (JsonObject goods : goodsOf(order)) {
			if (goods.get("orderNoGd").getAsString().equals(orderNoGd)) {
				return goods;
			}
		}
		return null;
	}

	/** Received (status 6) and not cancelled: the goods can be rated and returned. */
	private static boolean received(JsonObject order) {
		return "6".equals(order.get("currentStatus").getAsString()) && "0".equals(order.get("canceled").getAsString());
	}
}
