/*
 * Holds a contact group's ids, name and member list, and keeps the members unique by user id.
 * addUserItem and addUserList skip any user id already present, stamp the group name onto each new
 * item, then sort the list by nickname with itemComparator. Lookups and removal scan a copy of the
 * list and act on the first member whose id or nickname matches exactly. getUserItems returns a
 * sorted copy and fills each item's pinyin header on the way.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: 联系人分组
 */
public class ContactGroup implements Serializable {

	private String clientgid;// 客户端保存的groupid
	private String gid;// 分组id
	private String uid;// 用户uid
	private String name;// 分组名
	private int type;
	/**
	 * getCount never reads this field and always counts the list, so setCount has no effect on
	 * what getCount returns.
	 */
	private int count;
	/**
	 * setMembers and setUserItems replace this reference with the caller's list as-is, without
	 * sorting or checking for duplicate ids.
	 */
	private List<UserItem> members = new ArrayList<UserItem>();

	public ContactGroup() {
		super();
	}

	/**
	 * 联系人排序
	 */
	static final Comparator<UserItem> itemComparator = new Comparator<UserItem>() {
		@Override
		public int compare(UserItem object1, UserItem object2) {
			// Items with a null nickname sort before all others and compare as equal among
			// themselves.
			if (object1.getNickName() != null && object2.getNickName() != null) {
				// compareToIgnoreCase also returns 0 for names that differ only in case, so "Amy"
				// and "amy" compare as equal.
				if (object1.getNickName().equals(object2.getNickName())) {
					return 0;
				} else {
					return object1.getNickName().compareToIgnoreCase(
							object2.getNickName());
				}
			} else {
				return object1.getNickName() == null ? (object2.getNickName() == null ? 0 : -1) : 1;
			}

		}
	};

	/**
	 * 添加一个联系人
	 * 
	 * @param userItem
	 */
	public void addUserItem(UserItem userItem) {
		// A duplicate user id is dropped silently, and the member already in the list keeps its
		// old group name.
		if (!userItemIsExist(userItem.getUserId())) {
			userItem.setGroupName(name);
			this.members.add(userItem);
			// Re-sorts after every single add, so the list stays in nickname order after a series
			// of addUserItem calls.
			Collections.sort(members, itemComparator);
		}
	}

	/**
	 * 添加多个联系人
	 * 
	 * @param userItems
	 */
	public void addUserList(List<UserItem> userItems) {
		for (UserItem userItem : userItems) {
			// The check sees items added earlier in this same loop, so a user id repeated in
			// userItems is added only once.
			if (!userItemIsExist(userItem.getUserId())) {
				userItem.setGroupName(name);
				this.members.add(userItem);
			}
		}
		// Sorts once after the whole batch rather than once per item.
		Collections.sort(members, itemComparator);
	}

	public String getClientgid() {
		return clientgid;
	}

	public int getCount() {
		// Returns 0 when members was set to null.
		return members != null ? members.size() : 0;
	}

	public String getGid() {
		return gid;
	}

	public List<UserItem> getMembers() {
		return members;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Indexes follow the current sorted order and throw IndexOutOfBoundsException outside
	 * 0..size-1.
	 */
	public UserItem getUserItemByIndex(int index) {
		return members.get(index);
	}

	/**
	 * 通过userId获取UserItem
	 */
	public UserItem getUserItemByJID(String userId) {
		// Scans a copy of the list and returns the first member whose id equals userId, or null
		// when none matches.
		List<UserItem> myUserItems = new ArrayList<UserItem>(members);
		for (UserItem userItem : myUserItems) {
			if (userItem.getUserId().equals(userId)) {
				return userItem;
			}
		}
		return null;
	}

	/**
	 * 通过NickName获取UserItem
	 */
	public UserItem getUserItemByNickName(String nickName) {
		List<UserItem> members = new ArrayList<UserItem>(this.members);
		for (UserItem userItem : members) {
			if (userItem.getNickName().equals(nickName)) {
				return userItem;
			}
		}
		return null;
	}

	/**
	 * Same result as getUserItemByNickName: an exact, case-sensitive match on the nickname, or
	 * null.
	 */
	public UserItem getUserItemByNickname(String nickname) {
		List<UserItem> tempUserItems = new ArrayList<UserItem>(members);
		for (UserItem userItem : tempUserItems) {
			if (userItem.getNickName().equals(nickname)) {
				return userItem;
			}
		}
		return null;
	}

	public List<UserItem> getUserItems() {
		List<UserItem> tmpUserItems = new ArrayList<UserItem>(members);
		// Sets a process-wide system property, not one scoped to this sort.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(tmpUserItems, itemComparator);

		for (UserItem userItem : tmpUserItems) {
			// The copy is shallow, so the pinyin header is written onto the same UserItem objects
			// held in members. A non-blank rName is preferred, and userName is used otherwise.
			if (CommonUtil.isBlank(userItem.getrName()))
				userItem.setPinyinHeader(CommonUtil.getPinyinInitial(userItem
						.getUserName()));
			else
				userItem.setPinyinHeader(CommonUtil.getPinyinInitial(userItem
						.getrName()));
		}
		return tmpUserItems;
	}

	/**
	 * 删除联系人
	 */
	public void removeUserItem(String userId) {
		// Removes only the first member with a matching id; later duplicates, if present, stay in
		// the list.
		List<UserItem> myContactItems = new ArrayList<UserItem>(members);
		for (UserItem userItem : myContactItems) {
			if (userItem.getUserId().equals(userId)) {
				members.remove(userItem);
				return;
			}
		}
	}

	public void setClientgid(String clientgid) {
		this.clientgid = clientgid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setMembers(List<UserItem> members) {
		this.members = members;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 重置联系人分组
	 */
	public void setUserItems(List<UserItem> myUserItems) {
		this.members = myUserItems;
	}

	/**
	 * 查找指定联系人是否存在于该分组中
	 */
	public boolean userItemIsExist(String userId) {
		List<UserItem> myUserItems = new ArrayList<UserItem>(members);
		for (UserItem tempUserItem : myUserItems) {
			if (tempUserItem.getUserId().equals(userId)) {
				return true;
			}
		}
		return false;
	}
}
