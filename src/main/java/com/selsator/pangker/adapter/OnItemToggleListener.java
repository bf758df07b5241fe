/*
 * Callback reporting a row toggle with its button, position, open state and image view.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.ToggleButton;

public interface OnItemToggleListener {

	void onToggle(ToggleButton toggleButton, int position, boolean isOpen, ImageView imageView);
}
