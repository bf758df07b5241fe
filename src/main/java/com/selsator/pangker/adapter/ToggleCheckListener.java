/*
 * Forwards a toggle button's click to the image selection adapter's selection listener, together
 * with the button's position, its checked state and the icon given at construction.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ToggleButton;

/**
 * CheckBox选中状态监听器
 * 
 */
final class ToggleCheckListener implements OnClickListener {

	ImageView icon;

	final ImageSelectAdapter adapter;

	public ToggleCheckListener(ImageSelectAdapter adapter,
			ImageView contactIcon) {
		this.adapter = adapter;
		this.icon = contactIcon;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ToggleButton) {
			ToggleButton tb = (ToggleButton) view;
			// The tag must hold an Integer position. The call is skipped when the items or the
			// listener are null or the position is past the end, for example position 5 with 5
			// items.
			int position = (Integer) tb.getTag();
			if (adapter.imageItems != null && adapter.selectionListener != null) {
				if (position < adapter.imageItems.size()) {
					adapter.selectionListener.onToggle(tb, position,
							tb.isChecked(), icon);
				}
			}
		}
	}
}
