package server;

/**
 * Part of the backend stand-in (see BackendServer): water delivery, water brands and water vouchers.
 */
class WaterApi {
	private final BackendServer server;

	WaterApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
