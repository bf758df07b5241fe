/*
 * Callback told whether fullscreen was just turned on (true) or off (false).
 */
package com.selsator.pangker.ui;

public interface OnFullscreenToggleListener
{

    public abstract void toggledFullscreen(boolean toggledFullscreen);
}
