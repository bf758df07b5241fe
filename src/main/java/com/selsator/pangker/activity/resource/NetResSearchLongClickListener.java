/*
 * On a long press, reads the Integer index from the view's tag, stores that picList entry as the
 * selected resource and calls shareMediaRes. Returning true consumes the press.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.server.response.MovingRes;

final class NetResSearchLongClickListener implements View.OnLongClickListener {

	final NetResSearchActivity activity;

	NetResSearchLongClickListener(NetResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		int index = (Integer) view.getTag();
		activity.selectedRes = (MovingRes) activity.picList.get(index);
		activity.shareMediaRes();
		return true;
	}

}
