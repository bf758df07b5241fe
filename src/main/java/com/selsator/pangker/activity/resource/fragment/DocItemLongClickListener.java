/*
 * On a long press in the DocFragment list, stores the pressed item as selectedRes and opens the
 * shared action dialog titled for res_read, returning true so the press is consumed.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MovingRes;

final class DocItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final DocFragment owner;

	DocItemLongClickListener(DocFragment docfragment) {
		owner = docfragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		owner.selectedRes = (MovingRes) adapterview.getItemAtPosition(position);
		owner.showResTypeDialog(R.id.res_read);
		return true;
	}
}
