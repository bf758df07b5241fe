package com.selsator.pangker.ui;

import android.view.animation.Animation;

final class FriendCircleAnimationListener implements Animation.AnimationListener {
	
	final FriendCircleListView owner;

	FriendCircleAnimationListener(FriendCircleListView friendCircleListView) {
		this.owner = friendCircleListView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of the animation matters: the spinner stops and the icon margin is reset. Start and
		// repeat are ignored.
		FriendCircleListView.stopSpin(owner.refreshIcon);

		FriendCircleListView.resetRefreshIconMargin(owner);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
