/*
 * Turns a click on one of TabSwitcher's radio buttons into a tab change. It maps the button id to
 * a fragment index, shows that fragment, leaves only the clicked button checked, and then tells
 * the listener if one is set.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.RadioButton;

import com.selsator.pangker.R;

final class TabClickListener implements View.OnClickListener {

    final TabSwitcher tabSwitcher;

    TabClickListener(TabSwitcher tabSwitcher) {
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public final void onClick(View view) {
        // Ids other than the four tab buttons fall through to index 0, the message tab.
        int index = 0;

        switch (view.getId()) {
        case R.id.radio_home:
            index = 3;
            break;
        case R.id.radio_search:
            index = 2;
            break;
        case R.id.radio_contacts:
            index = 1;
            break;
        case R.id.radio_message:
            index = 0;
            break;
        default:
            break;
        }

        tabSwitcher.showFragment(index);

        // Every button is unchecked first so only the clicked one ends up checked. The cast
        // requires the clicked view to be a RadioButton.
        for (int idx = 0; idx < tabSwitcher.radioButtons.length; idx++) {
            tabSwitcher.radioButtons[idx].setChecked(false);
        }
        ((RadioButton) view).setChecked(true);


        if (tabSwitcher.listener != null) {
            tabSwitcher.listener.onTabSelected((RadioButton) view, index);
        }

    }
}
