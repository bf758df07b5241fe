package com.selsator.pangker.util;

import android.view.View;
import android.widget.EditText;

/**
 * 
 * Clears text of the <code>EditText</code> bound to it when clicked on <code>
 * View</code> bound to it.
 * 
 *
 */
@SuppressWarnings("hiding")
final class ClearTextListener implements View.OnClickListener {

    private final EditText text;

    /**
     * 
     * @param textField Field to be emptied when clicked.
     */
    ClearTextListener(EditText textField) {
        this.text = textField;
    }

    @Override
    public void onClick(View v) {
        // This goes through the normal text-change path, so any attached TextWatcher sees the
        // field become empty.
        text.setText("");
    }

}
