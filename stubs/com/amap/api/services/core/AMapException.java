// Stand-in for the AMap search SDK (com.amap.api.services), which no package registry serves.
package com.amap.api.services.core;

/** Error of an AMap search, carrying its text. */
public class AMapException extends Exception {
	public AMapException(String message) {
		super(message);
	}
}
