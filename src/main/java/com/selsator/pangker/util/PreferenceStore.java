/*
 * Wraps one private SharedPreferences file with getters that take an optional default and writers
 * that commit synchronously. Several differently named methods reach the same getter or writer,
 * and the data.PreferenceStore methods map onto the string ones.
 */
package com.selsator.pangker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's settings, kept in one SharedPreferences file. A default passed to a getter is
 * optional (the first one given is used). As a data.PreferenceStore it maps keys to text values.
 */
public class PreferenceStore implements com.selsator.pangker.data.PreferenceStore {

	public static final String PREFS_NAME = "pangker_preferences";

	private final SharedPreferences prefs;

	public PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String... def) {
		// Only def[0] is used; with no default, a missing key gives null.
		return prefs.getString(key, def.length > 0 ? def[0] : null);
	}

	public String getStringValue(String key, String... def) {
		return getString(key, def);
	}

	public boolean getBoolean(String key, Boolean... def) {
		// With no default, or a null one, a missing key reads as false.
		return prefs.getBoolean(key, def.length > 0 && def[0] != null && def[0].booleanValue());
	}

	public boolean getBooleanValue(String key, Boolean... def) {
		return getBoolean(key, def);
	}

	public int getInt(String key, Integer... def) {
		// A missing key with no default gives 0; getLong does the same with 0L.
		return prefs.getInt(key, def.length > 0 && def[0] != null ? def[0].intValue() : 0);
	}

	public long getLong(String key, Long... def) {
		return prefs.getLong(key, def.length > 0 && def[0] != null ? def[0].longValue() : 0L);
	}

	public boolean putString2(String key, String value) {
		// commit writes to disk on the calling thread and returns whether the write succeeded, so
		// these writers block briefly and report failure as false.
		return prefs.edit().putString(key, value).commit();
	}

	public boolean putString(String key, String value) {
		return putString2(key, value);
	}

	public boolean saveStringValue(String key, String value) {
		return putString2(key, value);
	}

	public boolean putStringValue(String key, String value) {
		return putString2(key, value);
	}

	public boolean putInt2(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	public boolean putLong2(String key, long value) {
		return prefs.edit().putLong(key, value).commit();
	}

	public boolean putBoolean2(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public boolean setBoolean(String key, boolean value) {
		return putBoolean2(key, value);
	}

	@Override
	public boolean setPreference(String key, String value) {
		return putString2(key, value);
	}

	@Override
	public String getPreference(String key) {
		return getString(key);
	}

	/** The key under which a value is stored (the reverse of getPreference). */
	@Override
	public String getSecondaryPreference(String value) {
		// A linear scan over every stored entry. Only String values equal to value match, so a
		// number stored with putInt2 is never found. A null value gives null, and if several keys
		// hold the value, the one returned depends on the map's order.
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			if (value != null && value.equals(e.getValue())) {
				return e.getKey();
			}
		}
		return null;
	}
}
