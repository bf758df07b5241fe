/*
 * On a long press, uses the view's Integer tag as an index into owner.pictures, stores that
 * picture as selectedRes and opens the res_pic action dialog, consuming the event.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MovingRes;

final class PictureItemLongClickListener implements
		View.OnLongClickListener {

	final PictureFragment owner;

	PictureItemLongClickListener(PictureFragment picturefragment) {
		owner = picturefragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		owner.selectedRes = (MovingRes) owner.pictures.get(position);
		owner.showResTypeDialog(R.id.res_pic);
		return true;
	}
}
