/*
 * Wires the search box of the user-selection screen. It finds the edit text and clear button in
 * the activity's layout, hides the button at first and attaches a SearchTextWatcher that toggles
 * the button and reports text changes to the activity. Tapping the clear button empties the field,
 * which in turn fires that watcher.
 */
package com.selsator.pangker.activity.contact;

import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.activity.R;

final class SearchBoxHelper implements View.OnClickListener {
    /**
     * Package-visible so SearchTextWatcher can show and hide it.
     */
    ImageView clearButton;

    final UserSelectActivity activity;
    private EmojiconEditText searchEditText;
    private TextWatcher textWatcher;

    public SearchBoxHelper(UserSelectActivity activity) {
        super();
        this.activity = activity;
        textWatcher = new SearchTextWatcher(this);
        this.searchEditText = (EmojiconEditText) activity
                .findViewById(R.id.et_search);
        this.clearButton = (ImageView) activity.findViewById(R.id.btn_clear);
        // 8 is View.GONE; the watcher makes the button visible once text is entered.
        this.clearButton.setVisibility(8);
        this.clearButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(textWatcher);
    }

    public final void selectPosition(int position) {
        this.searchEditText.requestFocus();
        this.searchEditText.setSelection(position);
    }

    /**
     * Rewrites the field only when the given text differs from the field's trimmed content read
     * through a(). searchText must not be null, since equals is called on it.
     */
    public final void setSearchText(String searchText) {
        if (this.searchEditText != null
                && !searchText.equals(this.searchEditText.a().trim())) {
            this.searchEditText.setText(searchText);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == clearButton) {
            // 清空搜索内容
            searchEditText.setText("");
        }
    }

}
