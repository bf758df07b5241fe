package com.selsator.pangker.util;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * 
 * A class to bind ClearButton to an EditText.
 * 
 *
 */
@SuppressWarnings("hiding")
public final class ClearButtonBinder {

    /**
     * Binds a clear button (ImageView) to any changes in the text of an EditText. When the user clicks
     * the ImageView, clearButton, the passed <code>EditText</code> will be emptied using <code>setText("")</code>.
     * The ImageView will be made <b>gone</b> when the field is blank and <b>visible</b> when the field
     * contains any text, automatically.
     * 
     * @param textField the Edit Text to bind to
     * @param clearButton the ImageView that should be used as a Clear Button
     */
	public static void bind(EditText textField, ImageView clearButton) {
        // The watcher only reacts to later changes, so the button keeps its current visibility
        // until the text is first edited.
        textField.addTextChangedListener(new VisibilityTextWatcher(clearButton));
        // Clearing the text fires the watcher, which then hides the button.
        clearButton.setOnClickListener(new ClearTextListener(textField));
    }

}
