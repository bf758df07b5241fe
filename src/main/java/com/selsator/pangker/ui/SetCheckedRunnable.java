/*
 * Runnable that sets a SwitchButton to the checked state fixed at construction, so the change can
 * be posted to run later.
 */
package com.selsator.pangker.ui;

final class SetCheckedRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
       button.setChecked(checked);
    }

    final SwitchButton button;
    /**
     * The state fixed here is applied again each time run is called.
     */
    private final boolean checked;

    SetCheckedRunnable(SwitchButton switchbutton, boolean flag)
    {
        super();
        button = switchbutton;
        checked = flag;
    }
}
