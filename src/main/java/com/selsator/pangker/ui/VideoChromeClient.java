/*
 * Swaps a WebView page's full-screen video in and out. onShowCustomView hides the page layout,
 * adds the video view to videoLayout and records the view with its callback. onHideCustomView,
 * also reached through onBackPressed, undoes each step, tells WebView through the callback and
 * clears the record. The toggle listener hears true on entering and false on leaving, and the
 * loading view follows page progress.
 */
package com.selsator.pangker.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Chrome client of a VideoEnabledWebView that shows a page's video full screen: the video view
 * goes into videoLayout while the page's own layout is hidden, and back again when it ends.
 */
public class VideoChromeClient extends WebChromeClient {

	private final View nonVideoLayout;
	private final ViewGroup videoLayout;
	private final View loadingView;
	private boolean isVideoFullscreen;
	private View videoView;
	private CustomViewCallback videoViewCallback;
	private OnFullscreenToggleListener toggleListener;

	public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView) {
		this.nonVideoLayout = nonVideoLayout;
		this.videoLayout = videoLayout;
		this.loadingView = loadingView;
	}

	public void setOnFullscreenToggleListener(OnFullscreenToggleListener listener) {
		this.toggleListener = listener;
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		isVideoFullscreen = true;
		videoView = view;
		videoViewCallback = callback;
		// INVISIBLE rather than GONE keeps the page layout's size while the video covers it.
		nonVideoLayout.setVisibility(View.INVISIBLE);
		videoLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		videoLayout.setVisibility(View.VISIBLE);
		if (toggleListener != null) {
			toggleListener.toggledFullscreen(true);
		}
	}

	@Override
	public void onHideCustomView() {
		// A call while not in full screen does nothing, so hiding twice is harmless.
		if (!isVideoFullscreen) {
			return;
		}
		videoLayout.setVisibility(View.INVISIBLE);
		videoLayout.removeView(videoView);
		nonVideoLayout.setVisibility(View.VISIBLE);
		if (videoViewCallback != null) {
			// Tells WebView the custom view has been taken down.
			videoViewCallback.onCustomViewHidden();
		}
		isVideoFullscreen = false;
		videoView = null;
		videoViewCallback = null;
		if (toggleListener != null) {
			toggleListener.toggledFullscreen(false);
		}
	}

	@Override
	public void onProgressChanged(android.webkit.WebView view, int newProgress) {
		if (loadingView != null) {
			// Shown at every progress below 100 and removed from layout (GONE) at 100.
			loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}

	/** Leaves full screen on back; true when it did. */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}
}
