/*
 * Mirrors the rating bar into currentPage and into the score label.
 */
package com.selsator.pangker.activity.resource;

import android.widget.RatingBar;

final class ShowRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final ResShowActivity activity;

	ShowRatingChangeListener(ResShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Twice the stars, truncated, so 3.5 gives 7; fromUser is not checked, so programmatic
		// changes update it too.
		activity.currentPage = (int) (2 * rating);
		activity.scoreText.setText("评分：" + rating);
	}
}
