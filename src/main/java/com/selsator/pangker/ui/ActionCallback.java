package com.selsator.pangker.ui;

/**
 * Marker of an object that carries a screen's action callbacks; it declares no methods.
 */
public interface ActionCallback {
}
