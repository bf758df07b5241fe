package com.selsator.pangker.server.response;

import java.util.List;

/**
 * Reply of an address book query or change: the user's address books.
 */
public class AddressBookResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private List<AddressBooks> books;

	public List<AddressBooks> getBooks() {
		return books;
	}

	public void setBooks(List<AddressBooks> books) {
		this.books = books;
	}
}
