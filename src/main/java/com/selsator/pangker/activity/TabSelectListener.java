/*
 * Callback that TabClickListener fires with the clicked button and its index after the tab's
 * fragment is shown.
 */
package com.selsator.pangker.activity;

import android.widget.RadioButton;

public interface TabSelectListener {

    void onTabSelected(RadioButton button, int index);
}
