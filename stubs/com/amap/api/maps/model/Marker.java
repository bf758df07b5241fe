/*
 * Stand-in for com.amap.api.maps.model.Marker of the AMap SDK (not served by any registry): a marker
 * that its map keeps until it is removed; its info window is the view the map's adapter makes.
 */
package com.amap.api.maps.model;

public final class Marker {

	/** What the marker's map does for it. */
	public interface Owner {
		void remove(Marker marker);

		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);
	}

	private final Owner owner;
	private LatLng position;
	private String title;
	private String snippet;
	private final BitmapDescriptor icon;
	private Object object;
	private boolean removed;

	/**
	 * Copies only position, title, snippet and icon; the options' draggable flag and anchor are
	 * dropped, though the SDK's marker keeps them.
	 */
	public Marker(Owner owner, MarkerOptions options) {
		this.owner = owner;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
	}

	public void remove() {
		if (!removed) {
			removed = true;
			owner.remove(this);
		}
	}

	public boolean isRemoved() {
		return removed;
	}

	public void showInfoWindow() {
		if (!removed)
			owner.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		owner.hideInfoWindow(this);
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
