/*
 * Part of the backend stand-in (see Backend): the account addresses. Verification codes for
 * registering and for recovering a password, registration, the info filled in after it, login and
 * auto-login (a wrong password is refused), the user's data a first login on a phone saves (GroupsNotify:
 * his friend groups, rooms and relatives, from the contacts, rooms and nearby tables), password reset, head image upload, feedback, crash and
 * exception reports, and the version check. The app's real servers cannot be had here.
 *
 * Tables: "users" (uid, account, phone, password, impassword, nickname, sex, worldkey, iconType,
 * sign, imsi, device, pkno), "verifycodes" (key purpose:mobile; mobile, purpose, code, verified),
 * "identities" and "worlds" (seeded below), "templets" (code, content: the share and invite texts and
 * links that login and registration hand to the app, keyed by the codes it looks up; seeded below, links
 * at this server's own address), "usericons" (uid, bytes), "feedback", "crashreports",
 * "versions" (head images are answered at "Head" and "UserIcon" by uid). The last code issued to a phone is also answered at "LastVerifyCode?mobile=..." (an
 * address of the stand-in's own, for tests and start scripts: no SMS can be sent here).
 */
package stub.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AccountApi {

	private static final String REGISTER = "register";
	private static final String PASSWORD = "password";
	private static final Random RANDOM = new Random();

	private AccountApi() {
	}

	public static void register(final Backend b) {
		seed(b);
		// register: step 1 sends a code to a phone not yet registered; step 2 checks it
		b.on("UmcVerifyCode", req -> {
			String mobile = req.param("mobile", "");
			if (mobile.isEmpty()) {
				return Backend.result(0, "请输入手机号码");
			}
			if (findUser(b, null, mobile) != null) {
				return Backend.result(0, "该手机号码已注册");
			}
			issueCode(b, REGISTER, mobile);
			return withTime(Backend.result(1, "验证码已发送"));
		});
		b.on("UmcVerifyCheck", req -> checkCode(b, REGISTER, req.param("mobile", ""), req.param("verifycode", "")) ? Backend
				.result(1, "验证成功") : Backend.result(0, "验证码错误"));
		b.on("Register", req -> register(b, req));
		b.on("UpdateUserInfo", req -> updateUserInfo(b, req));
		b.on("Login", req -> login(b, req));
		b.on("AutoLogin", req -> login(b, req));
		// a first login on a phone: the user's data kept here (friend groups, rooms, relatives) to save on it
		b.on("GroupsNotify", req -> {
			String uid = req.param("uid", "");
			if (b.store.table("users").get(uid) == null) {
				return Backend.result(0, "用户不存在");
			}
			Map<String, Object> out = Backend.ok();
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> cgroups = (List<Map<String, Object>>) ((Map<String, Object>) ContactsApi.friendList(b, uid)).get("group");
			for (Map<String, Object> g : cgroups) {
				g.put("type", 12);
			}
			out.put("cgroups", cgroups);
			out.put("groups", ((Map<?, ?>) b.handler("GroupInfoQuery").handle(req)).get("groups"));
			Map<Object, Object> relatives = new LinkedHashMap<Object, Object>();
			for (String table : new String[] { "traces", "relatives" }) {
				for (Map<String, Object> r : b.store.where(table, "uid", uid)) {
					Map<String, Object> u = b.store.table("users").get(String.valueOf(r.get("ruid")));
					if (u != null) {
						relatives.put(u.get("uid"), ContactsApi.userItem(u));
					}
				}
			}
			out.put("relatives", new ArrayList<Object>(relatives.values()));
			return out;
		});
		// password recovery: code to a registered phone, check it, then set the new password
		b.on("UmcGetPwdMsg", req -> {
			String mobile = req.param("mobile", "");
			if (findUser(b, null, mobile) == null) {
				return Backend.result(0, "该手机号码未注册");
			}
			issueCode(b, PASSWORD, mobile);
			return withTime(Backend.result(1, "验证码已发送"));
		});
		b.on("UmcGetPwdVerify", req -> {
			String mobile = req.param("mobile", "");
			if (!checkCode(b, PASSWORD, mobile, req.param("verifycode", ""))) {
				return Backend.result(0, "验证码错误");
			}
			return userResult(b, findUser(b, null, mobile), "验证成功");
		});
		b.on("UmcGetPwdSet", req -> {
			Map<String, Object> user = b.store.table("users").get(req.param("uid", ""));
			String password = req.param("password", "");
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (password.isEmpty()) {
				return Backend.result(0, "请输入密码");
			}
			user.put("password", password);
			return Backend.result(1, "密码设置成功");
		});
		b.on("LastVerifyCode", req -> {
			Map<String, Object> row = b.store.table("verifycodes").get(req.param("purpose", REGISTER) + ":" + req.param("mobile", ""));
			Map<String, Object> out = Backend.ok();
			out.put("code", row == null ? null : row.get("code"));
			return out;
		});
		b.on("HeadUpload", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> user = b.store.table("users").get(uid);
			if (user == null || req.files.isEmpty()) {
				return Backend.result(0, "上传头像失败");
			}
			saveIcon(b, uid, req.files.values().iterator().next());
			user.put("iconType", 1);
			return Backend.result(1, "上传头像成功");
		});
		// the head image stored by HeadUpload or UpdateUserInfo, as its bytes
		Backend.Handler icon = req -> {
			Map<String, Object> row = b.store.table("usericons").get(req.param("uid", ""));
			return row == null ? new byte[0] : (byte[]) row.get("bytes");
		};
		b.on("Head", icon);
		b.on("UserIcon", icon);
		b.on("SysReport", req -> {
			String desc = req.param("desc", "");
			if (desc.trim().isEmpty()) {
				return Backend.result(0, "请填写反馈信息");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", b.store.nextId());
			row.put("appid", req.param("appid"));
			row.put("opUid", req.param("opUid"));
			row.put("desc", desc);
			row.put("time", System.currentTimeMillis());
			b.store.table("feedback").put(String.valueOf(row.get("id")), row);
			return Backend.result(1, "提交成功");
		});
		b.on("CrashException", req -> {
			Map<String, Object> row = new LinkedHashMap<String, Object>(req.params);
			row.put("id", b.store.nextId());
			row.put("time", System.currentTimeMillis());
			b.store.table("crashreports").put(String.valueOf(row.get("id")), row);
			return Backend.ok();
		});
		b.on("CheckVersionCode", req -> {
			// the newest stored version; no appurl when the client already has it
			Map<String, Object> newest = null;
			for (Map<String, Object> v : b.store.table("versions").values()) {
				if (newest == null || Double.parseDouble(String.valueOf(v.get("versioncode"))) > Double.parseDouble(String
						.valueOf(newest.get("versioncode")))) {
					newest = v;
				}
			}
			Map<String, Object> out = Backend.ok();
			if (newest != null) {
				double client = Double.parseDouble(firstParam(req, "versioncode", "0"));
				if (Double.parseDouble(String.valueOf(newest.get("versioncode"))) > client) {
					out.putAll(newest);
				}
			}
			return out;
		});
	}

	private static void seed(Backend b) {
		Map<String, Map<String, Object>> worlds = b.store.table("worlds");
		if (worlds.isEmpty()) {
			String[][] rows = { { "1", "旁客网", "普通网友", "true" }, { "2", "校园网", "学生", "false" },
					{ "3", "职场网", "上班族", "false" } };
			for (String[] r : rows) {
				Map<String, Object> world = new LinkedHashMap<String, Object>();
				world.put("id", Long.valueOf(r[0]));
				world.put("name", r[1]);
				world.put("roles", new ArrayList<Object>());
				worlds.put(r[0], world);
				Map<String, Object> identity = new LinkedHashMap<String, Object>();
				identity.put("identityname", r[2]);
				identity.put("isdefault", Boolean.valueOf(r[3]));
				identity.put("worldKey", r[0]);
				b.store.table("identities").put(r[0], identity);
			}
		}
		if (b.store.table("templets").isEmpty()) {
			// links: %s the user's id in hex, then the world's, secret's or room's id; the invite links
			// take the account or the hex id alone
			String site = "http://127.0.0.1:" + b.port();
			String[][] rows = { { "code_world_url", site + "/world/%s/%s" },
					{ "code_topic_world_url", site + "/topic/world/%s/%s" },
					{ "code_topic_detail_url", site + "/topic/%s/%s" },
					{ "code_topic_guide_url", site + "/topic/guide/%s/%s" },
					{ "Code group url", site + "/group/%s/%s" }, { "code_invite_url", site + "/invite/%s" },
					{ "code_invite_url_2", site + "/invite/uid/%s" }, { "code_invite_msg", "我在用旁客，快来加入吧！" },
					{ "extrainvite_innerlinkmsg", "把旁客推荐给微信好友，一起来玩吧！" } };
			for (String[] r : rows) {
				Map<String, Object> templet = new LinkedHashMap<String, Object>();
				templet.put("code", r[0]);
				templet.put("content", r[1]);
				b.store.table("templets").put(r[0], templet);
			}
		}
		if (b.store.table("versions").isEmpty()) {
			Map<String, Object> v = new LinkedHashMap<String, Object>();
			v.put("versioncode", "1");
			v.put("illustrate", "1.0");
			v.put("appurl", "");
			v.put("forceUpdate", 0);
			b.store.table("versions").put("1", v);
		}
	}

	/**
	 * The first value sent under the name, as a servlet's getParameter gives it: the poster appends
	 * its own "versioncode" (the device id) after the one the version check sends.
	 */
	private static String firstParam(Backend.Req req, String name, String fallback) {
		for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
				String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				return v.isEmpty() ? fallback : v;
			}
		}
		return req.param(name, fallback);
	}

	private static void issueCode(Backend b, String purpose, String mobile) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("mobile", mobile);
		row.put("purpose", purpose);
		row.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
		row.put("verified", false);
		b.store.table("verifycodes").put(purpose + ":" + mobile, row);
	}

	private static boolean checkCode(Backend b, String purpose, String mobile, String code) {
		Map<String, Object> row = b.store.table("verifycodes").get(purpose + ":" + mobile);
		if (row == null || code.isEmpty() || !code.equals(row.get("code"))) {
			return false;
		}
		row.put("verified", true);
		return true;
	}

	/** The user whose account (or, failing that, phone) is the one given. */
	static Map<String, Object> findUser(Backend b, String account, String mobile) {
		if (account != null && !account.isEmpty()) {
			for (Map<String, Object> u : b.store.where("users", "account", account)) {
				return u;
			}
			// a phone number typed as an account
			mobile = account;
		}
		if (mobile != null && !mobile.isEmpty()) {
			for (Map<String, Object> u : b.store.where("users", "phone", mobile)) {
				return u;
			}
		}
		return null;
	}

	private static Object register(Backend b, Backend.Req req) {
		String account = req.param("account", "");
		String mobile = req.param("mobile", "");
		String password = req.param("password", "");
		if (account.isEmpty() && mobile.isEmpty()) {
			return Backend.result(0, "请输入旁客号");
		}
		if (password.isEmpty()) {
			return Backend.result(0, "请输入密码");
		}
		if (!mobile.isEmpty()) {
			Map<String, Object> code = b.store.table("verifycodes").get(REGISTER + ":" + mobile);
			if (code == null || !Boolean.TRUE.equals(code.get("verified"))) {
				return Backend.result(0, "请先验证手机号码");
			}
		}
		synchronized (b.store) {
			if ((!account.isEmpty() && !b.store.where("users", "account", account).isEmpty())
					|| (!mobile.isEmpty() && findUser(b, null, mobile) != null)) {
				return Backend.result(0, "该账号已注册");
			}
			String uid = String.valueOf(b.store.nextId());
			Map<String, Object> user = new LinkedHashMap<String, Object>();
			user.put("uid", uid);
			user.put("account", account.isEmpty() ? "pk" + uid : account);
			user.put("phone", mobile);
			user.put("password", password);
			user.put("impassword", req.param("impassword", ""));
			user.put("nickname", req.param("nickname", mobile.isEmpty() ? account : mobile));
			user.put("imsi", req.param("imsi", ""));
			user.put("device", req.param("device", ""));
			user.put("pkno", req.param("pkno", ""));
			user.put("sex", -1);
			user.put("iconType", 0);
			user.put("sign", "");
			b.store.table("users").put(uid, user);
			b.store.table("verifycodes").remove(REGISTER + ":" + mobile);
			ContactsApi.registered(b, user);
			return userResult(b, user, "注册成功");
		}
	}

	private static Object updateUserInfo(Backend b, Backend.Req req) {
		Map<String, Object> user = b.store.table("users").get(req.param("uid", ""));
		if (user == null) {
			return Backend.result(0, "用户不存在");
		}
		user.put("sex", Integer.valueOf(req.param("sex", "-1")));
		user.put("worldkey", req.param("worldkey", ""));
		String icon = req.param("usericon", "");
		if (!icon.isEmpty()) {
			saveIcon(b, String.valueOf(user.get("uid")), Base64.getMimeDecoder().decode(icon));
			user.put("iconType", 1);
		}
		Map<String, Object> out = Backend.result(1, "注册完成");
		out.put("userInfo", userInfo(user));
		return out;
	}

	private static Object login(Backend b, Backend.Req req) {
		Map<String, Object> user = findUser(b, req.param("account", ""), req.param("mobile", ""));
		if (user == null) {
			return Backend.result(0, "用户不存在");
		}
		if (!String.valueOf(user.get("password")).equals(req.param("password", ""))) {
			return Backend.result(0, "密码错误");
		}
		user.put("imsi", req.param("newimsi", String.valueOf(user.get("imsi"))));
		user.put("device", req.param("devicename", String.valueOf(user.get("device"))));
		return userResult(b, user, "登录成功");
	}

	private static void saveIcon(Backend b, String uid, byte[] bytes) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", uid);
		row.put("bytes", bytes);
		b.store.table("usericons").put(uid, row);
	}

	/** The fields of the app's UserInfo that a user row fills. */
	static Map<String, Object> userInfo(Map<String, Object> user) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("userId", user.get("uid"));
		info.put("userName", user.get("nickname"));
		info.put("nickName", user.get("nickname"));
		info.put("account", user.get("account"));
		info.put("phone", user.get("phone"));
		info.put("imNo", user.get("uid"));
		// the IM password: the app logs in at the IM stand-in with UserInfo.password
		info.put("password", user.get("impassword"));
		info.put("sex", user.get("sex"));
		info.put("iconType", user.get("iconType"));
		info.put("sign", user.get("sign"));
		info.put("worldKey", user.get("worldkey"));
		info.put("vipLevel", user.get("vipLevel") != null ? user.get("vipLevel") : 10);
		return info;
	}

	/** A UmcManagerResult: the user, the server time, the user's world and the identities to pick from. */
	private static Map<String, Object> userResult(Backend b, Map<String, Object> user, String message) {
		if (user == null) {
			return Backend.result(0, "用户不存在");
		}
		Map<String, Object> out = withTime(Backend.result(1, message));
		out.put("userInfo", userInfo(user));
		Object worldKey = user.get("worldkey");
		Map<String, Object> world = worldKey == null ? null : b.store.table("worlds").get(String.valueOf(worldKey));
		if (world != null) {
			out.put("world", world);
		}
		List<Object> identities = new ArrayList<Object>();
		for (Map<String, Object> row : b.store.table("identities").values()) {
			Map<String, Object> identity = new LinkedHashMap<String, Object>();
			identity.put("identityname", row.get("identityname"));
			identity.put("isdefault", row.get("isdefault"));
			identity.put("worldInfo", b.store.table("worlds").get(String.valueOf(row.get("worldKey"))));
			identities.add(identity);
		}
		out.put("identityInfos", identities);
		out.put("ip2dns", new ArrayList<Object>());
		out.put("templets", new ArrayList<Object>(b.store.table("templets").values()));
		out.put("isBookBind", "0");
		String phone = String.valueOf(user.get("phone"));
		out.put("isPhoneBind", phone.isEmpty() ? "0" : "1");
		out.put("bindPhoneNumber", phone);
		return out;
	}

	private static Map<String, Object> withTime(Map<String, Object> out) {
		out.put("serverTime", System.currentTimeMillis());
		return out;
	}
}
