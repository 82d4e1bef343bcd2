/*
 * Registers the endpoints that several services share, all reading and changing the server's
 * in-memory data. Company hours are computed on each call from the seeded maxOrder minus the open
 * bookings in the three service order lists.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): what several services share: the user's
 * houses and delivery addresses, regions, picture uploads, service companies with their hours and reviews, and the
 * payment charge handed to the billing SDK.
 */
class CommonApi {
	/** Order lists whose bookings take up a company's hours, and whose ratings are its reviews. */
	static final String[] SERVICE_ORDERS = { "hourOrders", "nannyOrders", "waterOrders" };
	private final BackendServer server;

	CommonApi(BackendServer server) {
		this.server = server;
	}

	/** Bookings of the company in the slot of an appointment ("yyyy-MM-dd HH:00-HH:00..."). */
	static int booked(BackendServer server, String compNo, String slot) {
		int n = 0;
		for (String list : SERVICE_ORDERS) {
			for (JsonElement e : server.list(list)) {
				JsonObject order = e.getAsJsonObject();
				if (order.get("compNo").getAsString().equals(compNo) && !"1".equals(order.get("canceled").getAsString())
						&& order.get("appointmentDt").getAsString().startsWith(slot)) {
					n++;
				}
			}
		}
		return n;
	}

	void register() {
		server.endpoints.put("getAddress", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray houses = new JsonArray();
				JsonObject user = server.find("users", "sid", form.get("userNo"));
				for (JsonObject house : server.housesOf(user)) {
					// type 1 (the publish forms): only the houses the user owns
					if (house.get("villageNo").getAsString().equals(form.get("villageNo"))
							&& (form.get("type") == null || form.get("type").equals(house.get("type").getAsString()))) {
						JsonObject row = new JsonObject();
						row.add("houseAddress", house.get("houseAddr"));
						row.add("houseNo", house.get("houseNo"));
						houses.add(row);
					}
				}
				return houses;
			}
		});
		server.endpoints.put("getMyAddress", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray mine = new JsonArray();
				for (JsonElement e : server.list("addresses")) {
					if (e.getAsJsonObject().get("userNo").getAsString().equals(form.get("qm.userNo"))) {
						mine.add(e);
					}
				}
				return BackendServer.envelope(mine);
			}
		});
		server.endpoints.put("sendpicture", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				if (server.user(form) == null || form.file("picture") == null) {
					return BackendServer.result(false, "上传失败");
				}
				return BackendServer.result(true, server.keepPicture(form.file("picture")));
			}
		});
		BackendServer.Endpoint regions = new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject tree = server.data.getAsJsonObject("regions");
				String owner = form.get("owner");
				return BackendServer.envelope(tree.has(owner) ? tree.getAsJsonArray(owner) : new JsonArray());
			}
		};
		server.endpoints.put("getProvince", regions);
		server.endpoints.put("getCity", regions);
		server.endpoints.put("getArea", regions);
		server.endpoints.put("getVillage", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray villages = new JsonArray();
				for (JsonElement e : server.list("communities")) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("addr3code").getAsString().equals(form.get("addr3code"))) {
						JsonObject row = new JsonObject();
						row.add("name", c.get("sid"));
						row.add("value", c.get("groupName"));
						villages.add(row);
					}
				}
				return villages;
			}
		});
		server.endpoints.put("getTimeWorker", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray companies = new JsonArray();
				for (JsonElement e : server.list("companies")) {
					JsonObject c = e.getAsJsonObject();
					if (c.get("cateNo").getAsString().equals(form.get("cateNo"))
							&& c.getAsJsonArray("villages").toString().contains("\"" + form.get("villageNo") + "\"")) {
						companies.add(c);
					}
				}
				return BackendServer.envelope(BackendServer.page(companies, form));
			}
		});
		server.endpoints.put("getServiceHour", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject company = server.find("companies", "compBcNo", form.get("compNo"));
				Map<String, Object> hours = new HashMap<String, Object>();
				for (int h = 0; h < 24; h++) {
					int free = company == null ? 0 : company.getAsJsonArray("maxOrder").get(h).getAsInt();
					String slot = form.get("appointmentDt") + " " + String.format("%02d:00-%02d:00", h, h + 1);
					// Worked number: a maxOrder[9] of 3 with one open booking in 09:00-10:00 of
					// that day gives maxOrder9 = 2; an unknown company gives 0 for all 24 hours.
					hours.put("maxOrder" + h, Math.max(free - booked(server, form.get("compNo"), slot), 0));
				}
				hours.put("serviceNo", form.get("serviceNo"));
				return hours;
			}
		});
		server.endpoints.put("orderEvalute", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				String list = "water".equals(form.get("Type")) ? "waterOrders"
						: "hourly".equals(form.get("Type")) ? "hourOrders" : "nannyOrders";
				JsonArray reviews = new JsonArray();
				for (JsonElement e : server.list(list)) {
					JsonObject order = e.getAsJsonObject();
					if (order.get("compNo").getAsString().equals(form.get("compNo"))
							&& order.has("evaluateComment") && !order.get("evaluateComment").isJsonNull()) {
						JsonObject review = new JsonObject();
						review.add("evaluateLevel", order.get("evaluateLevel"));
						review.add("evaluateComment", order.get("evaluateComment"));
						review.add("updatedDt", order.get("updatedDt"));
						review.add("nickName", server.find("users", "sid", order.get("consumer").getAsString()).get("nickName"));
						reviews.add(review);
					}
				}
				return BackendServer.envelope(BackendServer.page(reviews, form));
			}
		});
		server.endpoints.put("getPingCharge", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject charge = new JsonObject();
				charge.addProperty("id", "ch_" + form.get("orderNo"));
				charge.addProperty("object", "charge");
				charge.addProperty("channel", form.get("payType"));
				charge.addProperty("order_no", form.get("orderNo"));
				// Worked number: a price of 12.5 gives an amount of 1250; a missing price throws,
				// and the handler answers 500.
				charge.addProperty("amount", Math.round(Double.parseDouble(form.get("price")) * 100));
				charge.addProperty("subject", form.get("subject"));
				charge.addProperty("body", form.get("body"));
				charge.addProperty("paid", false);
				return charge;
			}
		});
	}
}
