/*
 * Empty marker interface declaring no methods or constants.
 */
package com.selsator.pangker.ui;

public interface RefreshStateMarker {
}
