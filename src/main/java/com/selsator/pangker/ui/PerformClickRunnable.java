/*
 * Runnable that performs a click on the given SwitchButton when it runs, so the click can be
 * posted to run later.
 */
package com.selsator.pangker.ui;

final class PerformClickRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        button.performClick();
    }

    final SwitchButton button;

    private PerformClickRunnable(SwitchButton switchbutton)
    {
        super();
        button = switchbutton;
    }

    /**
     * The byte argument is ignored; it only gives package code a constructor to call.
     */
    PerformClickRunnable(SwitchButton switchbutton, byte byte0)
    {
        this(switchbutton);
    }
}
