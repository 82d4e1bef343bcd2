package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): houses: certifying a house, household members, listings and house orders.
 */
class HouseApi {
	/** The name fields of a house's building, unit and floor, level 1 to 3 (level 0 is its community). */
	private static final String[] LEVELS = { "villageNo", "buildingName", "unitName", "floorName" };
	/** Months of each row of the app's lease-term list (R.array.leaseterm), which is posted as the row index. */
	private static final int[] LEASE_MONTHS = { 1, 3, 6, 12, 24 };
	private static final String[] ESTATE_FIELDS = { "rent", "rentTerm", "salePrice", "descText", "descImage1", "descImage2", "descImage3" };
	private final BackendServer server;

	HouseApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getBan", placesEndpoint(1, "villageNo"));
		server.endpoints.put("getUnit", placesEndpoint(2, "buildingSid"));
		server.endpoints.put("getFloor", placesEndpoint(3, "unitSid"));
		server.endpoints.put("getRoom", placesEndpoint(4, "floorSid"));
		server.endpoints.put("authHouse", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return authHouse(server.user(form), server.find("houses", "houseNo", form.get("sid")));
			}
		});
		server.endpoints.put("authHouseNext", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return authHouseNext(server.user(form), server.find("houses", "houseNo", form.get("sid")), form.get("ownerName"));
			}
		});
		server.endpoints.put("getMyHourseHold", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonArray items = new JsonArray();
				for (JsonElement e : server.list("households")) {
					JsonObject h = e.getAsJsonObject();
					if (owns(user, h.get("houseNo").getAsString())) {
						JsonObject applicant = server.find("users", "sid", h.get("userNo").getAsString());
						JsonObject row = new JsonObject();
						row.add("uhNo", h.get("uhNo"));
						row.add("status", h.get("status"));
						row.add("houseAddr", server.find("houses", "houseNo", h.get("houseNo").getAsString()).get("houseAddr"));
						row.add("userName", applicant.get("userName"));
						row.add("userId", applicant.get("userId"));
						items.add(row);
					}
				}
				Map<String, Object> m = BackendServer.envelope(items);
				m.put("success", user != null);
				return m;
			}
		});
		server.endpoints.put("myHourseHoldPass", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return decide(server.user(form), server.find("households", "uhNo", form.get("uhNo")), 2);
			}
		});
		server.endpoints.put("myHourseHoldRefuse", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return decide(server.user(form), server.find("households", "uhNo", form.get("uhNo")), 4);
			}
		});
		server.endpoints.put("getHouseMsg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonArray found = new JsonArray();
				JsonArray listings = server.list("listings");
				for (int i = listings.size() - 1; i >= 0; i--) {
					JsonObject l = listings.get(i).getAsJsonObject();
					if (l.get("villageNo").getAsString().equals(form.get("villageNo"))
							&& l.get("orderCate").getAsString().equals(form.get("orderCate"))) {
						found.add(row(l));
					}
				}
				return BackendServer.envelope(BackendServer.page(found, form));
			}
		});
		server.endpoints.put("fangyuaninfo", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				// A listing taken down meanwhile is not found: the request fails, which the screen passes over.
				JsonObject listing = server.find("listings", "sid", form.get("orderNo"));
				JsonObject house = server.find("houses", "houseNo", listing.get("houseNo").getAsString()).deepCopy();
				for (Map.Entry<String, JsonElement> e : server.find("houseDetails", "houseNo", listing.get("houseNo").getAsString()).entrySet()) {
					house.add(e.getKey(), e.getValue());
				}
				house.add("sid", house.get("houseNo"));
				house.add("villageName", server.find("communities", "sid", house.get("villageNo").getAsString()).get("groupName"));
				JsonObject detail = new JsonObject();
				detail.add("estate", listing);
				detail.add("house", house);
				return detail;
			}
		});
		server.endpoints.put("sendLeaseMsg", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return publish(server.user(form), form);
			}
		});
		BackendServer.Endpoint detail = new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject order = server.find("houseOrders", "orderNo", form.get("orderNo"));
				JsonObject estate = order.deepCopy();
				estate.remove("history");
				estate.remove("bills");
				estate.add("sid", order.get("orderNo"));
				JsonObject reply = new JsonObject();
				reply.add("estate", estate);
				reply.add("estateBills", order.get("bills"));
				reply.add("estateHs", order.get("history"));
				return reply;
			}
		};
		server.endpoints.put("getHouseOrderDetail.B02", detail);
		// PropertyApi's getHouseOrderDetail hands B02 over to the entry above; without it, this answers B02 alone.
		if (!server.endpoints.containsKey("getHouseOrderDetail")) {
			server.endpoints.put("getHouseOrderDetail", detail);
		}
		server.endpoints.put("offOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("houseOrders", "orderNo", form.get("orderNo"));
				String refused = refusal(user, order, form.get("Version"), "1234", "当前状态不能下架");
				if (refused != null) {
					return BackendServer.result(false, refused);
				}
				change(order, "7", "房源已下架", user);
				server.list("listings").remove(server.find("listings", "sid", order.get("orderNo").getAsString()));
				return BackendServer.result(true, "房源已下架");
			}
		});
		server.endpoints.put("downOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				JsonObject order = server.find("houseOrders", "orderNo", form.get("orderNo"));
				String refused = refusal(user, order, form.get("Version"), "5", "当前状态不能线下付款");
				if (refused != null) {
					return BackendServer.result(false, refused);
				}
				change(order, "6", "选择线下付款", user);
				return BackendServer.result(true, "已选择线下付款，请等待确认");
			}
		});
	}

	// ---- the places of a community: buildings, units, floors and rooms, from its houses ----

	/** The sid of a house's place at a level: its parent's sid * 100 + the place's rank among its siblings; rooms are houses. */
	private int sid(JsonObject house, int level) {
		if (level == 0) {
			return house.get("villageNo").getAsInt();
		}
		if (level == 4) {
			return house.get("houseNo").getAsInt();
		}
		int parent = sid(house, level - 1);
		List<String> names = new ArrayList<String>();
		for (JsonElement e : server.list("houses")) {
			JsonObject h = e.getAsJsonObject();
			String name = h.get(LEVELS[level]).getAsString();
			if (sid(h, level - 1) == parent && !names.contains(name)) {
				names.add(name);
			}
		}
		return parent * 100 + names.indexOf(house.get(LEVELS[level]).getAsString()) + 1;
	}

	/** The places at a level under the parent sid, each once. */
	/** The endpoint listing the places of a level (1 buildings .. 4 rooms) under the posted parent. */
	private BackendServer.Endpoint placesEndpoint(final int level, final String parent) {
		return new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return BackendServer.envelope(BackendServer.page(places(level, form.get(parent)), form));
			}
		};
	}

	private JsonArray places(int level, String parent) {
		JsonArray items = new JsonArray();
		List<Integer> seen = new ArrayList<Integer>();
		for (JsonElement e : server.list("houses")) {
			JsonObject h = e.getAsJsonObject();
			int sid = sid(h, level);
			if (String.valueOf(sid(h, level - 1)).equals(parent) && !seen.contains(sid)) {
				seen.add(sid);
				JsonObject place = new JsonObject();
				place.addProperty("sid", sid);
				if (level == 1) {
					place.add("villageNo", h.get("villageNo"));
					place.add("buildingName", h.get("buildingName"));
				} else if (level == 2) {
					place.add("unitName", h.get("unitName"));
				} else if (level == 3) {
					place.addProperty("unitSid", sid(h, 2));
					place.add("floorName", h.get("floorName"));
				} else {
					place.add("doorName", h.get("doorName"));
				}
				items.add(place);
			}
		}
		return items;
	}

	// ---- certifying a house, and household members ----

	/** The AuthHouseReturnMsg: "1" a notice, "2" go on with the owner's given name, "3" refused. */
	private Object authHouse(JsonObject user, JsonObject house) {
		JsonObject reply = new JsonObject();
		if (user == null || house == null) {
			reply.addProperty("success", "3");
			reply.addProperty("message", user == null ? "请先登录" : "没有该门牌");
		} else if (held(user, house.get("houseNo").getAsInt()) != null) {
			reply.addProperty("success", "1");
			reply.addProperty("message", "您已认证该房产");
		} else if (application(user, house, "1") != null) {
			reply.addProperty("success", "1");
			reply.addProperty("message", "您的申请正在等待业主审核");
		} else {
			reply.addProperty("success", "2");
			reply.addProperty("message", house.get("ownerName").getAsString().substring(1));
		}
		return reply;
	}

	/** The owner's full name certifies the house: its owner gets it at once, anyone else applies to the owner. */
	private Object authHouseNext(JsonObject user, JsonObject house, String ownerName) {
		if (user == null || house == null) {
			return BackendServer.result(false, "认证失败");
		}
		if (!house.get("ownerName").getAsString().equals(ownerName)) {
			return BackendServer.result(false, "业主姓名不正确");
		}
		if (held(user, house.get("houseNo").getAsInt()) != null) {
			return BackendServer.result(false, "您已认证该房产");
		}
		if (house.get("ownerMobile").getAsString().equals(user.get("userId").getAsString())) {
			join(user, house, 1);
			return BackendServer.result(true, "认证成功");
		}
		JsonObject h = application(user, house, null);
		if (h == null) {
			h = new JsonObject();
			h.addProperty("uhNo", nextUhNo());
			h.add("houseNo", house.get("houseNo"));
			h.add("userNo", user.get("sid"));
			h.addProperty("createdDt", BackendServer.now());
			server.list("households").add(h);
		}
		h.addProperty("status", 1);
		return BackendServer.result(true, "已提交申请，请等待业主审核");
	}

	/** Pass (status 2: the applicant lives in the house) or refuse (status 4: no longer) one application. */
	private Object decide(JsonObject user, JsonObject h, int status) {
		if (h == null || !owns(user, h.get("houseNo").getAsString())) {
			return BackendServer.result(false, "无权审核该住户");
		}
		int now = h.get("status").getAsInt();
		if (status == 2 ? now != 1 && now != 4 : now != 1 && now != 2) {
			return BackendServer.result(false, status == 2 ? "该住户已通过" : "该住户已拒绝");
		}
		h.addProperty("status", status);
		JsonObject applicant = server.find("users", "sid", h.get("userNo").getAsString());
		JsonObject house = server.find("houses", "houseNo", h.get("houseNo").getAsString());
		if (status == 2) {
			join(applicant, house, 2);
			return BackendServer.result(true, "已通过");
		}
		JsonObject mine = held(applicant, house.get("houseNo").getAsInt());
		for (JsonElement g : applicant.getAsJsonArray("groups")) {
			JsonArray houses = g.getAsJsonObject().getAsJsonArray("houses");
			if (houses.remove(mine) && houses.size() == 0) {
				applicant.getAsJsonArray("groups").remove(g);
				break;
			}
		}
		return BackendServer.result(true, "已拒绝");
	}

	/** The user's entry {houseNo, type} of a house, or null. */
	private JsonObject held(JsonObject user, int houseNo) {
		for (JsonElement g : user.getAsJsonArray("groups")) {
			for (JsonElement h : g.getAsJsonObject().getAsJsonArray("houses")) {
				if (h.getAsJsonObject().get("houseNo").getAsInt() == houseNo) {
					return h.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private boolean owns(JsonObject user, String houseNo) {
		JsonObject h = user == null ? null : held(user, Integer.parseInt(houseNo));
		return h != null && h.get("type").getAsInt() == 1;
	}

	/** Adds the house to the user's communities with a role (1 owner, 2 household). */
	private void join(JsonObject user, JsonObject house, int type) {
		JsonObject group = null;
		for (JsonElement g : user.getAsJsonArray("groups")) {
			if (g.getAsJsonObject().get("sid").getAsString().equals(house.get("villageNo").getAsString())) {
				group = g.getAsJsonObject();
			}
		}
		if (group == null) {
			group = new JsonObject();
			group.add("sid", house.get("villageNo"));
			group.add("houses", new JsonArray());
			user.getAsJsonArray("groups").add(group);
		}
		JsonObject mine = new JsonObject();
		mine.add("houseNo", house.get("houseNo"));
		mine.addProperty("type", type);
		group.getAsJsonArray("houses").add(mine);
	}

	/** The user's application for the house (of that status, if one is given), or null. */
	private JsonObject application(JsonObject user, JsonObject house, String status) {
		for (JsonElement e : server.list("households")) {
			JsonObject h = e.getAsJsonObject();
			if (h.get("userNo").getAsString().equals(user.get("sid").getAsString())
					&& h.get("houseNo").getAsString().equals(house.get("houseNo").getAsString())
					&& (status == null || h.get("status").getAsString().equals(status))) {
				return h;
			}
		}
		return null;
	}

	private int nextUhNo() {
		int max = 0;
		for (JsonElement e : server.list("households")) {
			max = Math.max(max, e.getAsJsonObject().get("uhNo").getAsInt());
		}
		return max + 1;
	}

	// ---- listings and house orders (B02) ----

	/** A row of the listing search (HouseMsg): rent per month, or the sale price in 万元. */
	private JsonObject row(JsonObject listing) {
		JsonObject facts = server.find("houseDetails", "houseNo", listing.get("houseNo").getAsString());
		JsonObject row = new JsonObject();
		row.add("sid", listing.get("sid"));
		row.add("houseNo", listing.get("houseNo"));
		row.add("orderCate", listing.get("orderCate"));
		if ("1".equals(listing.get("orderCate").getAsString())) {
			row.addProperty("rent", String.format("%.2f", listing.get("rent").getAsDouble()));
		} else {
			row.addProperty("salePrice", listing.get("salePrice").getAsBigDecimal().divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString());
		}
		row.add("descImage1", listing.get("descImage1"));
		row.add("createdDt", listing.get("createdDt"));
		for (String key : new String[] { "houseConstractionArea", "bedroomCount", "livingroomCount", "bathroomCount" }) {
			row.add(key, facts.get(key));
		}
		return row;
	}

	/** sendLeaseMsg: the owner's house goes up for rent (orderCate 1) or sale (2): a new B02 order and its listing. */
	private Object publish(JsonObject user, BackendServer.Form form) {
		if (user == null) {
			return BackendServer.result(false, "请先登录");
		}
		String houseNo = form.get("estate.houseNo");
		if (!owns(user, houseNo)) {
			return BackendServer.result(false, "只有业主可以发布该房产");
		}
		String cate = form.get("estate.orderCate");
		JsonObject house = server.find("houses", "houseNo", houseNo);
		JsonObject order = server.newOrder("houseOrders", "B02", cate, user, house.get("villageNo").getAsString());
		order.add("houseNo", house.get("houseNo"));
		order.add("houseAddr", house.get("houseAddr"));
		order.add("owner", user.get("sid"));
		order.add("createdBy", user.get("userName"));
		order.addProperty("version", 0);
		if ("1".equals(cate)) {
			order.addProperty("rent", Double.parseDouble(form.get("estate.rent")));
			order.addProperty("rentTerm", LEASE_MONTHS[Integer.parseInt(form.get("estate.rentTerm"))]);
		} else {
			order.addProperty("salePrice", Double.parseDouble(form.get("estate.salePrice")));
		}
		order.addProperty("descText", form.get("estate.descText"));
		for (int i = 1; i <= 3; i++) {
			order.addProperty("descImage" + i, form.get("estate.descImage" + i));
		}
		order.add("bills", new JsonArray());
		JsonObject listing = new JsonObject();
		listing.addProperty("sid", Long.parseLong(order.get("orderNo").getAsString()));
		listing.add("houseNo", house.get("houseNo"));
		listing.add("villageNo", house.get("villageNo"));
		listing.addProperty("orderCate", cate);
		for (String key : ESTATE_FIELDS) {
			listing.add(key, order.get(key));
		}
		listing.add("createdDt", order.get("createdDt"));
		server.list("listings").add(listing);
		return BackendServer.result(true, order.get("orderNo").getAsString());
	}

	/** Why a step on the user's order is refused (not theirs, an old version, not in one of the statuses), or null. */
	private static String refusal(JsonObject user, JsonObject order, String version, String statuses, String wrongStatus) {
		if (user == null || order == null || !order.get("consumer").getAsString().equals(user.get("sid").getAsString())) {
			return "订单不存在";
		}
		if (!order.get("version").getAsString().equals(version)) {
			return "订单已变更，请刷新后重试";
		}
		if (!statuses.contains(order.get("currentStatus").getAsString())) {
			return wrongStatus;
		}
		return null;
	}

	private static void change(JsonObject order, String status, String comment, JsonObject user) {
		BackendServer.status(order, status, comment, user.get("userName").getAsString());
		order.addProperty("version", order.get("version").getAsInt() + 1);
	}
}
