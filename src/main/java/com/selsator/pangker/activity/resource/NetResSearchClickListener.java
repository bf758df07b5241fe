/*
 * Forwards a picture click to the activity, using the view's tag as the index. The tag must be an
 * Integer, or the unboxing cast fails.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class NetResSearchClickListener implements View.OnClickListener {

	final NetResSearchActivity activity;

	NetResSearchClickListener(NetResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int index = (Integer) view.getTag();
		activity.onPictureClick(index);
	}

}
