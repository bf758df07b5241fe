/*
 * Offers a fixed array as one-line dropdown suggestions; getFilter returns the adapter's usual
 * filter, or, when isFilterEnabled is overridden to false, a filter that passes every item.
 */
package com.selsator.pangker.ui.token;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Arrays;

/**
 * Suggestions for a token field; a subclass may turn filtering off, so every item is offered.
 */
public class TokenAdapter<T> extends ArrayAdapter<T> {

	private final T[] items;

	public TokenAdapter(Context context, T[] objects) {
		super(context, android.R.layout.simple_dropdown_item_1line, Arrays.asList(objects));
		this.items = objects;
	}

	protected boolean isFilterEnabled() {
		return true;
	}

	@Override
	public Filter getFilter() {
		if (isFilterEnabled()) {
			return super.getFilter();
		}
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// The results are always the whole array, whatever the constraint, and
				// publishResults only redraws, because the adapter already holds every item.
				results.values = items;
				results.count = items.length;
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
