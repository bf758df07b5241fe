/*
 * Reacts to edits in the search box. After each change it shows the clear button (View.VISIBLE, 0)
 * for non-blank trimmed text or hides it (View.GONE, 8) otherwise, and forwards the trimmed text
 * to the activity's onSearchTextChanged. During a change it hands the trimmed text to
 * SearchBoxHelper.setSearchText, which writes it back only when it differs.
 */
package com.selsator.pangker.activity.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.selsator.pangker.util.CommonUtil;

final class SearchTextWatcher implements TextWatcher {
    final SearchBoxHelper helper;

    SearchTextWatcher(SearchBoxHelper searchboxhelper) {
        super();
        helper = searchboxhelper;
    }

    @Override
    public  final void afterTextChanged(Editable editable) {
        if (CommonUtil.isBlank(editable.toString().trim()))
            helper.clearButton.setVisibility(8);
        else
            helper.clearButton.setVisibility(0);
        helper.activity.onSearchTextChanged(editable.toString().trim());

    }

    @Override
    public  final void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {

    }

    @Override
    public  final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        helper.setSearchText(charsequence.toString().trim());
    }
}
