package com.selsator.pangker.ui;

/**
 * Listener that KeyboardLayout keeps for the keyboard's shown and hidden states; nothing sets one
 * yet.
 */
public interface ServiceStopper {
}
