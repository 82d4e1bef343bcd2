// Stand-in for the Ping++ (pingplusplus) Android payment SDK (not served by any package registry).
package com.pingplusplus.android;

/** Debug switch of the payment SDK; the app sets it to true. */
public class PingppLog {
	public static boolean DEBUG;
}
