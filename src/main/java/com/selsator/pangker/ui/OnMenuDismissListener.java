/*
 * Marker interface with no methods; ActionMenu keeps one as its dismiss listener.
 */
package com.selsator.pangker.ui;

public interface OnMenuDismissListener {
}
