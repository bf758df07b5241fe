/*
 * Applies a system grid background picked by tapping a thumbnail: the tapped view's tag is an
 * index into sysGridArray that sets both the text colour and the detail field's background.
 */
package com.selsator.pangker.activity.secret;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.util.ImageUtil;

final class GridClickListener implements View.OnClickListener {
	final SecretEditActivity activity;

	GridClickListener(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.useGridBackground();
		// The tag must be an Integer within sysGridArray's bounds, or the cast or the array
		// lookups below throw.
		activity.backgroundId = (Integer) view.getTag();
		// Index 0 gets black text and hint; every other index gets white.
		if (activity.backgroundId == 0) {
			activity.etDetail.setHintTextColor(Color.BLACK);
			activity.etDetail.setTextColor(Color.BLACK);
		} else {
			activity.etDetail.setHintTextColor(Color.WHITE);
			activity.etDetail.setTextColor(Color.WHITE);
		}
		WindowManager wm = activity.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		ImageUtil.decodeResourceScaled(activity.getResources(), WorldSecretInfo.sysGridArray[activity.backgroundId],
				width, width);
		activity.etDetail.setBackgroundResource(WorldSecretInfo.sysGridArray[activity.backgroundId]);
	}
}
