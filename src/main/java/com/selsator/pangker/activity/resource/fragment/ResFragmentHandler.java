/*
 * Runs the owning fragment's refreshData when a message whose what equals refreshMessageWhat
 * arrives; other messages go only to the base Handler.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.os.Handler;
import android.os.Message;

final class ResFragmentHandler extends Handler {

	final ResFragment owner;

	ResFragmentHandler(ResFragment filesfragment) {
		this.owner = filesfragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == owner.refreshMessageWhat)
			owner.refreshData();
		super.handleMessage(msg);
	}
}
