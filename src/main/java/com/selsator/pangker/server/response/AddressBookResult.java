/*
 * Extends BaseResult with two lists that start as null and are only filled through setBooks and
 * setMembers, so callers null-check both before iterating.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * Reply of an address book query or change: the user's address books, and on joining a book the
 * member entries made for the user.
 */
public class AddressBookResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<AddressBooks> books;

	private List<AddressMembers> members;

	public List<AddressBooks> getBooks() {
		return books;
	}

	public void setBooks(List<AddressBooks> books) {
		this.books = books;
	}

	public List<AddressMembers> getMembers() {
		return members;
	}

	public void setMembers(List<AddressMembers> members) {
		this.members = members;
	}
}
