package com.selsator.pangker.ui;

/**
 * Receives the letter the user picked on a letter bar (an OnStringResultListener).
 */
public interface LetterSelectListener extends OnStringResultListener {
}
