/*
 * Handles the rating dialog's views: only res_score_layout submits the score, and any tap then
 * resets the bar and label to 0 and closes the dialog.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;

final class ShowScoreResetClickListener implements View.OnClickListener {
	final ResShowActivity activity;

	ShowScoreResetClickListener(ResShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.res_score_layout) { // 确定评分
			// currentPage is read here, before the bar is reset below.
			activity.submitScore("2", activity.currentPage);
		}
		activity.ratingBar.setRating(0); // 将星级评分重置为0
		activity.scoreText.setText("评分：" + 0); // 将评分文本重置为0
		activity.ratingDialog.dismiss();
	}
}
