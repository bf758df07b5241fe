/*
 * Stand-in for com.amap.api.services.core.PoiItem of the AMap search SDK (not served by any registry):
 * one point of interest, its id, place, title and address line.
 */
package com.amap.api.services.core;

public class PoiItem {

	private final String poiId;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
