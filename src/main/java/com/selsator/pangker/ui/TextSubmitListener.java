package com.selsator.pangker.ui;

/**
 * The name some screens give to OnTextSubmitListener: receives the submitted text.
 */
public interface TextSubmitListener extends OnTextSubmitListener {
}
