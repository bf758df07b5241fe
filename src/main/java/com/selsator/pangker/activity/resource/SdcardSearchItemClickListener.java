/*
 * Toggles the check box of a tapped row and records the new state in the adapter that matches the
 * activity's resType. It then refreshes the select-all button, but only while that button is
 * enabled.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.adapter.LocalMusicViewHolder2;
import com.selsator.pangker.adapter.MusicSelectViewHolder;
import com.selsator.pangker.adapter.SelectDocViewHolder;

final class SdcardSearchItemClickListener implements AdapterView.OnItemClickListener {

	final SdcardResSearchActivity activity;

	SdcardSearchItemClickListener(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each case casts the row tag to the view holder its adapter uses, so resType must match
		// the adapter shown or the cast fails. For 14, the app adapter's rows use
		// MusicSelectViewHolder. Any other type changes nothing.
		switch (activity.resType) {
		case 14: {
			MusicSelectViewHolder musicSelectViewHolder = (MusicSelectViewHolder) view.getTag();
			musicSelectViewHolder.checkBox.toggle();
			activity.appAdapter.setChecked(position, musicSelectViewHolder.checkBox.isChecked());
		}
			break;
		case 11:
			SelectDocViewHolder selectDocViewHolder = (SelectDocViewHolder) view.getTag();
			selectDocViewHolder.checkBox.toggle();
			activity.documentAdapter.setChecked(position, selectDocViewHolder.checkBox.isChecked());
			break;
		case 13:
			LocalMusicViewHolder2 localMusicViewHolder2 = (LocalMusicViewHolder2) view.getTag();
			localMusicViewHolder2.checkBox.toggle();
			activity.musicAdapter.setChecked(position, localMusicViewHolder2.checkBox.isChecked());
			break;
		default:
			break;
		}

		if (activity.selectAllButton.isEnabled()) {
			activity.updateSelectButton();
		}
	}
}
