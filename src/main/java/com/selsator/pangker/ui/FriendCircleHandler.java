/*
 * Carries out header and refresh-icon changes for FriendCircleListView by msg.what: 1 applies arg1
 * as the header's top padding, 2 starts the spinner and 3 hides the refresh icon.
 */
package com.selsator.pangker.ui;

import android.os.Handler;
import android.os.Message;

final class FriendCircleHandler extends Handler {
	
	final FriendCircleListView owner;
	
	FriendCircleHandler(FriendCircleListView friendCircleListView) {
		this.owner = friendCircleListView;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: // header rolling back
			int headerOffset = msg.arg1;
			owner.setHeaderPaddingTop(headerOffset);

			// Only a positive offset calls resetHeaderPosition; the final offset of 0 does not.
			if (headerOffset > 0) {
				owner.resetHeaderPosition();
			}

			break;
		case 2: // refresh started
			FriendCircleListView.startSpin(owner.refreshIcon);
			if (owner.refreshListener != null) {
				CircleCallback listener = owner.refreshListener;
			}
			break;
		case 3: // refresh finished
			FriendCircleListView.hideRefreshIcon(owner);
			break;
		}
	}
}
