/*
 * Declares string preferences read and written by key, plus a user-id lookup.
 */
package com.selsator.pangker.data;

public interface PreferenceStore {

	boolean setPreference(final String key, final String value);

	String getPreference(final String key);

	String getSecondaryPreference(String uId);
}
