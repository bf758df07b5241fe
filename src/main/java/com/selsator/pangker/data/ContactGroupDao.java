/*
 * Declares contact-group storage: list a user's groups, save a batch, rename, and add or remove
 * members by user id.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.ContactGroup;

import java.util.List;

public interface ContactGroupDao {

	boolean removeMember(ContactGroup contactGroup, String userId);

	boolean addMember(ContactGroup contactGroup, String userId);

	List<ContactGroup> getGroups(String userId);

	void saveGroups(List<ContactGroup> userItems);

	void renameGroup(ContactGroup group, String newName);
}
