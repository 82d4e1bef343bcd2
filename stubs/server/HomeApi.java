package server;

/**
 * Part of the backend stand-in (see BackendServer): the home tabs: posts and the list of all my orders.
 */
class HomeApi {
	private final BackendServer server;

	HomeApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
