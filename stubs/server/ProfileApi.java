package server;

/**
 * Part of the backend stand-in (see BackendServer): delivery addresses, the profile, points and vouchers.
 */
class ProfileApi {
	private final BackendServer server;

	ProfileApi(BackendServer server) {
		this.server = server;
	}

	void register() {
	}
}
