package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.DocInfo;

final class DocItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final DocFragment owner;

	DocItemClickListener(DocFragment docfragment) {
		owner = docfragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,int position, long id) {
		owner.selectedRes = (DocInfo) adapterview.getItemAtPosition(position);
		// The index is one less than the list position, which lines it up with the data when the
		// list has one header row.
		owner.openResInfo(position - 1);
	}
}
