/*
 * Toggles PictureOBrowseActivity's top bar on each photo tap: GONE becomes VISIBLE, and any other
 * state, INVISIBLE included, becomes GONE.
 */
package com.selsator.pangker.activity.gallery;

import android.view.View;

final class ToggleBarsListener implements com.selsator.pangker.ui.photoview.OnViewTapListener {

	final ImagePagerAdapter owner;

	ToggleBarsListener(ImagePagerAdapter imagePagerAdapter) {
		this.owner = imagePagerAdapter;
	}

	@Override
	public final void onViewTap() {
		if (owner.activity.topBar.getVisibility() == View.GONE) {
			owner.activity.topBar.setVisibility(View.VISIBLE);
		} else
			owner.activity.topBar.setVisibility(View.GONE);
	}
}
