/*
 * Event pairing a source with a UserItem; setItem can replace the item after construction.
 */
package com.selsator.pangker.api;

import com.selsator.pangker.entity.UserItem;

import java.util.EventObject;

public class ContactUserEvent extends EventObject {
	
	public ContactUserEvent(Object source,UserItem item) {
		super(source);
		this.item = item;
	}
	
	private UserItem item;

	public UserItem getItem() {
		return item;
	}

	public void setItem(UserItem item) {
		this.item = item;
	}

}
