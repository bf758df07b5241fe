/*
 * Declares saving a detailed address and reading one back by id.
 */
package com.selsator.pangker.data;

import com.selsator.pangker.entity.DetailedAddress;

public interface DetailedAddressDao {

	boolean saveAddress(DetailedAddress address);

	DetailedAddress getAddress(String Id);

}
