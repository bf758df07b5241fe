/*
 * Part of the backend stand-in (see Backend): the profile addresses. The app's real servers cannot
 * be had here.
 *
 * User info: query (UserinfoQuery, UserInfo, QueryUserMoreInfo: the UserInfo fields of a user;
 * UserBasicInfo: another user's page, which also records the visit in NearbyApi's "visitors"),
 * update (UserinfoRefresh: the fields of the edit screen; FriendStatusManager operatetype 0: the
 * make-friends card; UserinfoModify optype 1: the signature),
 * the Pangker number and password (UmcRegister, for a user who has none), the website name
 * (SetUserWebSite, once), the login password (UpdateImPassword: the old one must match), the call
 * redirect phone (SetCallRedirect), the inviter (SetUserInvite: by Pangker number or phone).
 * Portraits (UploadIcon: optype 0 adds an uploaded picture to the user's portrait row, 1 makes one
 * the main portrait, 2 deletes one; Uploadheadicon replaces the main portrait): the pictures are
 * kept in AccountApi's "usericons" table (keyed by the name that "UserIcon?uid=" answers), the row
 * as "usericon" ("name;name;") in the user row.
 * Grants (GrantNotify; CallMeSet, LocationQuerySet, FootprintGrantSet: type 1 everyone, 2 friends,
 * 3 nobody; CallMeCheck answers the phone when allowed, FootprintCheck; LocationQueryCheck and LocationCheck
 * refuse a look at the position that the location grant refuses, then hand on to NearbyApi), counts
 * (QueryRelationCount; CountQuery: the 我 tab's follow and fan counts and vip level), the password protection
 * (EnterAnswer: a page that keeps a question and answer; QuerySecurity answers 1 once kept; EnterBind keeps an
 * email; SecurityCenter: a page that takes the account (or the logged-in userid), shows its question and, on
 * the right answer, sets the new password as the app sends passwords), the footprints
 * (FootprintQuery, from table "footprints": id, uid, content, dealTime, poiAddress, lon, lat) and
 * the collected resources (CollectResQuery, from ResourcesApi's "collects" and "resources").
 *
 * Tables: "users" (AccountApi's; this part adds the profile fields under their UserInfo names,
 * "usericon", "websiteName", "callphone", "inviteUid", "email", "security"), "grants" (key
 * uid:name, name 0 call, 3 location, 4 footprint; grantType), "footprints".
 */
package stub.backend;

import mobile.crypto.RequestSigner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileApi {

	/** Fields of the edit screen, by the parameter the app sends and the UserInfo field it fills. */
	private static final String[][] PROFILE_FIELDS = { { "username", "userName" }, { "sign", "sign" },
			{ "birthday", "birthday" }, { "sex", "sex" }, { "country", "country" }, { "provinceid", "provinceId" },
			{ "city", "city" }, { "area", "area" }, { "constellation", "constellation" }, { "zodiac", "zodiac" },
			{ "degree", "degree" }, { "work", "work" }, { "age", "age" }, { "weight", "weight" },
			{ "height", "height" }, { "hobby", "hobby" }, { "bloodtype", "bloodType" },
			{ "mfriendtype", "mfriendtype" }, { "intentiotn", "intention" } };

	private static final String[] NUMBER_FIELDS = { "sex", "constellation", "zodiac", "degree", "age", "weight",
			"height", "mfriendtype" };

	private ProfileApi() {
	}

	public static void register(final Backend b) {
		Backend.Handler query = req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			Map<String, Object> out = Backend.ok();
			out.put("userInfo", userInfo(b, user));
			return out;
		};
		b.on("UserinfoQuery", query);
		b.on("UserInfo", query);
		b.on("QueryUserMoreInfo", query);
		// another user's page: the counts, relations and recent visitors; the visit is recorded
		b.on("UserBasicInfo", req -> {
			String uid = req.param("uid", "");
			String visitor = req.param("opuid", "");
			Map<String, Object> user = user(b, uid);
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			List<Map<String, Object>> visits = b.store.where("visitors", "uid", uid);
			Collections.sort(visits, (x, y) -> Long.compare(toLong(y.get("time")), toLong(x.get("time"))));
			List<Object> recent = new ArrayList<Object>();
			for (Map<String, Object> v : visits) {
				Map<String, Object> u = user(b, String.valueOf(v.get("visitor")));
				if (u != null && recent.size() < 10) {
					recent.add(ContactsApi.userItem(u));
				}
			}
			if (!visitor.isEmpty() && !visitor.equals(uid)) {
				Map<String, Object> visit = new LinkedHashMap<String, Object>();
				visit.put("uid", uid);
				visit.put("visitor", visitor);
				visit.put("time", System.currentTimeMillis());
				b.store.table("visitors").put(uid + ":" + visitor, visit);
			}
			int attents = 0, fans = 0;
			for (String key : b.store.table("attentions").keySet()) {
				attents += key.startsWith(uid + ":") ? 1 : 0;
				fans += key.endsWith(":" + uid) ? 1 : 0;
			}
			List<String> icons = icons(b, user);
			Map<String, Object> out = Backend.ok();
			out.put("username", user.get("nickname"));
			out.put("account", user.get("account"));
			out.put("sign", user.get("sign"));
			out.put("attentCount", attents);
			out.put("fansCount", fans);
			out.put("isFriend", b.store.table("friends").containsKey(visitor + ":" + uid) ? 1 : 0);
			out.put("isAttent", b.store.table("attentions").containsKey(visitor + ":" + uid) ? 1 : 0);
			out.put("recentUsers", recent);
			out.put("vipLevel", user.get("vipLevel") != null ? user.get("vipLevel") : 10);
			out.put("usericon", icons.isEmpty() ? null : String.join(";", icons) + ";");
			out.put("ifIcon", toLong(user.get("iconType")));
			out.put("siteName", user.get("websiteName"));
			return out;
		});
		b.on("UserinfoRefresh", req -> {
			Map<String, Object> user = user(b, req.param("userid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (req.param("username", "").trim().isEmpty()) {
				return Backend.result(0, "昵称不能为空");
			}
			for (String[] f : PROFILE_FIELDS) {
				String v = req.param(f[0]);
				if (v != null) {
					user.put(f[1], isNumber(f[1]) ? toInt(v) : v);
				}
			}
			user.put("nickname", req.param("username").trim());
			return Backend.result(1, "个人资料保存成功");
		});
		// the make-friends card (operatetype 0 opens it): the same profile fields under the names
		// that this address uses, and friendType 1
		b.on("FriendStatusManager", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (!"0".equals(req.param("operatetype"))) {
				return Backend.result(0, "不支持的操作");
			}
			String[][] fields = { { "height", "height" }, { "bodyweight", "weight" }, { "age", "age" }, { "sex", "sex" },
					{ "country", "country" }, { "province", "provinceId" }, { "city", "city" }, { "area", "area" },
					{ "friendtype", "mfriendtype" }, { "intention", "intention" }, { "constellation", "constellation" },
					{ "bloodtype", "bloodType" }, { "hobby", "hobby" }, { "education", "degree" } };
			for (String[] f : fields) {
				String v = req.param(f[0]);
				if (v != null) {
					user.put(f[1], isNumber(f[1]) ? toInt(v) : v);
				}
			}
			if (!req.param("friendnickname", "").trim().isEmpty()) {
				user.put("nickname", req.param("friendnickname").trim());
			}
			user.put("friendType", 1);
			return Backend.result(1, "交友资料保存成功");
		});
		b.on("UserinfoModify", req -> {
			Map<String, Object> user = user(b, req.param("userid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (!"1".equals(req.param("optype"))) {
				return Backend.result(0, "不支持的操作");
			}
			user.put("sign", req.param("sign", ""));
			return Backend.result(1, "签名修改成功");
		});
		b.on("UmcRegister", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			String account = req.param("account", "");
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (account.isEmpty() || req.param("password", "").isEmpty()) {
				return Backend.result(0, "请输入旁客号和密码");
			}
			synchronized (b.store) {
				for (Map<String, Object> other : b.store.where("users", "account", account)) {
					if (other != user) {
						return Backend.result(0, "该旁客号已被使用");
					}
				}
				user.put("account", account);
				user.put("password", req.param("password"));
				user.put("impassword", req.param("impassword", String.valueOf(user.get("impassword"))));
			}
			return Backend.result(1, "旁客号设置成功");
		});
		b.on("SetUserWebSite", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			String name = req.param("webSiteName", "").trim();
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (name.isEmpty()) {
				return Backend.result(0, "请输入网站名称");
			}
			if (user.get("websiteName") != null) {
				return Backend.result(0, "网站名称已设置，不能修改");
			}
			user.put("websiteName", name);
			return Backend.result(1, "网站名称设置成功");
		});
		b.on("UpdateImPassword", req -> {
			Map<String, Object> user = user(b, req.param("userid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (!String.valueOf(user.get("password")).equals(req.param("oldimPassword", ""))) {
				return Backend.result(0, "原密码错误");
			}
			if (req.param("newimPassword", "").isEmpty()) {
				return Backend.result(0, "请输入新密码");
			}
			user.put("password", req.param("newimPassword"));
			return Backend.result(1, "密码修改成功");
		});
		b.on("SetCallRedirect", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			user.put("callphone", req.param("phone", ""));
			return Backend.result(1, "设置成功");
		});
		b.on("SetUserInvite", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			String inviter = req.param("inviter", "");
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (user.get("inviteUid") != null) {
				return Backend.result(0, "已填写过邀请人");
			}
			Map<String, Object> found = null;
			for (Map<String, Object> u : b.store.table("users").values()) {
				if (inviter.equals(u.get("account")) || inviter.equals(u.get("phone"))) {
					found = u;
				}
			}
			if (found == null || found == user) {
				return Backend.result(0, "邀请人不存在");
			}
			user.put("inviteUid", Long.valueOf(String.valueOf(found.get("uid"))));
			Map<String, Object> out = Backend.result(1, "邀请人设置成功");
			out.put("inviteuid", user.get("inviteUid"));
			out.put("invitephone", found.get("phone"));
			out.put("invitepkno", found.get("account"));
			return out;
		});
		registerIcons(b);
		registerGrants(b);
		b.on("QueryRelationCount", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> out = Backend.ok();
			out.put("driftCount", b.store.where("drifts", "target", uid).size());
			out.put("visitorCount", b.store.where("visitors", "uid", uid).size());
			out.put("followCount", b.store.where("users", "inviteUid", uid).size());
			int fans = 0;
			for (String key : b.store.table("attentions").keySet()) {
				fans += key.endsWith(":" + uid) ? 1 : 0;
			}
			out.put("fansCount", fans);
			return out;
		});
		// the 我 tab's counts: whom the user follows, who follows him, and his vip level
		b.on("CountQuery", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> user = user(b, uid);
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			Map<String, Object> out = Backend.ok();
			out.put("attentCount", b.store.where("attentions", "uid", uid).size());
			out.put("fansCount", b.store.where("attentions", "ruid", uid).size());
			out.put("vipLevel", user.get("vipLevel") != null ? user.get("vipLevel") : 10);
			return out;
		});
		b.on("QuerySecurity", req -> {
			Map<String, Object> user = user(b, req.param("uid", ""));
			return user != null && user.get("security") != null ? Backend.result(1, "已设置密保") : Backend.result(0,
					"未设置密保");
		});
		b.on("EnterAnswer", req -> securityPage(b, req, "security", "question", "answer", "设置密保"));
		b.on("EnterBind", req -> securityPage(b, req, "email", "email", null, "设置邮箱"));
		b.on("SecurityCenter", req -> securityCenter(b, req));
		b.on("FootprintQuery", req -> {
			String uid = req.param("uid", "");
			String visitor = req.param("visituid", uid);
			if (!uid.equals(visitor) && !granted(b, uid, "4", visitor)) {
				return Backend.result(0, "您无权访问！");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(b.store.where("footprints", "uid", uid));
			// newest first: by time, then by id (rows of the same second)
			rows.sort((x, y) -> {
				int byTime = String.valueOf(y.get("dealTime")).compareTo(String.valueOf(x.get("dealTime")));
				return byTime != 0 ? byTime : Long.compare(Long.parseLong(String.valueOf(y.get("id"))),
						Long.parseLong(String.valueOf(x.get("id"))));
			});
			Map<String, Object> out = Backend.ok();
			out.put("totalCount", rows.size());
			out.put("count", rows.size());
			out.put("footPrints", rows);
			return out;
		});
		b.on("CollectResQuery", req -> {
			String uid = req.param("uid", "");
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Map<String, Object>> e : b.store.table("collects").entrySet()) {
				if (!e.getKey().startsWith(uid + ":")) {
					continue;
				}
				Map<String, Object> res = b.store.table("resources").get(String.valueOf(e.getValue().get("resid")));
				if (res == null) {
					continue;
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("uid", res.get("uid"));
				info.put("userName", res.get("resOwnerNickname"));
				info.put("resId", res.get("sid"));
				info.put("resName", res.get("resName"));
				info.put("resType", res.get("resType"));
				info.put("resDesc", res.get("desc"));
				info.put("multipicnames", res.get("multipicnames"));
				info.put("collectTime", e.getValue().get("time"));
				list.add(info);
			}
			Map<String, Object> out = Backend.ok();
			out.put("totalCount", list.size());
			out.put("collectList", list);
			return out;
		});
	}

	/** Portraits: the row of names in the user's "usericon", the pictures in "usericons". */
	private static void registerIcons(final Backend b) {
		b.on("Uploadheadicon", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> user = user(b, uid);
			if (user == null || req.files.isEmpty()) {
				return Backend.result(0, "上传头像失败!");
			}
			saveIcon(b, uid, req.files.values().iterator().next());
			List<String> icons = icons(b, user);
			if (!icons.contains(uid)) {
				icons.add(0, uid);
				setIcons(user, icons);
			}
			user.put("iconType", toLong(user.get("iconType")) + 1);
			return Backend.result(1, "头像上传成功");
		});
		b.on("UploadIcon", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> user = user(b, uid);
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			List<String> icons = icons(b, user);
			String name = req.param("iconname", "");
			String optype = req.param("optype", "");
			Map<String, Map<String, Object>> pictures = b.store.table("usericons");
			if ("0".equals(optype)) {
				if (req.files.isEmpty() || icons.size() >= 5) {
					return Backend.result(0, "添加头像失败");
				}
				// the first picture becomes the main portrait, named as the user
				String newName = icons.isEmpty() ? uid : uid + "_" + b.store.nextId();
				saveIcon(b, newName, req.files.values().iterator().next());
				icons.add(newName);
				setIcons(user, icons);
				Map<String, Object> out = Backend.result(1, "添加头像成功");
				out.put("iconName", newName);
				return out;
			}
			if (!icons.contains(name)) {
				return Backend.result(0, "头像不存在");
			}
			if ("1".equals(optype)) {
				// the chosen picture and the main one change places; the names stay
				Map<String, Object> main = pictures.get(uid);
				Map<String, Object> chosen = pictures.get(name);
				saveIcon(b, uid, (byte[]) chosen.get("bytes"));
				saveIcon(b, name, main == null ? new byte[0] : (byte[]) main.get("bytes"));
				user.put("iconType", toLong(user.get("iconType")) + 1);
				return Backend.result(1, "设置头像成功");
			}
			if ("2".equals(optype)) {
				if (name.equals(uid)) {
					// the next picture takes the main portrait's place and name
					if (icons.size() < 2) {
						return Backend.result(0, "默认头像不能删除");
					}
					String next = icons.get(1);
					saveIcon(b, uid, (byte[]) pictures.get(next).get("bytes"));
					pictures.remove(next);
					icons.remove(next);
					user.put("iconType", toLong(user.get("iconType")) + 1);
				} else {
					pictures.remove(name);
					icons.remove(name);
				}
				setIcons(user, icons);
				return Backend.result(1, "删除头像成功");
			}
			return Backend.result(0, "不支持的操作");
		});
	}

	/** Grants: 0 call, 3 location, 4 footprint; type 1 everyone, 2 friends, 3 nobody. */
	private static void registerGrants(final Backend b) {
		b.on("GrantNotify", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> out = Backend.ok();
			out.put("callgrant", grant(b, uid, "0"));
			out.put("locationgrant", grant(b, uid, "3"));
			out.put("footprintgrant", grant(b, uid, "4"));
			return out;
		});
		b.on("CallMeSet", req -> setGrant(b, req, "0"));
		b.on("LocationQuerySet", req -> setGrant(b, req, "3"));
		b.on("FootprintGrantSet", req -> setGrant(b, req, "4"));
		b.on("CallMeCheck", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> user = user(b, uid);
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			if (!granted(b, uid, "0", req.param("visituid", ""))) {
				return Backend.result(0, "对方不允许您拨打电话");
			}
			String phone = String.valueOf(user.get("callphone") != null ? user.get("callphone") : user.get("phone"));
			if (phone.isEmpty() || "null".equals(phone)) {
				return Backend.result(0, "对方没有绑定手机号码");
			}
			Map<String, Object> out = Backend.ok();
			out.put("mobile", phone);
			return out;
		});
		// the location grant (3) is kept here: a look at the position (optype 1) that it refuses stops
		// here, anything else goes on to NearbyApi's answer
		for (String name : new String[] { "LocationQueryCheck", "LocationCheck" }) {
			final Backend.Handler nearby = b.handler(name);
			if (nearby != null) {
				b.on(name, req -> "1".equals(req.param("optype"))
						&& !granted(b, req.param("uid", ""), "3", req.param("visituid", req.param("userid", ""))) ? Backend
						.result(0, "对方不允许您查看TA的位置") : nearby.handle(req));
			}
		}
		b.on("FootprintCheck", req -> granted(b, req.param("uid", ""), "4", req.param("visituid", "")) ? Backend
				.ok() : Backend.result(0, "您无权访问！"));
	}

	private static Object setGrant(Backend b, Backend.Req req, String name) {
		String uid = req.param("uid", "");
		int type = toInt(req.param("type", ""));
		if (user(b, uid) == null) {
			return Backend.result(0, "用户不存在");
		}
		if (type < 1 || type > 3) {
			return Backend.result(0, "权限类型不正确");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", Long.valueOf(toLong(uid)));
		row.put("grantType", type);
		row.put("grantInfo", "");
		row.put("members", "");
		b.store.table("grants").put(uid + ":" + name, row);
		return Backend.result(1, "设置成功");
	}

	/** A grant row as the app's Pangker*grant reads it; everyone (1) when never set. */
	private static Map<String, Object> grant(Backend b, String uid, String name) {
		Map<String, Object> row = b.store.table("grants").get(uid + ":" + name);
		if (row != null) {
			return row;
		}
		Map<String, Object> def = new LinkedHashMap<String, Object>();
		def.put("uid", Long.valueOf(toLong(uid)));
		def.put("grantType", 1);
		def.put("grantInfo", "");
		def.put("members", "");
		return def;
	}

	static boolean granted(Backend b, String uid, String name, String visitor) {
		if (uid.equals(visitor)) {
			return true;
		}
		int type = ((Number) grant(b, uid, name).get("grantType")).intValue();
		return type == 1 || (type == 2 && b.store.table("friends").containsKey(uid + ":" + visitor));
	}

	private static Object securityPage(Backend b, Backend.Req req, String field, String param, String param2,
			String title) {
		Map<String, Object> user = user(b, req.param("userid", ""));
		String message = "";
		if (user != null && !req.param(param, "").isEmpty() && (param2 == null || !req.param(param2, "").isEmpty())) {
			user.put(field, param2 == null ? req.param(param) : req.param(param) + "\n" + req.param(param2));
			message = "<p>设置成功</p>";
		}
		String input = "<input name=\"" + param + "\"/>"
				+ (param2 == null ? "" : "<input name=\"" + param2 + "\"/>");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + message
				+ "<form method=\"get\"><input type=\"hidden\" name=\"userid\" value=\"" + req.param("userid", "")
				+ "\"/>" + input + "<input type=\"submit\" value=\"确定\"/></form></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/** The password recovery page: account, then the question; the right answer sets the new password. */
	private static Object securityCenter(Backend b, Backend.Req req) {
		String account = req.param("account", "");
		Map<String, Object> user = account.isEmpty() ? user(b, req.param("userid", "")) : AccountApi.findUser(b,
				account, null);
		String message = "";
		String fields;
		if (user == null) {
			message = account.isEmpty() ? "" : "<p>帐号不存在</p>";
			fields = "帐号：<input name=\"account\"/>";
		} else if (user.get("security") == null) {
			message = "<p>该帐号还没有设置密保问题</p>";
			fields = "帐号：<input name=\"account\"/>";
		} else {
			String[] qa = String.valueOf(user.get("security")).split("\n", 2);
			String answer = req.param("answer", "");
			String password = req.param("password", "");
			if (!answer.isEmpty() && !answer.equals(qa.length > 1 ? qa[1] : "")) {
				message = "<p>密保答案错误</p>";
			} else if (!answer.isEmpty() && password.length() < 6) {
				message = "<p>新密码至少6位</p>";
			} else if (!answer.isEmpty()) {
				user.put("password", RequestSigner.encryptValue(password));
				message = "<p>密码已重置，请用新密码登录</p>";
			}
			fields = "<input type=\"hidden\" name=\"account\" value=\"" + escape(String.valueOf(user.get("account")))
					+ "\"/><p>密保问题：" + escape(qa[0]) + "</p>答案：<input name=\"answer\"/>新密码：<input name=\"password\" type=\"password\"/>";
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>安全中心</title></head><body>" + message
				+ "<form method=\"get\"><input type=\"hidden\" name=\"userid\" value=\"" + escape(req.param("userid", ""))
				+ "\"/>" + fields + "<input type=\"submit\" value=\"确定\"/></form></body></html>";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, Object> user(Backend b, String uid) {
		return b.store.table("users").get(uid);
	}

	/** The UserInfo of a user: AccountApi's fields, then the profile fields this part keeps. */
	static Map<String, Object> userInfo(Backend b, Map<String, Object> user) {
		Map<String, Object> info = AccountApi.userInfo(user);
		for (String[] f : PROFILE_FIELDS) {
			if (user.containsKey(f[1])) {
				info.put(f[1], user.get(f[1]));
			}
		}
		info.put("userName", user.get("nickname"));
		info.put("nickName", user.get("nickname"));
		List<String> icons = icons(b, user);
		info.put("usericon", icons.isEmpty() ? null : String.join(";", icons) + ";");
		info.put("websiteName", user.get("websiteName"));
		if (user.get("vipLevel") != null) {
			info.put("vipLevel", user.get("vipLevel"));
		}
		info.put("callphone", user.get("callphone"));
		if (user.get("friendType") != null) {
			info.put("friendType", user.get("friendType"));
		}
		info.put("email", user.get("email"));
		Object inviteUid = user.get("inviteUid");
		info.put("inviteUid", inviteUid);
		if (inviteUid != null) {
			Map<String, Object> inviter = user(b, String.valueOf(inviteUid));
			if (inviter != null) {
				info.put("invitemobile", inviter.get("phone"));
				info.put("invitepkno", inviter.get("account"));
			}
		}
		return info;
	}

	/** The names of the user's portrait row; a head image stored by AccountApi alone counts as the main one. */
	private static List<String> icons(Backend b, Map<String, Object> user) {
		List<String> icons = new ArrayList<String>();
		String uid = String.valueOf(user.get("uid"));
		if (user.get("usericon") == null && b.store.table("usericons").containsKey(uid)) {
			icons.add(uid);
			return icons;
		}
		for (String s : String.valueOf(user.get("usericon") == null ? "" : user.get("usericon")).split(";")) {
			if (!s.isEmpty()) {
				icons.add(s);
			}
		}
		return icons;
	}

	private static void setIcons(Map<String, Object> user, List<String> icons) {
		StringBuilder sb = new StringBuilder();
		for (String s : icons) {
			sb.append(s).append(';');
		}
		user.put("usericon", sb.toString());
	}

	private static void saveIcon(Backend b, String name, byte[] bytes) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", name);
		row.put("bytes", bytes);
		b.store.table("usericons").put(name, row);
	}

	private static boolean isNumber(String field) {
		for (String f : NUMBER_FIELDS) {
			if (f.equals(field)) {
				return true;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long toLong(Object o) {
		try {
			return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
