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
		// The list position less the header rows is the index into the data.
		owner.openResInfo(position - ((android.widget.ListView) adapterview).getHeaderViewsCount());
	}
}
