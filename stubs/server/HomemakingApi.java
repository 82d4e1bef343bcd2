package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): homemaking: hourly workers, nannies and escorts, and their orders.
 * Service items are seeded under "homemakingItems"; orders live in "hourOrders" (B03) and "nannyOrders" (B04/B05).
 */
class HomemakingApi {
	private final BackendServer server;

	HomemakingApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getHourWorkServiceItem", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject company = server.find("companies", "serviceNo", form.get("serviceNo"));
				return BackendServer.envelope(BackendServer.page(items(company, null), form));
			}
		});
		server.endpoints.put("getNannyServiceItem", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject company = server.find("companies", "compBcNo", form.get("compNo"));
				if (company == null || !company.get("cateNo").getAsString().equals(form.get("cateNo"))
						|| !serves(company, form.get("villageNo"))) {
					return new JsonArray();
				}
				return items(company, form.get("villageNo"));
			}
		});
		server.endpoints.put("getHourWorkerOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return bookHourly(form);
			}
		});
		server.endpoints.put("getHourWorkerOrderDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("hourOrders", "orderNo", form.get("orderNo"));
				JsonObject hourly = detail(order);
				hourly.addProperty("version", order.get("version").getAsString());
				hourly.addProperty("evaluateLevel", order.get("evaluateLevel").getAsInt());
				JsonObject reply = new JsonObject();
				reply.add("cominf", cominf(order));
				reply.add("hourly", hourly);
				reply.add("hourlyBills", order.get("bills"));
				reply.add("hourlyHs", order.get("history"));
				return reply;
			}
		});
		server.endpoints.put("cancleHourWorkOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return cancel("hourOrders", form, "1", "2", "4");
			}
		});
		server.endpoints.put("getHourWorkOrderBillService", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("hourOrders", "orderNo", form.get("orderNo"));
				JsonObject company = server.find("companies", "compBcNo", order.get("compNo").getAsString());
				JsonArray choices = new JsonArray();
				for (JsonElement e : items(company, null)) {
					JsonObject item = e.getAsJsonObject();
					JsonObject choice = bill(order, item);
					for (JsonElement b : order.getAsJsonArray("bills")) {
						if (b.getAsJsonObject().get("siNo").getAsInt() == item.get("sid").getAsInt()) {
							choice = b.getAsJsonObject().deepCopy();
							choice.addProperty("flag", 1);
						}
					}
					choices.add(choice);
				}
				return choices;
			}
		});
		server.endpoints.put("putHourWorkOrderBill", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return putBill(form);
			}
		});
		server.endpoints.put("HourWorkOrderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					return BackendServer.result(false, "请先登录");
				}
				JsonObject order = server.find("hourOrders", "orderNo", form.get("hourly.sid"));
				if (order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
					return BackendServer.result(false, "订单不存在");
				}
				return evaluate(order, "4", form.get("hourly.version"), form.get("hourly.evaluateLevel"),
						form.get("hourly.evaluateComment"));
			}
		});
		server.endpoints.put("getNannyOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return bookNanny(form);
			}
		});
		server.endpoints.put("getNannyDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("nannyOrders", "orderNo", form.get("orderNo"));
				JsonObject servant = detail(order);
				servant.add("version", order.get("version"));
				servant.addProperty("evaluateLevel", order.get("evaluateLevel").getAsString());
				servant.add("orderCate", order.get("orderCate"));
				servant.add("overnight", order.get("overnight"));
				JsonObject item = server.find("homemakingItems", "sid", order.get("itemNo").getAsString());
				JsonObject bpmitem = new JsonObject();
				bpmitem.add("itemName", item.get("itemName"));
				bpmitem.add("unitPriceBottom", item.get("unitPriceBottom"));
				bpmitem.add("unitPriceTop", item.get("unitPriceTop"));
				JsonObject reply = new JsonObject();
				reply.add("cominf", cominf(order));
				reply.add("servant", servant);
				reply.add("servantBills", order.get("bills"));
				reply.add("servantHs", order.get("history"));
				reply.add("bpmitem", bpmitem);
				return reply;
			}
		});
		server.endpoints.put("cancleNannyOrEscortOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				Map<String, Object> reply = cancel("nannyOrders", form, "1", "4", "6");
				// the app shows errorMsg and message together
				reply.put("errorMsg", "");
				return reply;
			}
		});
		server.endpoints.put("NannydownOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.order("nannyOrders", form.get("orderNo"), user);
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				if (!order.get("version").getAsString().equals(form.get("Version"))) {
					return BackendServer.result(false, "订单已变更，请刷新后再试");
				}
				if (!"4".equals(order.get("currentStatus").getAsString())) {
					return BackendServer.result(false, "订单当前状态不能线下付款");
				}
				BackendServer.status(order, "5", "线下付款", user.get("userName").getAsString());
				order.addProperty("version", order.get("version").getAsInt() + 1);
				return BackendServer.result(true, "已选择线下付款，请等待商家确认");
			}
		});
		server.endpoints.put("NannyOrEscortOrderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("nannyOrders", "orderNo", form.get("servant.sid"));
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				return evaluate(order, "6", form.get("servant.version"), form.get("servant.evaluateLevel"),
						form.get("servant.evaluateComment"));
			}
		});
	}

	/** The seeded service items of a company, each with its company and (when asked for one) community. */
	private JsonArray items(JsonObject company, String villageNo) {
		JsonArray items = new JsonArray();
		for (JsonElement e : server.list("homemakingItems")) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			if (company != null && item.get("compNo").getAsInt() == company.get("compBcNo").getAsInt()) {
				if (villageNo != null) {
					item.addProperty("villageNo", Integer.parseInt(villageNo));
				}
				items.add(item);
			}
		}
		return items;
	}

	private static boolean serves(JsonObject company, String villageNo) {
		return company.getAsJsonArray("villages").toString().contains("\"" + villageNo + "\"");
	}

	/** The user's house of that number, or null. */
	private JsonObject house(JsonObject user, String houseNo) {
		for (JsonObject house : server.housesOf(user)) {
			if (house.get("houseNo").getAsString().equals(houseNo)) {
				return house;
			}
		}
		return null;
	}

	private Object bookHourly(BackendServer.Form form) {
		JsonObject user = server.user(form);
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		JsonObject json = JsonParser.parseString(form.get("jsonStr")).getAsJsonObject();
		JsonObject hourly = json.getAsJsonObject("hourly");
		JsonObject company = server.find("companies", "compBcNo", hourly.get("compNo").getAsString());
		JsonObject house = house(user, hourly.get("houseNo").getAsString());
		if (company == null || !"B03".equals(company.get("cateNo").getAsString())) {
			return BackendServer.result(false, "服务公司不存在");
		}
		if (house == null || !serves(company, house.get("villageNo").getAsString())) {
			return BackendServer.result(false, "请选择您在本小区的房屋");
		}
		String appointmentDt = form.get("appointmentDt");
		String slot = appointmentDt.substring(0, 22);
		int hour = Integer.parseInt(appointmentDt.substring(11, 13));
		if (appointmentDt.substring(0, 10).compareTo(BackendServer.now().substring(0, 10)) < 0) {
			return BackendServer.result(false, "请选择今天以后的日期");
		}
		if (CommonApi.booked(server, company.get("compBcNo").getAsString(), slot) >= company.getAsJsonArray("maxOrder").get(hour).getAsInt()) {
			return BackendServer.result(false, "该时段已约满，请选择其他时段");
		}
		JsonArray bills = new JsonArray();
		for (JsonElement e : json.getAsJsonArray("hourlyBills")) {
			JsonObject item = server.find("homemakingItems", "sid", e.getAsJsonObject().get("siNo").getAsString());
			if (item == null || item.get("compNo").getAsInt() != company.get("compBcNo").getAsInt()) {
				return BackendServer.result(false, "服务项目不存在");
			}
			bills.add(item);
		}
		if (bills.size() == 0) {
			return BackendServer.result(false, "请选择服务项目");
		}
		JsonObject order = server.newOrder("hourOrders", "B03", "1", user, house.get("villageNo").getAsString());
		book(order, company, house, appointmentDt);
		for (JsonElement item : bills) {
			order.getAsJsonArray("bills").add(bill(order, item.getAsJsonObject()));
		}
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	private Object bookNanny(BackendServer.Form form) {
		JsonObject user = server.user(form);
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		JsonObject company = server.find("companies", "compBcNo", form.get("servant.compNo"));
		JsonObject house = house(user, form.get("servant.houseNo"));
		if (company == null || !company.get("cateNo").getAsString().matches("B04|B05")) {
			return BackendServer.result(false, "服务公司不存在");
		}
		if (house == null || !serves(company, house.get("villageNo").getAsString())) {
			return BackendServer.result(false, "请选择您在本小区的房屋");
		}
		if (form.get("appointmentDt").compareTo(BackendServer.now().substring(0, 10)) < 0) {
			return BackendServer.result(false, "请选择当前日期之后的日期");
		}
		// a nanny company offers one kind of service; an escort company 陪护 (orderCate 2) and 月嫂 (3)
		String cate = form.get("servant.orderCate");
		String wanted = "B04".equals(company.get("cateNo").getAsString()) ? null : "2".equals(cate) ? "陪护" : "3".equals(cate) ? "月嫂" : "";
		JsonObject item = null;
		for (JsonElement e : items(company, null)) {
			if (wanted == null || wanted.equals(e.getAsJsonObject().get("itemName").getAsString())) {
				item = e.getAsJsonObject();
				break;
			}
		}
		if (item == null) {
			return BackendServer.result(false, "请选择服务项目");
		}
		JsonObject order = server.newOrder("nannyOrders", company.get("cateNo").getAsString(), cate, user,
				house.get("villageNo").getAsString());
		book(order, company, house, form.get("appointmentDt"));
		order.add("itemNo", item.get("sid"));
		order.addProperty("overnight", "3".equals(cate) ? "1" : form.get("servant.overnight"));
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	/** The fields every homemaking order has besides newOrder's. */
	private static void book(JsonObject order, JsonObject company, JsonObject house, String appointmentDt) {
		order.add("compNo", company.get("compBcNo"));
		order.add("houseNo", house.get("houseNo"));
		order.add("houseAddr", house.get("houseAddr"));
		order.addProperty("appointmentDt", appointmentDt);
		order.addProperty("totalCost", 0);
		order.addProperty("evaluateLevel", 0);
		order.add("evaluateComment", null);
		order.addProperty("version", 0);
		order.add("bills", new JsonArray());
	}

	/** A bill line of an hourly order for a service item, with no time yet. */
	private static JsonObject bill(JsonObject order, JsonObject item) {
		JsonObject bill = new JsonObject();
		bill.addProperty("orderNo", order.get("orderNo").getAsString());
		bill.add("siNo", item.get("sid"));
		bill.add("itemName", item.get("itemName"));
		bill.add("unitPrice", item.get("unitPrice"));
		bill.addProperty("quantityHour", 0);
		bill.addProperty("quantityMinute", 0);
		bill.addProperty("subtotalCost", 0.0);
		return bill;
	}

	/** The order fields both detail replies share. */
	private JsonObject detail(JsonObject order) {
		JsonObject company = server.find("companies", "compBcNo", order.get("compNo").getAsString());
		JsonObject d = new JsonObject();
		d.addProperty("sid", Long.parseLong(order.get("orderNo").getAsString()));
		d.add("cateId", order.get("cateId"));
		d.add("compNo", order.get("compNo"));
		d.add("compName", company.get("compBcName"));
		d.add("consumer", order.get("consumer"));
		d.add("createdBy", server.find("users", "sid", order.get("consumer").getAsString()).get("userName"));
		d.add("houseNo", order.get("houseNo"));
		d.add("houseAddr", order.get("houseAddr"));
		d.add("villageNo", order.get("villageNo"));
		d.add("appointmentDt", order.get("appointmentDt"));
		d.add("currentStatus", order.get("currentStatus"));
		d.add("canceled", order.get("canceled"));
		d.add("createDt", order.get("createdDt"));
		d.add("totalCost", order.get("totalCost"));
		d.add("evaluateComment", order.get("evaluateComment"));
		return d;
	}

	private JsonObject cominf(JsonObject order) {
		JsonObject company = server.find("companies", "compBcNo", order.get("compNo").getAsString());
		JsonObject cominf = new JsonObject();
		cominf.add("compName", company.get("compBcName"));
		cominf.add("hotLine", company.get("hotLine"));
		cominf.add("consumerPhone", server.find("users", "sid", order.get("consumer").getAsString()).get("tel1"));
		return cominf;
	}

	/** The user cancels an order whose status lies between first and last; it is then closed. */
	private Map<String, Object> cancel(String list, BackendServer.Form form, String first, String last, String closed) {
		JsonObject user = server.user(form);
		JsonObject order = server.order(list, form.get("orderNo"), user);
		if (order == null) {
			return BackendServer.result(false, "订单不存在");
		}
		if (!order.get("version").getAsString().equals(form.get("Version"))) {
			return BackendServer.result(false, "订单已变更，请刷新后再试");
		}
		String status = order.get("currentStatus").getAsString();
		if (!"0".equals(order.get("canceled").getAsString()) || status.compareTo(first) < 0 || status.compareTo(last) > 0) {
			return BackendServer.result(false, "订单当前状态不能取消");
		}
		order.addProperty("canceled", "1");
		BackendServer.status(order, closed, "用户取消订单", user.get("userName").getAsString());
		order.addProperty("version", order.get("version").getAsInt() + 1);
		return BackendServer.result(true, "订单已取消");
	}

	/** The hours the user confirms for an accepted hourly order make its bill. */
	private Object putBill(BackendServer.Form form) {
		JsonObject user = server.user(form);
		JsonObject json = JsonParser.parseString(form.get("jsonStr")).getAsJsonObject();
		JsonObject hourly = json.getAsJsonObject("hourly");
		JsonObject order = server.order("hourOrders", hourly.get("sid").getAsString(), user);
		if (order == null) {
			return BackendServer.result(false, "订单不存在");
		}
		if (!order.get("version").getAsString().equals(hourly.get("version").getAsString())) {
			return BackendServer.result(false, "订单已变更，请刷新后再试");
		}
		if (!"2".equals(order.get("currentStatus").getAsString())) {
			return BackendServer.result(false, "订单当前状态不能出账单");
		}
		JsonArray bills = new JsonArray();
		double total = 0;
		for (JsonElement e : json.getAsJsonArray("hourlyBills")) {
			JsonObject line = e.getAsJsonObject();
			JsonObject item = server.find("homemakingItems", "sid", line.get("siNo").getAsString());
			if (item == null || item.get("compNo").getAsInt() != order.get("compNo").getAsInt()) {
				return BackendServer.result(false, "服务项目不存在");
			}
			JsonObject bill = bill(order, item);
			int h = line.get("quantityHour").getAsInt();
			int m = line.get("quantityMinute").getAsInt();
			double cost = Math.round((h + m / 60.0) * item.get("unitPrice").getAsDouble() * 100) / 100.0;
			bill.addProperty("quantityHour", h);
			bill.addProperty("quantityMinute", m);
			bill.addProperty("subtotalCost", cost);
			bills.add(bill);
			total += cost;
		}
		if (total == 0) {
			return BackendServer.result(false, "请选择服务时长");
		}
		order.add("bills", bills);
		order.addProperty("totalCost", Math.round(total * 100) / 100.0);
		BackendServer.status(order, "3", "已出账单", user.get("userName").getAsString());
		order.addProperty("version", order.get("version").getAsInt() + 1);
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	/** Rates a closed, not cancelled, not yet rated order. */
	private Object evaluate(JsonObject order, String closed, String version, String level, String comment) {
		if (!order.get("version").getAsString().equals(version)) {
			return BackendServer.result(false, "订单已变更，请刷新后再试");
		}
		if (!closed.equals(order.get("currentStatus").getAsString()) || !"0".equals(order.get("canceled").getAsString())
				|| !order.get("evaluateComment").isJsonNull()) {
			return BackendServer.result(false, "该订单不能评价");
		}
		if (level == null || !level.matches("[1-5]") || comment == null || comment.isEmpty()) {
			return BackendServer.result(false, "请选择星级并填写评价");
		}
		order.addProperty("evaluateLevel", Integer.parseInt(level));
		order.addProperty("evaluateComment", comment);
		order.addProperty("updatedDt", BackendServer.now());
		order.addProperty("version", order.get("version").getAsInt() + 1);
		return BackendServer.result(true, "评价成功");
	}
}
