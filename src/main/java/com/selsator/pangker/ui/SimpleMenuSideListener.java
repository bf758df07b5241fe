/*
 * Listener that does nothing on a side change; ContentStateListener extends it and overrides the
 * callback.
 */
package com.selsator.pangker.ui;

public class SimpleMenuSideListener
    implements OnMenuSideListener
{

    @Override
    public void onSideChanged(int i)
    {
    }

    public SimpleMenuSideListener()
    {
    }
}
