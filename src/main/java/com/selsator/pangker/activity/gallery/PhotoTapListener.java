/*
 * Toggles PictureBrowseActivity's action bar on each tap on a page photo: it hides the bar while
 * it is showing and shows it otherwise.
 */
package com.selsator.pangker.activity.gallery;

final class PhotoTapListener implements com.selsator.pangker.ui.photoview.OnViewTapListener {

	final PictureBrowsePagerAdapter owner;

	PhotoTapListener(PictureBrowsePagerAdapter pictureBrowsePagerAdapter) {
		this.owner = pictureBrowsePagerAdapter;
	}

	@Override
	public final void onViewTap() {
		if(((PictureBrowseActivity)owner.activity).mActionBar.isShowing())
			((PictureBrowseActivity)owner.activity).mActionBar.hide();
		else
			((PictureBrowseActivity)owner.activity).mActionBar.show();
	}
}
