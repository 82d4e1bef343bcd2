package server;

/**
 * Part of the backend stand-in (see BackendServer): houses: certifying a house, household members, listings and house orders.
 */
class HouseApi {
	private final BackendServer server;

	HouseApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
