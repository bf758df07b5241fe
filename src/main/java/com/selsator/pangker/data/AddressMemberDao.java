/*
 * Declares storage of address-book members; clearing works by book id, deletion by member id.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.server.response.AddressMembers;

public interface AddressMemberDao {

	void saveMember(AddressMembers member);

	void clearMembers(String addressBooksId);

	void deleteMembers(String memberId);

	void updateMember(AddressMembers member);
}
