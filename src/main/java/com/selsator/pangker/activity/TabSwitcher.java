/*
 * Shows one fragment at a time in the tab_content container, indexed to match the radio buttons it
 * wires up. The constructor adds only the default fragment and checks its button. showFragment
 * pauses the previous fragment, resumes an already added one or adds a new one, and shows the
 * chosen fragment while hiding the rest. TabClickListener calls showFragment and then the listener
 * set through setListener.
 */
package com.selsator.pangker.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.selsator.pangker.R;

import java.util.List;

public final class TabSwitcher {

    private FragmentActivity activity;

    private List<Fragment> fragments;
    RadioButton[] radioButtons;
    private int currentIndex, containerId;

    private View.OnClickListener clickListener = new TabClickListener(this);
    TabSelectListener listener;

    public TabSwitcher(FragmentActivity activity, List<Fragment> fragments, RadioButton[] radioButtons, int defaultIndex) {
        this.fragments = fragments;
        this.radioButtons = radioButtons;
        this.activity = activity;

        containerId = R.id.tab_content;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // defaultIndex must be valid for both the fragment list and the button array.
        transaction.add(R.id.tab_content, fragments.get(defaultIndex));
        transaction.commit();

        for (RadioButton button : radioButtons) {
            button.setChecked(false);
            button.setOnClickListener(clickListener);
        }
        radioButtons[defaultIndex].setChecked(true);
    }

    private FragmentTransaction newTransaction() {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    public final synchronized void showFragment(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction transaction = newTransaction();

        Fragment prev = fragments.get(currentIndex);
        // The previous fragment is paused directly. Picking the current tab again pauses and then
        // resumes the same fragment.
        prev.onPause();

        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            // A fragment not yet added is removed and re-added to the container in one
            // transaction, which commits at the end.
            transaction.remove(fragment);
            transaction.add(containerId, fragment);
        }

        // Each fragment gets its own transaction: the chosen index is shown and every other
        // fragment is hidden.
        for (int idx = 0; idx < fragments.size(); idx++) {
            Fragment frag = fragments.get(idx);

            FragmentTransaction trans = newTransaction();
            if (index == idx) {
                trans.show(frag);
            } else {
                trans.hide(frag);
            }
            trans.commit();
        }

        // The method is synchronized, so concurrent switches cannot interleave their updates of
        // currentIndex.
        currentIndex = index;
        transaction.commit();
    }

    public final void setListener(TabSelectListener listener) {
        this.listener = listener;
    }
}
