/*
 * Stand-in for com.amap.api.maps.AMap of the AMap SDK (not served by any registry): draws nothing,
 * but keeps the map's markers, camera, settings and listeners, so the app's own map logic runs.
 * An info window shown is the view that the InfoWindowAdapter makes (getInfoWindow, else
 * getInfoContents), laid over the map view where a finger can reach it; the loaded listener is
 * told once the map has been laid out (posted).
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap implements Marker.Owner {

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	private OnMapLoadedListener loadedListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLongClickListener longClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private MyLocationStyle myLocationStyle;
	private boolean myLocationEnabled;
	private Marker infoWindowMarker;
	private View infoWindow;

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** The markers on the map now. */
	public List<Marker> getMapScreenMarkers() {
		// Returns every marker, whether or not its position lies in the visible area; the SDK
		// returns only the markers on screen.
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		infoWindowMarker = null;
		mapView.removeView(infoWindow);
		infoWindow = null;
	}

	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : camera.target;
		float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
		camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	/**
	 * Jumps at once through moveCamera, so both camera callbacks fire right away; the SDK animates
	 * the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, mapView.getWidth(), mapView.getHeight());
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		loadedListener = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loadedListener != null)
					loadedListener.onMapLoaded();
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	/** A tap on a marker: the listener decides; when it does not, the marker's info window opens. */
	public void clickMarker(Marker marker) {
		if (markerClickListener == null || !markerClickListener.onMarkerClick(marker))
			marker.showInfoWindow();
	}

	/** A long press on the map at the given place. */
	public void longClickMap(LatLng latLng) {
		if (longClickListener != null)
			longClickListener.onMapLongClick(latLng);
	}

	/** The info window open now, or null. */
	public View getInfoWindow() {
		return infoWindow;
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	@Override
	public void remove(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker)
			hideInfoWindow(marker);
	}

	/** As the SDK does, a marker with neither title nor snippet opens no info window. */
	@Override
	public void showInfoWindow(Marker marker) {
		if (isEmpty(marker.getTitle()) && isEmpty(marker.getSnippet()))
			return;
		View view = null;
		if (infoWindowAdapter != null) {
			view = infoWindowAdapter.getInfoWindow(marker);
			if (view == null)
				view = infoWindowAdapter.getInfoContents(marker);
		}
		infoWindowMarker = marker;
		mapView.removeView(infoWindow);
		infoWindow = view;
		// The view is centred on the map, not placed at the marker. When there is no adapter view,
		// nothing is shown, where the SDK falls back to its own title-and-snippet window.
		if (view != null)
			mapView.addView(view, new android.widget.FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	@Override
	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			mapView.removeView(infoWindow);
			infoWindow = null;
		}
	}
}
