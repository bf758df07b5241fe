/*
 * Stateless SIM and SMS helpers. send splits a text and sends every part with pending intents for
 * the sent and delivered broadcasts. checkBindSmsDaily uses the subscriber id to choose a service
 * port and records the day in the settings, so it sends at most once a day. Two string functions
 * clean and compare comma separated phone lists.
 */
package com.selsator.pangker.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.selsator.pangker.PangkerApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SIM and SMS helpers: the subscriber id, sending texts (the sent state comes back to
 * SMSReceiver), the daily binding text and phone list differences.
 */
public final class SmsUtil {

	private SmsUtil() {
	}

	/** The SIM's subscriber id (IMSI), or "" when it cannot be read. */
	public static String getSubscriberId2(Context context) {
		// A missing permission, a missing telephony service or no SIM all collapse to the empty
		// string, so callers test length instead of null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		} catch (UnsupportedOperationException e) {
			return "";
		}
	}

	public static void sendSms(String phone, String content, Context context) {
		send(context, phone, content, "PANGKER_SENT_SMS_ACTION");
	}

	private static void send(Context context, String phone, String content, String sentAction) {
		SmsManager sms = SmsManager.getDefault();
		// Both broadcasts are limited to this package and are immutable.
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(sentAction).setPackage(context.getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
		PendingIntent delivered = PendingIntent.getBroadcast(context, 0,
				new Intent("PANGKER_DELIVERED_SMS_ACTION").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		// divideMessage splits text too long for one SMS; every part is sent with the same pending
		// intents, so the receivers hear once per part.
		ArrayList<String> parts = sms.divideMessage(content);
		for (String part : parts) {
			sms.sendTextMessage(phone, null, part, sent, delivered);
		}
	}

	/**
	 * Once a day, while the user's phone is not bound, sends the binding text (the user id) to the
	 * service number of the SIM's operator.
	 */
	public static void checkBindSmsDaily(String userId, Context context) {
		PreferenceStore prefs = new PreferenceStore(context);
		String key = "BIND_SMS_DAY" + userId;
		String today = CommonUtil.getCurrentDate();
		// The stored day is compared as text, so a second call on the same day returns at once.
		if (today.equals(prefs.getString(key, ""))) {
			return;
		}
		String imsi = getSubscriberId2(context);
		// An IMSI shorter than 5 characters, including the empty string from a failed read, leaves
		// the check for a later call.
		if (imsi.length() < 5) {
			return;
		}
		PangkerApplication app = (PangkerApplication) context.getApplicationContext();
		// Characters 4 and 5 of the IMSI pick the port: 00, 02 or 07 use one getter, 01 or 06
		// another, and every other value falls through to the third.
		String mnc = imsi.substring(3, 5);
		String port;
		if ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc)) {
			port = app.loadChinaMobilePort();
		} else if ("01".equals(mnc) || "06".equals(mnc)) {
			port = app.loadChinaUnicomPort();
		} else {
			port = app.loadChinaTelecomPort();
		}
		try {
			send(context, port, userId, "PANGKER_BIND_SMS_ACTION");
			// The day is stored only after sending did not throw, so a failed attempt is tried
			// again on the next call.
			prefs.putString2(key, today);
		} catch (Exception e) {
			// no SMS service on this device
		}
	}

	/** The mobile numbers of a comma separated list, each once, joined by commas. */
	public static String normalizePhoneList(String phones) {
		StringBuilder sb = new StringBuilder();
		List<String> seen = new ArrayList<String>();
		// Null counts as an empty list, and entries are trimmed and kept in first-seen order.
		// Example: " a, b,a,x" gives "a,b" when a and b pass isPhoneNumber and x does not.
		for (String phone : (phones == null ? "" : phones).split(",")) {
			phone = phone.trim();
			if (CommonUtil.isPhoneNumber(phone) && !seen.contains(phone)) {
				seen.add(phone);
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(phone);
			}
		}
		return sb.toString();
	}

	/** The phone numbers of a that are not in b, joined by commas. */
	public static String difference(String[] a, String[] b) {
		// Each entry of a is searched for in b, so the cost grows with the product of their
		// lengths; empty entries of a are skipped and the order follows a.
		List<String> inB = Arrays.asList(b);
		StringBuilder sb = new StringBuilder();
		for (String phone : a) {
			if (phone.length() > 0 && !inB.contains(phone)) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(phone);
			}
		}
		return sb.toString();
	}
}
