/*
 * Adapter that always reports exactly one row, a placeholder inflated from the no-comment layout.
 * It has no data, so getItem returns null and the id is 0.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.pangker.activity.R;

public final class NoCommentAdapter extends BaseAdapter {

	
	private Context context;
	
	public NoCommentAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoCommentViewHolder holder; 
		// A recycled view is returned unchanged. The holder is built only on first inflation and
		// is not stored as a tag, so the row's text is whatever the layout defines.
		if(convertView==null){
			holder = new NoCommentViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.nocomment_item, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
		}
		return convertView;
	}

}
