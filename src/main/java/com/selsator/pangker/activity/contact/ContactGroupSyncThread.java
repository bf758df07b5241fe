/*
 * Runs on a background thread: it copies the group list from a friends search result, writes it to
 * local storage through the activity's friendDao, and then puts the same list into the application
 * cache. isLoading and cancelLoading only pass through to the DAO's sync state, so they report any
 * sync the DAO is running, not just this thread's.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.server.response.SearchFriends;

import java.util.ArrayList;
import java.util.List;

/**
 * 把服务器返回的好友分组存到本地库，并更新应用缓存的分组。
 */
final class ContactGroupSyncThread extends Thread {
	final ContactsFriendsActivity activity;
	private final SearchFriends result;

	ContactGroupSyncThread(ContactsFriendsActivity activity, SearchFriends result) {
		this.activity = activity;
		this.result = result;
	}

	boolean isLoading() {
		return activity.friendDao.isSyncing();
	}

	void cancelLoading() {
		activity.friendDao.cancelSync();
	}

	@Override
	public void run() {
		// The copy gives the DAO and the cache a list that is separate from the result object's
		// own list.
		List<ContactGroup> groups = new ArrayList<ContactGroup>(result.getGroup());
		activity.friendDao.syncGroups(groups);
		activity.application.setContactGroups(groups);
	}
}
