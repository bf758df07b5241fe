/*
 * Reads the room the current user last joined from the settings, keyed by the user id, and turns
 * its JSON back into a UserGroup.
 */
package com.selsator.pangker.util;

import android.content.Context;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.server.response.UserGroup;

import mobile.json.JsonParser;

/**
 * The meeting room (user group) that the user last joined, as stored in the settings.
 */
public final class UserGroupUtil {

	private UserGroupUtil() {
	}

	public static UserGroup getUserGroupInfoStore(Context context) {
		PangkerApplication app = (PangkerApplication) context.getApplicationContext();
		String data = new PreferenceStore(context).getString("CURRENT_JOIN_USERGROUP" + app.getUserId2(), "");
		// A missing or empty entry means no room has been stored, so null is returned without
		// parsing.
		if (data == null || data.length() == 0) {
			return null;
		}
		return JsonParser.fromJson(data, UserGroup.class);
	}
}
