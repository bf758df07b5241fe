/*
 * On a long press in the ArticleFragment list, records the pressed item as selectedRes and opens
 * the shared action dialog titled for res_app; returning true consumes the event so no normal
 * click follows.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.MovingRes;

final class ArticleItemLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final ArticleFragment owner;

	ArticleItemLongClickListener(ArticleFragment articlefragment) {
		owner = articlefragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		owner.selectedRes = (MovingRes) adapterview.getItemAtPosition(position);
		owner.showResTypeDialog(R.id.res_app);
		return true;
	}
}
