package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer): the home tabs: posts and the list of all my orders.
 */
class HomeApi {
	/** The statuses that end an order, by category (§S): such orders are "done". */
	static final Map<String, List<String>> CLOSED = new HashMap<String, List<String>>();
	static {
		CLOSED.put("B01", Arrays.asList("4"));
		CLOSED.put("B02", Arrays.asList("7"));
		CLOSED.put("B03", Arrays.asList("4"));
		CLOSED.put("B04", Arrays.asList("6"));
		CLOSED.put("B05", Arrays.asList("6"));
		CLOSED.put("B07", Arrays.asList("4", "7"));
		CLOSED.put("B09", Arrays.asList("6"));
	}
	private final BackendServer server;

	HomeApi(BackendServer server) {
		this.server = server;
	}

	void register() {
		server.endpoints.put("getPostList", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				if (server.user(form) == null) {
					Map<String, Object> m = BackendServer.envelope(new JsonArray());
					m.put("success", false);
					return m;
				}
				return posts(form);
			}
		});
		server.endpoints.put("getunPostList", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				return posts(form);
			}
		});
		server.endpoints.put("getOrder", new BackendServer.Endpoint() {
			@Override
			public Object answer(BackendServer.Form form) {
				JsonObject user = server.user(form);
				if (user == null) {
					Map<String, Object> m = BackendServer.result(false, "登录已过期，请重新登录");
					m.put("items", new JsonArray());
					return m;
				}
				return BackendServer.envelope(BackendServer.page(orders(user, form.get("cateId"), "1".equals(form.get("status"))), form));
			}
		});
	}

	/** The published posts of one board of a queue. */
	private Object posts(BackendServer.Form form) {
		JsonArray items = new JsonArray();
		for (JsonElement e : server.list("posts")) {
			JsonObject post = e.getAsJsonObject();
			if (post.get("queueId").getAsString().equals(form.get("queueId"))
					&& post.get("cateId").getAsString().equals(form.get("cateId"))
					&& post.get("cateType").getAsString().equals(form.get("cateType"))
					&& post.get("status").getAsString().equals(form.get("status"))) {
				items.add(post);
			}
		}
		return BackendServer.envelope(BackendServer.page(items, form));
	}

	/**
	 * The user's orders of every list, newest first, done or not, of one category (B03 stands for
	 * all housekeeping: B03, B04, B05) or of all when cateId is absent.
	 */
	private JsonArray orders(JsonObject user, String cateId, boolean done) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (String list : BackendServer.ORDER_LISTS) {
			for (JsonElement e : server.list(list)) {
				JsonObject order = e.getAsJsonObject();
				String cate = order.get("cateId").getAsString();
				boolean closed = CLOSED.get(cate).contains(order.get("currentStatus").getAsString())
						|| "1".equals(order.get("canceled").getAsString());
				if (order.get("consumer").getAsString().equals(user.get("sid").getAsString())
						&& (cateId == null || cate.equals(cateId) || cateId.equals("B03") && (cate.equals("B04") || cate.equals("B05")))
						&& closed == done) {
					mine.add(order);
				}
			}
		}
		Collections.sort(mine, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("createdDt").getAsString().compareTo(a.get("createdDt").getAsString());
			}
		});
		JsonArray items = new JsonArray();
		for (JsonObject order : mine) {
			JsonObject item = new JsonObject();
			item.addProperty("sid", Long.parseLong(order.get("orderNo").getAsString()));
			for (String key : new String[] { "cateId", "orderCate", "currentStatus", "canceled", "createdDt", "houseAddr" }) {
				item.add(key, order.get(key));
			}
			items.add(item);
		}
		return items;
	}
}
