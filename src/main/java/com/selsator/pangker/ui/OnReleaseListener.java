package com.selsator.pangker.ui;

/**
 * Callback run on release, with no arguments passed.
 */
public interface OnReleaseListener {
    void onRelease();
}
