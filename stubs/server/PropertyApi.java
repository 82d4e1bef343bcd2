package server;

/**
 * Part of the backend stand-in (see BackendServer): property services: notices, votes, fee bills and repairs.
 */
class PropertyApi {
	private final BackendServer server;

	PropertyApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
