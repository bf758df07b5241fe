/*
 * Declares storage of address books scoped to the current user's id, covering writes, deletion by
 * book id and listing.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.server.response.AddressBooks;

import java.util.List;

public interface AddressBookDao {

	void saveAddressBook(String currUserId, AddressBooks addressBook);

	void saveAddressBooks(String currUserId, List<AddressBooks> addressBooks);

	void deleteAddressBook(String currUserId, String addressBookId);

	void updateAddressBook(String currUserId, AddressBooks addressBooks);

	List<AddressBooks> getAddressBooks(String currUserId);
}
