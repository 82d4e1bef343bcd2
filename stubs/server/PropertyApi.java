/*
 * Registers handlers on the shared BackendServer endpoint map for community notices and votes,
 * property fee bills and repair orders, all working on the server's in-memory JSON lists. Notices
 * and votes are shown only to a user who belongs to the community named in the queueId. Each vote
 * keeps a map of ballots by user, which shown turns into percentages and per-user properties on a
 * copy. Bills are limited to the user's houses and returned with line totals rounded to cents.
 * Repair orders are created, cancelled and evaluated after checks on their stored fields. A
 * getHouseOrderDetail request whose cateId is not B01 is passed to a separately registered B02
 * endpoint if one exists.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer): property services: notices, votes, fee bills and repairs.
 */
class PropertyApi {
	private final BackendServer server;

	PropertyApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getNoticeContent", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return messages("notices", form);
			}
		});
		server.endpoints.put("getVoteContent", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return messages("votes", form);
			}
		});
		server.endpoints.put("getVoteDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject msg = server.find("notices", "id", form.get("msgId"));
				if (msg == null) {
					msg = server.find("votes", "id", form.get("msgId"));
				}
				JsonArray items = new JsonArray();
				if (msg != null && member(server.user(form), msg)) {
					items.add(shown(msg));
				}
				Map<String, Object> m = BackendServer.envelope(items);
				m.put("success", items.size() > 0);
				return m;
			}
		});
		server.endpoints.put("commitVote", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject vote = server.find("votes", "id", form.get("msgId"));
				if (vote == null) {
					return new JsonObject();
				}
				JsonObject voters = vote.getAsJsonObject("voters");
				if (member(user, vote) && !voters.has(user.get("sid").getAsString()) && validBallot(vote, form.get("options"))) {
					voters.addProperty(user.get("sid").getAsString(), form.get("options"));
				}
				return shown(vote);
			}
		});
		server.endpoints.put("getPropertyPay", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					Map<String, Object> m = BackendServer.envelope(new JsonArray());
					m.put("success", false);
					m.put("message", "请先登录");
					return m;
				}
				Set<String> houses = houseNos(user, server.villages.get(form.get("jsessionid")));
				JsonArray bills = new JsonArray();
				for (JsonElement e : server.list("bills")) {
					JsonObject bill = e.getAsJsonObject();
					if (houses.contains(bill.get("houseNo").getAsString())
							&& bill.get("billSettled").getAsString().equals(form.get("billSettled"))) {
						bills.add(header(bill));
					}
				}
				return BackendServer.envelope(BackendServer.page(bills, form));
			}
		});
		server.endpoints.put("getPayDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject bill = server.find("bills", "sid", form.get("sid"));
				if (user == null || bill == null || !houseNos(user, null).contains(bill.get("houseNo").getAsString())) {
					return BackendServer.result(false, "账单不存在");
				}
				JsonObject detail = new JsonObject();
				detail.add("feeBillM", header(bill));
				detail.add("feeBillD", lines(bill));
				return detail;
			}
		});
		server.endpoints.put("sendRepairMsg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return sendRepair(form);
			}
		});
		server.endpoints.put("getHouseOrderDetail", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				if (!"B01".equals(form.get("cateId"))) {
					BackendServer.Endpoint other = server.endpoints.get("getHouseOrderDetail.B02");
					return other != null ? other.answer(form) : BackendServer.result(false, "订单不存在");
				}
				JsonObject order = server.find("repairOrders", "orderNo", form.get("orderNo"));
				if (order == null) {
					return BackendServer.result(false, "订单不存在");
				}
				return repairDetail(order);
			}
		});
		server.endpoints.put("cancelRepairOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("repairOrders", "orderNo", form.get("orderNo"));
				if (user == null || order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
					return BackendServer.result(false, "订单不存在");
				}
				String status = order.get("currentStatus").getAsString();
				if (!"1".equals(order.get("orderCate").getAsString()) || !"0".equals(order.get("canceled").getAsString())
						|| !(status.equals("1") || status.equals("2"))) {
					return BackendServer.result(false, "订单已在处理中，不能取消");
				}
				order.addProperty("canceled", "1");
				BackendServer.status(order, "4", "用户取消订单", user.get("userName").getAsString());
				return BackendServer.result(true, "取消成功");
			}
		});
		server.endpoints.put("RepairOrderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("repairOrders", "orderNo", form.get("orderNo"));
				if (user == null || order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
					return BackendServer.result(false, "订单不存在");
				}
				if (!"4".equals(order.get("currentStatus").getAsString()) || !"0".equals(order.get("canceled").getAsString())
						|| (order.has("evaluateComment") && !order.get("evaluateComment").isJsonNull())) {
					return BackendServer.result(false, "该订单不能评价");
				}
				String level = form.get("evaluateLevel");
				String comment = form.get("evaluateComment");
				if (level == null || !level.matches("[1-5]") || comment == null || comment.trim().isEmpty()) {
					return BackendServer.result(false, "请选择星级并填写评价");
				}
				order.addProperty("evaluateLevel", Integer.parseInt(level));
				order.addProperty("evaluateComment", comment);
				order.addProperty("updatedDt", BackendServer.now());
				return BackendServer.result(true, "评价成功");
			}
		});
	}

	// ---- notices and votes: NoticeOrVoteMsg objects of a community (queueId "VLG-" + its sid) ----

	private Object messages(String list, BackendServer.Form form) {
		JsonObject user = server.user(form);
		JsonArray items = new JsonArray();
		for (JsonElement e : server.list(list)) {
			JsonObject msg = e.getAsJsonObject();
			if (msg.get("queueId").getAsString().equals(form.get("queueId"))
					&& msg.get("pubState").getAsString().equals(form.get("status"))) {
				items.add(shown(msg));
			}
		}
		boolean allowed = form.get("queueId") != null && member(user, form.get("queueId").replace("VLG-", ""));
		Map<String, Object> m = BackendServer.envelope(allowed ? BackendServer.page(items, form) : new JsonArray());
		m.put("success", allowed);
		return m;
	}

	private boolean member(JsonObject user, JsonObject msg) {
		return member(user, msg.get("queueId").getAsString().replace("VLG-", ""));
	}

	private boolean member(JsonObject user, String villageNo) {
		if (user == null) {
			return false;
		}
		for (JsonElement g : user.getAsJsonArray("groups")) {
			if (g.getAsJsonObject().get("sid").getAsString().equals(villageNo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A message as the app reads it; a vote's properties also carry who voted
	 * ("user.<sid>.voted") and each choice's share of the voters in percent ("$inc.choice<N>.total").
	 */
	private JsonObject shown(JsonObject msg) {
		JsonObject shown = msg.deepCopy();
		shown.remove("voters");
		if (!msg.has("voters")) {
			return shown;
		}
		JsonObject properties = shown.getAsJsonObject("properties");
		JsonObject voters = msg.getAsJsonObject("voters");
		String[] choices = properties.get("choiceId").getAsString().split(",");
		for (int i = 0; i < choices.length; i++) {
			int count = 0;
			for (Map.Entry<String, JsonElement> v : voters.entrySet()) {
				if (("," + v.getValue().getAsString()).contains("," + choices[i] + ",")) {
					count++;
				}
			}
			long percent = voters.size() == 0 ? 0 : Math.round(count * 100.0 / voters.size());
			properties.addProperty("$inc.choice" + (i + 1) + ".total", String.valueOf(percent));
		}
		for (Map.Entry<String, JsonElement> v : voters.entrySet()) {
			properties.addProperty("user." + v.getKey() + ".voted", v.getValue().getAsString());
		}
		return shown;
	}

	/** Options as the app sends them ("11,12,"): known choices, no repeats, one only for a single-choice vote. */
	private static boolean validBallot(JsonObject vote, String options) {
		if (options == null || !options.matches("(\\d+,)+")) {
			return false;
		}
		JsonObject properties = vote.getAsJsonObject("properties");
		String choices = "," + properties.get("choiceId").getAsString() + ",";
		Set<String> picked = new HashSet<String>();
		for (String o : options.split(",")) {
			if (!choices.contains("," + o + ",") || !picked.add(o)) {
				return false;
			}
		}
		return !"1".equals(properties.get("voteType").getAsString()) || picked.size() == 1;
	}

	// ---- property fee bills: each of one house, with fee lines {formuName, subtotalFee, compensationFactor} ----

	/** The houseNo of the houses the user owns or lives in (in one community, or all when null). */
	private Set<String> houseNos(JsonObject user, String villageNo) {
		Set<String> nos = new HashSet<String>();
		List<JsonObject> houses = server.housesOf(user);
		for (JsonObject house : houses) {
			if (villageNo == null || house.get("villageNo").getAsString().equals(villageNo)) {
				nos.add(house.get("houseNo").getAsString());
			}
		}
		return nos;
	}

	private static JsonArray lines(JsonObject bill) {
		JsonArray lines = new JsonArray();
		for (JsonElement e : bill.getAsJsonArray("fees")) {
			JsonObject line = e.getAsJsonObject().deepCopy();
			line.addProperty("subtotalFeeActual", cents(line.get("subtotalFee").getAsDouble() * line.get("compensationFactor").getAsDouble()));
			lines.add(line);
		}
		return lines;
	}

	/** The PropertyPayMsg shape: the bill with its house, owner and totals. */
	private JsonObject header(JsonObject bill) {
		JsonObject m = bill.deepCopy();
		m.remove("fees");
		double total = 0;
		for (JsonElement line : lines(bill)) {
			total += line.getAsJsonObject().get("subtotalFeeActual").getAsDouble();
		}
		m.addProperty("totalFee", cents(total));
		if (m.has("actualPayment")) {
			m.addProperty("givingChange", cents(m.get("actualPayment").getAsDouble() - total));
		}
		JsonObject house = server.find("houses", "houseNo", bill.get("houseNo").getAsString());
		m.add("houseAddr", house.get("houseAddr"));
		m.add("ownerName", house.get("ownerName"));
		m.add("ownerMobile", house.get("ownerMobile"));
		return m;
	}

	private static double cents(double v) {
		return Math.round(v * 100) / 100.0;
	}

	// ---- repairs (repairOrders, cateId B01; orderCate 1 in a home, 2 in a public area) ----

	private Object sendRepair(BackendServer.Form form) {
		JsonObject user = server.user(form);
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		String villageNo = server.villages.get(form.get("jsessionid"));
		String houseNo = form.get("bpmaintenance_param.houseNo");
		String orderCate = form.get("bpmaintenance_param.orderCate");
		String descText = form.get("bpmaintenance_param.descText");
		if (houseNo == null || !houseNos(user, villageNo).contains(houseNo)) {
			return BackendServer.result(false, "请选择本小区您的房屋");
		}
		if (!"1".equals(orderCate) && !"2".equals(orderCate)) {
			return BackendServer.result(false, "报修类型不正确");
		}
		if (descText == null || descText.trim().isEmpty()) {
			return BackendServer.result(false, "请填写报修描述");
		}
		String appointmentDt = null;
		if (orderCate.equals("1")) {
			appointmentDt = appointment(form.get("appointmentTime"));
			if (appointmentDt == null) {
				return BackendServer.result(false, "请选择正确的预约时间（日期和时间点，不早于现在）");
			}
		}
		JsonObject order = server.newOrder("repairOrders", "B01", orderCate, user, villageNo);
		order.addProperty("houseNo", Integer.parseInt(houseNo));
		order.add("houseAddr", server.find("houses", "houseNo", houseNo).get("houseAddr"));
		order.add("consumerMobile", user.get("tel1"));
		order.addProperty("appointmentDt", appointmentDt);
		order.addProperty("descText", descText);
		for (int i = 1; i <= 3; i++) {
			order.addProperty("descImage" + i, form.get("bpmaintenance_param.descImage" + i));
		}
		order.addProperty("evaluateLevel", 0);
		order.add("evaluateComment", null);
		order.add("bills", new JsonArray());
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	/** "yyyy/MM/dd HH:mm" not in the past, as "yyyy-MM-dd HH:mm:ss"; else null. */
	private static String appointment(String time) {
		if (time == null || !time.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}")) {
			return null;
		}
		SimpleDateFormat in = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		in.setLenient(false);
		try {
			Date date = in.parse(time);
			if (date.before(new Date())) {
				return null;
			}
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The RepairOrder shape: the order, its bill lines, its history and the user who reported it. */
	private JsonObject repairDetail(JsonObject order) {
		JsonObject detail = order.deepCopy();
		detail.remove("bills");
		detail.remove("history");
		detail.addProperty("sid", Long.parseLong(order.get("orderNo").getAsString()));
		JsonArray bills = new JsonArray();
		double total = 0;
		for (JsonElement e : order.getAsJsonArray("bills")) {
			JsonObject line = e.getAsJsonObject().deepCopy();
			double subtotal = cents(line.get("unitPrice").getAsDouble() * line.get("quantity").getAsDouble());
			line.addProperty("subtotalCost", subtotal);
			total += subtotal;
			bills.add(line);
		}
		detail.addProperty("totalCost", String.valueOf(cents(total)));
		JsonObject user = new JsonObject();
		user.add("userName", server.find("users", "sid", order.get("consumer").getAsString()).get("userName"));
		JsonObject reply = new JsonObject();
		reply.add("bpmMaintenance", detail);
		reply.add("bpmMaintenanceBills", bills);
		reply.add("bpmMaintenanceHs", order.get("history").deepCopy());
		reply.add("user", user);
		return reply;
	}
}
