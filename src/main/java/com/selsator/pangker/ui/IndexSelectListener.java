package com.selsator.pangker.ui;

/**
 * Receives the index letter the user picked on a letter bar (an OnStringResultListener).
 */
public interface IndexSelectListener extends OnStringResultListener {
}
