package com.selsator.pangker.ui;

final class DelayedToggleRunnable
    implements Runnable
{

    // Runs one animation step and schedules itself again while the button is animating
    @Override
    public final void run()
    {
         if (button.animating) {
             button.doAnimationStep();
             button.scheduleNextFrame(this);
         }
    }

    final SwitchButton button;

    private DelayedToggleRunnable(SwitchButton switchbutton)
    {
         super();
         button = switchbutton;
    }

    DelayedToggleRunnable(SwitchButton switchbutton, byte byte0)
    {
        this(switchbutton);
    }
}
