/*
 * Dispatches clicks on the edit screen by comparing the clicked view with the activity's fields.
 * The background button switches between the template pages and the resize layout, the camera
 * button opens the image picker with all options, and the two text views show the publish tip or
 * open an embedded web page.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.root.EmbededWebActivity;

final class EditClickListener implements View.OnClickListener {
	final SecretEditActivity activity;

	EditClickListener(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.btnBackground) {
			// GONE means the template pages are hidden, so this branch shows them, swaps the icon
			// to the keyboard and hides the resize layout; the else branch does the reverse.
			if (activity.pageLayout.getVisibility() == View.GONE) {
				activity.btnBackground.setImageResource(R.drawable.ic_publish_keyboard);
				activity.pageLayout.setVisibility(View.VISIBLE);
				activity.resizeLayoutView.setVisibility(View.GONE);
			} else {
				activity.btnBackground.setImageResource(R.drawable.ic_publish_template);
				activity.pageLayout.setVisibility(View.GONE);
				activity.resizeLayoutView.setVisibility(View.VISIBLE);
			}
			// The keyboard is hidden in both directions of the toggle.
			activity.hideSoftInput(activity.etDetail);
		}
		if (view == activity.btnCamera) {
			activity.showImageDialog("选择图片", activity.allOptions);
		}
		if (view == activity.tvTip) {
			 activity.showPublishTip();
		}
		if (view == activity.tvNeed) {
			 // needToKnow holds the page title at index 0 and the URL at index 1.
			 Intent intent = new Intent(activity, EmbededWebActivity.class);
			 intent.putExtra("title", this.activity.needToKnow[0]);
			 intent.putExtra("url", this.activity.needToKnow[1]);
			 this.activity.startActivity(intent);
		}
	}

}
