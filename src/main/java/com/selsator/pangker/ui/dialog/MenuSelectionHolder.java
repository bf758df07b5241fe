/*
 * Holds a list position together with a title view.
 */
package com.selsator.pangker.ui.dialog;

import android.widget.TextView;

final class MenuSelectionHolder {
	int position;
	TextView titleView;
}
