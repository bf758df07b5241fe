package com.selsator.pangker.ui;

/**
 * Marker of an object that carries a screen's state callbacks; it declares no methods.
 */
public interface StateCallback {
}
