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
		// The list position less the header rows is the index into the data, as for documents.
		owner.openResInfo(position - ((android.widget.ListView) adapterview).getHeaderViewsCount());
	}
}
