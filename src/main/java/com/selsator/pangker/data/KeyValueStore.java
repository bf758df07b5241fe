/*
 * Declares storing strings per user id and reading them back as an array.
 */
package com.selsator.pangker.data;

public interface KeyValueStore {

	boolean putValue(String userId, String value);

	String[] getValues(final String userId);

}
