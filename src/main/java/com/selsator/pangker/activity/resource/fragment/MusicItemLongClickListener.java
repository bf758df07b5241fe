/*
 * On a long press in the MusicFragment list, keeps the pressed item as selectedRes and opens the
 * shared action dialog titled for res_music; returning true consumes the press.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MovingRes;

final class MusicItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final MusicFragment owner;

	MusicItemLongClickListener(MusicFragment musicfragment) {
		owner = musicfragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		owner.selectedRes = (MovingRes) adapterview.getItemAtPosition(position);
		owner.showResTypeDialog(R.id.res_music);
		return true;
	}
}
