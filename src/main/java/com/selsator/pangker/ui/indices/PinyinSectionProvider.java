/*
 * Pairs of default methods in which each calls its partner, so an adapter that overrides either
 * name serves callers of both.
 */
package com.selsator.pangker.ui.indices;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a StickyListHeadersListView: tells which section (first pinyin letter) a row is in
 * and builds the header shown above the first row of each section. Adapters write one name of
 * each pair (getSectionHeaderId or getSectionId, createHeaderView or getHeaderView); the other
 * hands on to it.
 */
public interface PinyinSectionProvider {

	/**
	 * An implementer must override at least one method of each pair, because each default only
	 * forwards to the other.
	 */
	default long getSectionHeaderId(int position) {
		return getSectionId(position);
	}

	default long getSectionId(int position) {
		return getSectionHeaderId(position);
	}

	default View createHeaderView(int position, View convertView, ViewGroup parent) {
		return getHeaderView(position, convertView, parent);
	}

	default View getHeaderView(int position, View convertView, ViewGroup parent) {
		return createHeaderView(position, convertView, parent);
	}
}
