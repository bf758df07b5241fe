package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.MusicInfo;

final class MusicItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final MusicFragment owner;

	MusicItemClickListener(MusicFragment musicfragment) {
		owner = musicfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		owner.selectedRes = (MusicInfo) adapterview.getItemAtPosition(position);
		// Subtracts one from the list position so the index matches the data, as for documents.
		owner.openResInfo(position - 1);
	}
}
