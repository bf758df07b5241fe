/*
 * Builds more backend addresses through ServerUrls, so each one follows the current base address
 * and host mapping at call time.
 */
package com.selsator.pangker;

/**
 * Further backend addresses, after the convention of ServerUrls: the backend's base address
 * followed by "/Xxx".
 */
public final class ApiUrls {

	private ApiUrls() {
	}

	private static String url(String name) {
		return ServerUrls.getBaseUrl() + "/" + name;
	}

	/** A room's roaming (server-kept) messages. */
	public static String getGetMsgUrl() {
		return url("GetMsg");
	}

	/** Adds a resource or text to a room's shares. */
	public static String getAddResGroupShareUrl() {
		return url("AddResGroupShare");
	}

	public static String getDeleteMsgUrl() {
		return url("DeleteMsg");
	}

	/** Prefix of a picture's path on the file server. */
	public static String getPictureServerUrl() {
		// The file server base is the backend base, so this is the mapped base address plus one
		// slash.
		return ServerUrls.getFsBaseUrl() + "/";
	}

	/** Prefix to which a resource id is appended. */
	public static String getResourceUrl() {
		// Uses ResShow with an empty resid, so appending an id gives '...ResShow?resid=<id>',
		// unlike ServerUrls.getResourceUrl, which points at Resource.
		return ServerUrls.getResShowUrl("");
	}

	public static String locationQueryCheckUrl() {
		return url("LocationQueryCheck");
	}

	public static String driftEndUrl() {
		return url("DriftEnd");
	}

	public static String driftLocationUrl() {
		return url("DriftLocation");
	}
}
