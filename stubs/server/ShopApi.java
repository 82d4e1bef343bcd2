package server;

/**
 * Part of the backend stand-in (see BackendServer): the group-buy shop: products, cart, delivery and shop orders.
 */
class ShopApi {
	private final BackendServer server;

	ShopApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
