/*
 * Declares converting a string value and restoring it back.
 */
package com.selsator.pangker.data;

public interface StringMapper {

	String convertValue(String itemKey);

	String restoreValue(String itemKey);

}
