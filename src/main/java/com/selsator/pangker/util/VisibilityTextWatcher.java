package com.selsator.pangker.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 
 * Hides or shows the ImageView bound to this while processing each change in
 * content of the EditText bound to this.
 * 
 *
 */
@SuppressWarnings("hiding")
final class VisibilityTextWatcher implements TextWatcher {

    private final ImageView view;

    /**
     * 
     * @param view ImageView to be shown or hidden based on the state
     *            (emptiness) of the text being observed.
     */
    VisibilityTextWatcher(ImageView view) {
        this.view = view;
    }

    /**
     *  Does Nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing
    }

    /**
     * Called after the text has been updated in a TextView.
     * @param editable the changed text
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Because of the trim, text that is only spaces counts as blank and hides the button.
        final String text = editable.toString().trim();
        if (CommonUtil.isBlank(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does Nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing
    }

}
