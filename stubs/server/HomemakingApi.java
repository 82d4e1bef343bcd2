package server;

/**
 * Part of the backend stand-in (see BackendServer): homemaking: hourly workers, nannies and escorts, and their orders.
 */
class HomemakingApi {
	private final BackendServer server;

	HomemakingApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
