/*
 * Opens picture details on a tap; the view must carry an Integer tag, which is passed on as the
 * position, and a null tag throws on unboxing.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

final class PictureItemClickListener implements View.OnClickListener {

	final PictureFragment owner;

	PictureItemClickListener(PictureFragment picturefragment) {
		owner = picturefragment;
	}

	@Override
	public final void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		owner.openPictureInfo(position);
	}
}
