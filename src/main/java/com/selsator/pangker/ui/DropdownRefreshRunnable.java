/*
 * Runs the pull action of a dropdown list, then resets the list.
 */
package com.selsator.pangker.ui;

final class DropdownRefreshRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
    	// The list's listener must be set before this runs, since it is not checked for null.
    	dropdownView.listener.onPull();
    	dropdownView.reset();
    }

    final DropdownListView dropdownView;

    DropdownRefreshRunnable(DropdownListView droplistview)
    {
        super();
        dropdownView = droplistview;
    }
}
