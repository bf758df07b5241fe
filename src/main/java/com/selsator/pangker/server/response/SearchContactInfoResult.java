/*
 * Returns two lists together, contact types and contact groups. Each list starts empty, so callers
 * can add to it without calling a setter first.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.ContactGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchContactInfoResult extends BaseResult {
	private List<ContactType> types = new ArrayList<ContactType>();
	private List<ContactGroup> groups = new ArrayList<ContactGroup>();

	public SearchContactInfoResult() {
	}

	public List<ContactGroup> getGroups() {
		return groups;
	}

	public List<ContactType> getTypes() {
		return types;
	}

	/**
	 * Replaces the list reference itself, so a null argument makes getGroups return null.
	 */
	public void setGroups(List<ContactGroup> groups) {
		this.groups = groups;
	}

	public void setTypes(List<ContactType> types) {
		this.types = types;
	}
}
