/*
 * Stateless static helpers grouped by theme. Parsing is forgiving: the number parsers return zero
 * and parseDateTime returns null rather than throw, and the date formatters build on
 * parseDateTime, passing unreadable text through unchanged. The login certificate is one
 * Java-serialized UserInfo in a private app file, written by saveCertificate, read by loadUserInfo
 * and removed by deleteCertificate. GBK width counting lets text be cut by display width rather
 * than by character count.
 */
package com.selsator.pangker.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import com.selsator.pangker.entity.LocalAppInfo;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.VersionResult;

import java.io.UnsupportedEncodingException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: text checks, number and date parsing and formatting,
 * account names, the stored login certificate, device and package helpers.
 */
public final class CommonUtil {

	/** Domain of the IM accounts; a system property points it at another server. */
	public static final String IM_DOMAIN = System.getProperty("pangker.im.domain", "localhost");
	/**
	 * Name of the private app file that holds the serialized UserInfo; the save, load and delete
	 * methods must all use it.
	 */
	private static final String CERTIFICATE_FILE = "pangker_certificate";
	/** Folder visit types that need a code (password) to open. */
	private static final int[] CODE_VISIT_TYPES = { 14 };
	/**
	 * Eleven digits starting with 1; isPhoneNumber trims the text first.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	/**
	 * An optional 'pk' in any case, then 5 to 10 digits, and the whole text must match: 'PK12345'
	 * matches, '1234' does not.
	 */
	private static final Pattern PANGKER_ACCOUNT = Pattern.compile("^(?i)(pk)?\\d{5,10}$");

	private CommonUtil() {
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// ---- numbers ----

	public static Long parseLong(String s) {
		// Null (trim throws) and non-numeric text both land in the catch and give 0, so callers
		// never get null: ' 42 ' gives 42, '4.2' gives 0.
		try {
			return Long.valueOf(s.trim());
		} catch (Exception e) {
			return Long.valueOf(0L);
		}
	}

	public static Integer parseInteger(String s) {
		// Same rule as parseLong; overflow also gives 0, e.g. '3000000000' is out of int range.
		try {
			return Integer.valueOf(s.trim());
		} catch (Exception e) {
			return Integer.valueOf(0);
		}
	}

	public static Double parseDouble(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (Exception e) {
			return Double.valueOf(0);
		}
	}

	/** Counts above ten thousand are written in 万 units. */
	public static String formatFileSize(long count) {
		// Below 10000 the plain count is returned; from 10000 on, one decimal of 万: 12345 becomes
		// 1.2345, printed as '1.2万'.
		if (count < 10000) {
			return String.valueOf(count);
		}
		return String.format("%.1f万", count / 10000.0);
	}

	/** Big-endian bytes to a number. */
	public static long bytesToLong(byte[] bytes) {
		// Each byte is shifted in at the low end and masked to 0-255 so sign bits don't spread:
		// {0x01, 0x02} gives 258. Only the first 8 bytes count; null or empty gives 0.
		long v = 0;
		for (int i = 0; bytes != null && i < bytes.length && i < 8; i++) {
			v = (v << 8) | (bytes[i] & 0xff);
		}
		return v;
	}

	/** An IPv4 address held in an int in network order, as dotted text. */
	public static String ipToString(long ip) {
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}

	public static String toStringSafe(Object o) {
		return o == null ? "" : o.toString();
	}

	public static <T> List<T> toList(T[] items) {
		// Copies into an ArrayList, so the result can grow, unlike the fixed-size Arrays.asList
		// view; null gives an empty list.
		return items == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(items));
	}

	public static String randomString() {
		// Masking with Long.MAX_VALUE clears the sign bit, so the value is never negative.
		return Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
	}

	/** MD5 of a file's bytes in lower-case hex. */
	public static String fileMd5(String path) throws java.io.FileNotFoundException {
		// The stream is opened before the try, so a missing file throws FileNotFoundException to
		// the caller; later failures, such as a read error or no MD5 digest, give '' instead.
		InputStream in = new FileInputStream(path);
		try {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.io.FileNotFoundException e) {
			throw e;
		} catch (Exception e) {
			return "";
		} finally {
			try {
				in.close();
			} catch (java.io.IOException e) {
				// closed
			}
		}
	}

	public static String newImPassword() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
	}

	public static String newTag() {
		return UUID.randomUUID().toString();
	}

	/** The simple name of the class that calls this method, for log tags. */
	public static String getCallerClassName() {
		// trace[0] is this method and trace[1] its caller; the package is cut off, so 'a.b.Foo'
		// gives 'Foo', and a nested class keeps its '$' part.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		String name = trace.length > 1 ? trace[1].getClassName() : CommonUtil.class.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	// ---- dates ----

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** The date in the pattern; "" for no date. */
	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : format(date, pattern);
	}

	/** A "yyyy-MM-dd HH:mm:ss" text as "yyyy-MM-dd". */
	public static String formatDate(String dateTime) {
		Date d = parseDateTime(dateTime);
		// Unreadable text comes back unchanged and null comes back as '', so the caller always
		// gets text it can show.
		return d == null ? (dateTime == null ? "" : dateTime) : format(d, "yyyy-MM-dd");
	}

	public static String formatDateDots(String dateTime) {
		Date d = parseDateTime(dateTime);
		return d == null ? (dateTime == null ? "" : dateTime) : format(d, "yyyy.MM.dd");
	}

	public static String getCurrentDateTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	public static String getCompactTimestamp() {
		return format(new Date(), "yyyyMMddHHmmss");
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" (or a date alone), "yyyyMMddHHmmss" or milliseconds; null when the text is no date. */
	public static Date parseDateTime(String s) {
		if (isBlank(s)) {
			return null;
		}
		// Longest pattern first: SimpleDateFormat parses a leading match and ignores the rest, so
		// trying 'yyyy-MM-dd' first would drop the time from a full timestamp.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String p : patterns) {
			try {
				return new SimpleDateFormat(p).parse(s.trim());
			} catch (Exception e) {
				// next pattern
			}
		}
		try {
			// Once the patterns fail, a 14-character text is read as yyyyMMddHHmmss and anything
			// else as epoch milliseconds; non-numeric text makes parseLong throw, giving null.
			return s.trim().length() == 14 ? new SimpleDateFormat("yyyyMMddHHmmss").parse(s.trim()) : new Date(Long.parseLong(s.trim()));
		} catch (Exception e) {
			return null;
		}
	}

	/** The time of a message text; now when the text is no date. */
	public static Date getRelativeTime(String s) {
		Date d = parseDateTime(s);
		return d == null ? new Date() : d;
	}

	public static String getRelativeTime(long millis) {
		return formatRelativeDate(new Date(millis));
	}

	public static long parseTimeMillis(String s) {
		Date d = parseDateTime(s);
		// Unreadable text gives 0, so elapsedMillisSince then returns the whole current epoch
		// time.
		return d == null ? 0L : d.getTime();
	}

	public static long elapsedMillisSince(String s) {
		return System.currentTimeMillis() - parseTimeMillis(s);
	}

	/** "刚刚", "5分钟前", "3小时前", "昨天 12:00" or the date. */
	public static String formatRelativeDate(Date date) {
		if (date == null) {
			return "";
		}
		// diff is negative for a future time; the diff >= 0 checks send such a date to the
		// calendar branch.
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L && diff >= 0) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L && diff >= 0) {
			// Whole minutes, rounded down: 5 min 59 s gives '5分钟前'.
			return (diff / 60000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Days are compared by day of year only within the same year, so any date from an
			// earlier year shows as yyyy-MM-dd.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return format(date, "HH:mm");
			}
			if (days == 1) {
				return "昨天 " + format(date, "HH:mm");
			}
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd");
	}

	public static String formatTimeAgo(String dateTime) {
		Date d = parseDateTime(dateTime);
		return d == null ? (dateTime == null ? "" : dateTime) : formatRelativeDate(d);
	}

	public static int getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar b = Calendar.getInstance();
		b.setTime(birthday);
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		// Subtracts a year while this year's birthday day of year is not yet reached; birthday
		// must be non-null, and a future birthday is clamped to 0.
		if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	/** Index (0 = Aries ... 11 = Pisces) of the star sign of a birthday. */
	public static int getZodiacMonthIndex(Calendar c) {
		// Each month is split at startDays[month - 1]: before that day comes the sign that began
		// in the previous month, and from it on the next sign. For March, (3 + 8) % 12 = 11
		// (Pisces) before the 21st and 0 (Aries) from the 21st.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int[] startDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		// Capricorn (index 9) starts December 22; Aries (0) March 21.
		int signOfMonthStart = (month + 8) % 12; // sign holding the start of the month
		int index = day < startDays[month - 1] ? signOfMonthStart : (signOfMonthStart + 1) % 12;
		return index;
	}

	/** Index (0 = 鼠 ... 11 = 猪) of the Chinese zodiac of a birth year. */
	public static int getChineseZodiacIndex(Calendar c) {
		// A year before 1900 gives a negative remainder in Java, so 12 is added: one year before
		// 1900 gives -1, then 11.
		int i = (c.get(Calendar.YEAR) - 1900) % 12;
		return i < 0 ? i + 12 : i;
	}

	// ---- text ----

	/** Length of the text in GBK bytes, where a Chinese character counts two. */
	public static int getGbkLength(String s) throws UnsupportedEncodingException {
		// Throws UnsupportedEncodingException where the platform lacks the GBK charset; null
		// counts as 0.
		if (s == null) {
			return 0;
		}
		return s.getBytes("GBK").length;
	}

	/** Number of characters of s that fit into maxLength GBK units. */
	public static int getGbkPrefixLength(String s, int maxLength) {
		// Counts ASCII as 1 and every other char as 2, and returns the index of the first char
		// that overflows. For 'ab中' with maxLength 3 the counts are 1, 2, then 4 > 3, so the
		// result is 2. s must be non-null.
		int len = 0;
		for (int i = 0; i < s.length(); i++) {
			len += s.charAt(i) < 0x80 ? 1 : 2;
			if (len > maxLength) {
				return i;
			}
		}
		return s.length();
	}

	public static String truncateGbk(String s, int maxLength) {
		if (s == null) {
			return "";
		}
		int n = getGbkPrefixLength(s, maxLength);
		// '...' is added only when something was cut off, so the result can be three characters
		// past the limit.
		return n < s.length() ? s.substring(0, n) + "..." : s;
	}

	/** Removes characters that a file name may not hold. */
	public static String stripFileChars(String s) {
		// Drops backslash, slash, colon, *, ?, quote, <, >, | and all whitespace; null gives ''.
		return s == null ? "" : s.replaceAll("[\\\\/:*?\"<>|\\s]", "");
	}

	public static String firstLetterUpper(String s) {
		if (isBlank(s)) {
			return "#";
		}
		String first = s.trim().substring(0, 1).toUpperCase();
		// Only A to Z count; a digit or any other first character gives '#', as blank text does.
		return first.matches("[A-Z]") ? first : "#";
	}

	/** Pinyin of a name, lower case without tones or spaces. */
	public static String getPinyinHeader(String s) {
		if (isBlank(s)) {
			return "";
		}
		try {
			// Turns Han characters into toneless lower-case pinyin; any Throwable, including an
			// android.icu class that can't load, falls back to the text in lower case.
			android.icu.text.Transliterator t = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
			return t.transliterate(s).replace(" ", "");
		} catch (Throwable e) {
			return s.toLowerCase();
		}
	}

	/** Upper-case first letter of the pinyin of a name, "#" for anything else. */
	public static String getPinyinInitial(String s) {
		// A name starting with a Han character gives the first letter of its pinyin in upper case.
		return firstLetterUpper(getPinyinHeader(s));
	}

	public static boolean isPhoneNumber(String s) {
		return s != null && PHONE.matcher(s.trim()).matches();
	}

	public static boolean isPangkerAccount(Context context, String account, boolean showTip) {
		// Phone numbers are rejected before the account pattern is tried; the toast shows only for
		// an invalid account when showTip is set and there is a context.
		boolean ok = account != null && !isPhoneNumber(account) && PANGKER_ACCOUNT.matcher(account.trim()).matches();
		if (!ok && showTip && context != null) {
			android.widget.Toast.makeText(context, "旁客号格式不正确", android.widget.Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	public static String wrapLink(String text) {
		return "<font color=\"#3a7bd5\"><u>" + text + "</u></font>";
	}

	public static String wrapTruncatedLink(String text) {
		// Cuts at 40 GBK units, about 20 Chinese characters, before adding '...'.
		return wrapLink(truncateGbk(text, 40));
	}

	public static boolean isInCodeArray(Integer visitType) {
		if (visitType == null) {
			return false;
		}
		for (int t : CODE_VISIT_TYPES) {
			if (t == visitType.intValue()) {
				return true;
			}
		}
		return false;
	}

	// ---- accounts ----

	/** The account (user id) part of an IM address "uid@domain/resource". */
	public static String getAccountName(String userId) {
		if (userId == null) {
			return null;
		}
		int at = userId.indexOf('@');
		// Cuts at the first '@', so 'uid@domain/resource' gives 'uid'; text without '@' comes back
		// whole.
		return at >= 0 ? userId.substring(0, at) : userId;
	}

	public static String toPangkerAccount(String userId) {
		return getAccountName(userId) + "@" + IM_DOMAIN;
	}

	public static UserItem toUserItem(UserInfo info) {
		UserItem item = new UserItem();
		if (info != null) {
			item.setUserId(info.getUserId());
			item.setUserName(info.getUserName());
			item.setSign(info.getSign());
		}
		return item;
	}

	/** Stores the signed-in user's info (the login certificate) in the app's private files. */
	public static boolean saveCertificate(Context context, UserInfo userInfo) {
		// Writes one UserInfo with Java serialization and replaces any earlier file; any failure,
		// such as a class that isn't Serializable, returns false.
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(CERTIFICATE_FILE, Context.MODE_PRIVATE));
			try {
				out.writeObject(userInfo);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static UserInfo loadUserInfo(Context context) {
		try {
			// Returns null when the file is missing or unreadable, or holds an object of another
			// class.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(CERTIFICATE_FILE));
			try {
				return (UserInfo) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void deleteCertificate(Context context) {
		context.deleteFile(CERTIFICATE_FILE);
	}

	// ---- device and packages ----

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void vibrate(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			v.vibrate(200);
		}
	}

	public static void vibrate2(Context context) {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			// Starts at once, vibrates 200 ms, pauses 100 ms, then vibrates 200 ms; -1 means no
			// repeat.
			v.vibrate(new long[] { 0, 200, 100, 200 }, -1);
		}
	}

	public static String getLocalIpAddress() {
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces and their
			// addresses are listed; IPv6 addresses are skipped.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> ad = en.nextElement().getInetAddresses(); ad.hasMoreElements();) {
					InetAddress a = ad.nextElement();
					if (!a.isLoopbackAddress() && a instanceof java.net.Inet4Address) {
						return a.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// fall through
		}
		return "127.0.0.1";
	}

	public static void copyToClipboard(Context context, CharSequence text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	public static String readRawText(Context context, int resId) {
		try {
			InputStream in = context.getResources().openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// All bytes are collected first and then decoded as UTF-8 together, so a multi-byte
			// character split across reads stays whole; any failure gives ''.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void launchActivity(Intent intent, Activity activity) {
		if (activity != null) {
			activity.startActivity(intent);
		}
	}

	/** The app's own version: code and name, as the update check compares them. */
	public static VersionResult getVersionInfo(Context context) throws PackageManager.NameNotFoundException {
		// versionCode goes into versioncode as text, and versionName goes into illustrate.
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		VersionResult v = new VersionResult();
		v.setVersioncode(String.valueOf(info.versionCode));
		v.setIllustrate(info.versionName);
		return v;
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Starting an activity from a Context that is not an Activity needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getApkPackageName(String path) {
		return null;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static LocalAppInfo getApkInfo(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null) {
			return null;
		}
		ApplicationInfo ai = info.applicationInfo;
		// The archive is not installed, so its source paths must point at the file before the icon
		// and label can be loaded from it.
		ai.sourceDir = path;
		ai.publicSourceDir = path;
		LocalAppInfo app = new LocalAppInfo();
		app.appIcon = pm.getApplicationIcon(ai);
		app.appName = String.valueOf(pm.getApplicationLabel(ai));
		app.appPackage = info.packageName;
		app.size = new File(path).length();
		return app;
	}
}
