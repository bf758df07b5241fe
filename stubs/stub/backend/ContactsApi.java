/*
 * Part of the backend stand-in (see Backend): the contacts addresses. The friend list by groups
 * (FriendList), remark names (UpdateRemark, RemarkName), attention (AttentManager, AttentionAdd),
 * the relatives group (AddTrace), the black list (BlackManager, BlacklistManager: type 0 add,
 * 1 query, 2 remove), user search (UserSearch: keyword matched against account, phone and
 * nickname), the address book match (AddressBookBinding, DiffAddressBookBinding, AddressBookCheck,
 * AddressBookUnbinding: the registered users among the phones sent) and binding a phone with an
 * SMS code (PhoneBindApply, MsgCodeGenerate, MsgCodeVerify; the code is read at
 * "LastVerifyCode?purpose=bind&mobile=...", as no SMS can be sent here). The app's real servers
 * cannot be had here. Also the attention and fans lists of a user (SearchAttents, SearchFans, from
 * the attentions table), the register invitations sent from the address book (UmcRegisterInvite)
 * and the people one invited (SearchUnderUsers: registered once a user has that phone). What the server
 * tells over IM of a registration (registered, called by AccountApi's Register) and of a number taken over
 * (MsgCodeVerify) goes out through the IM stand-in (ImServer.push).
 *
 * Tables: "users" (written by AccountApi), "friends" (key uid:fuid; uid, fuid, gid), "friendgroups"
 * (key uid:gid; uid, gid, name), "remarks" (key uid:ruid; remark), "attentions" (key uid:ruid;
 * attentType), "traces" (key uid:ruid), "blacklist" (key uid:ruid), "phonebooks"
 * (key uid; phones as a comma list), "verifycodes" (purpose "bind"), "invites" (key uid:phone; uid,
 * phone, name).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.im.ImServer;

public final class ContactsApi {

	static final String BIND = "bind";
	private static final Random RANDOM = new Random();

	private ContactsApi() {
	}

	public static void register(Backend b) {
		b.on("FriendList", req -> friendList(b, req.param("userid", "")));
		Backend.Handler remark = req -> {
			String uid = req.param("userid", "");
			String ruid = req.param("relationuserid", "");
			if (b.store.table("users").get(ruid) == null) {
				return Backend.result(0, "用户不存在");
			}
			b.store.table("remarks").put(uid + ":" + ruid, row("uid", uid, "ruid", ruid, "remark", req.param("remarkname", "")));
			return Backend.result(1, "修改备注成功");
		};
		b.on("UpdateRemark", remark);
		b.on("RemarkName", remark);
		Backend.Handler attent = req -> {
			String uid = req.param("userid", "");
			String ruid = req.param("relationuserid", "");
			if (b.store.table("users").get(ruid) == null) {
				return Backend.result(0, "用户不存在");
			}
			if ("1".equals(req.param("type", "1"))) {
				b.store.table("attentions").put(uid + ":" + ruid, row("uid", uid, "ruid", ruid, "attentType", req.param("attentType", "1")));
				return Backend.result(1, "关注成功");
			}
			b.store.table("attentions").remove(uid + ":" + ruid);
			return Backend.result(1, "取消关注成功");
		};
		b.on("AttentManager", attent);
		b.on("AttentionAdd", attent);
		b.on("AddTrace", req -> {
			String uid = req.param("uid", "");
			String ruid = req.param("ruid", "");
			if (b.store.table("users").get(ruid) == null) {
				return Backend.result(0, "用户不存在");
			}
			b.store.table("traces").put(uid + ":" + ruid, row("uid", uid, "ruid", ruid));
			return Backend.result(1, "已添加到亲友组");
		});
		Backend.Handler black = req -> black(b, req);
		b.on("BlackManager", black);
		b.on("BlacklistManager", black);
		b.on("UserSearch", req -> {
			String key = req.param("keyword", "");
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> u : b.store.table("users").values()) {
				if (key.isEmpty() || key.equals(u.get("account")) || key.equals(u.get("phone"))
						|| String.valueOf(u.get("nickname")).contains(key)) {
					users.add(userItem(u));
				}
			}
			Map<String, Object> out = Backend.ok();
			out.put("users", users);
			out.put("count", users.size());
			return out;
		});
		b.on("SearchAttents", req -> relationList(b, "uid", req.param("uid", ""), "ruid"));
		b.on("SearchFans", req -> relationList(b, "ruid", req.param("uid", ""), "uid"));
		b.on("UmcRegisterInvite", req -> {
			String uid = req.param("uid", "");
			Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"").matcher(req.param("phonebookname", ""));
			int n = 0;
			while (m.find()) {
				b.store.table("invites").put(uid + ":" + m.group(1), row("uid", uid, "phone", m.group(1), "name", m.group(2)));
				n++;
			}
			return n == 0 ? Backend.result(0, "没有可邀请的号码") : Backend.result(1, "邀请已发送");
		});
		b.on("SearchUnderUsers", req -> {
			List<Object> users = new ArrayList<Object>();
			int pangkers = 0;
			for (Map<String, Object> invite : b.store.where("invites", "uid", req.param("uid", ""))) {
				Map<String, Object> u = AccountApi.findUser(b, null, String.valueOf(invite.get("phone")));
				Map<String, Object> info = row("phone", invite.get("phone"), "userName", invite.get("name"), "isPangker", u == null ? 0 : 1);
				if (u != null) {
					pangkers++;
					info.put("userId", u.get("uid"));
					info.put("userName", u.get("nickname"));
					info.put("sign", u.get("sign"));
				}
				users.add(info);
			}
			Map<String, Object> out = Backend.ok();
			out.put("users", users);
			out.put("count", users.size());
			out.put("sumCount", users.size());
			out.put("pangkerCount", pangkers);
			out.put("notPangkerCount", users.size() - pangkers);
			return out;
		});
		b.on("AddressBookBinding", req -> {
			String uid = req.param("uid", "");
			Set<String> phones = phones(req.param("phones", ""));
			b.store.table("phonebooks").put(uid, row("uid", uid, "phones", String.join(",", phones)));
			return phoneBook(b, uid, phones);
		});
		b.on("DiffAddressBookBinding", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> book = b.store.table("phonebooks").get(uid);
			Set<String> phones = phones(book == null ? "" : String.valueOf(book.get("phones")));
			Set<String> added = phones(req.param("addPhones", ""));
			phones.addAll(added);
			phones.removeAll(phones(req.param("delPhones", "")));
			b.store.table("phonebooks").put(uid, row("uid", uid, "phones", String.join(",", phones)));
			return phoneBook(b, uid, added);
		});
		b.on("AddressBookCheck", req -> {
			String uid = req.param("uid", "");
			Map<String, Object> book = b.store.table("phonebooks").get(uid);
			if (book == null) {
				return Backend.result(0, "通讯录未绑定");
			}
			return phoneBook(b, uid, phones(String.valueOf(book.get("phones"))));
		});
		b.on("AddressBookUnbinding", req -> {
			b.store.table("phonebooks").remove(req.param("uid", ""));
			return Backend.result(1, "已解除绑定");
		});
		b.on("PhoneBindApply", req -> {
			String mobile = req.param("mobile", "");
			if (mobile.isEmpty()) {
				return Backend.result(0, "请输入手机号码");
			}
			Map<String, Object> out = Backend.ok();
			Map<String, Object> owner = AccountApi.findUser(b, null, mobile);
			boolean bound = owner != null && !String.valueOf(owner.get("uid")).equals(req.param("uid", ""));
			out.put("phoneBind", bound);
			out.put("account", bound ? owner.get("account") : null);
			// a number bound to nobody else gets its code at once; otherwise after the user confirms
			if (!bound) {
				issueCode(b, mobile);
			}
			return out;
		});
		b.on("MsgCodeGenerate", req -> {
			String mobile = req.param("mobile", "");
			if (mobile.isEmpty()) {
				return Backend.result(0, "请输入手机号码");
			}
			issueCode(b, mobile);
			return Backend.result(1, "验证码已发送");
		});
		b.on("MsgCodeVerify", req -> {
			String mobile = req.param("mobile", "");
			Map<String, Object> code = b.store.table("verifycodes").get(BIND + ":" + mobile);
			Map<String, Object> user = b.store.table("users").get(req.param("uid", ""));
			if (code == null || !req.param("messagecode", "").equals(code.get("code"))) {
				return Backend.result(0, "验证码错误");
			}
			if (user == null) {
				return Backend.result(0, "用户不存在");
			}
			// the number moves from any other user to this one, who is told over IM (unbindphonetip)
			for (Map<String, Object> other : b.store.where("users", "phone", mobile)) {
				other.put("phone", "");
				if (other != user) {
					ImServer.push(String.valueOf(other.get("uid")), "normal", null, Json.write(row("userId", other.get("uid"),
							"unBindPhone", mobile, "bindUserID", user.get("uid"))), "unbindphonetip", null);
				}
			}
			user.put("phone", mobile);
			b.store.table("verifycodes").remove(BIND + ":" + mobile);
			return Backend.result(1, "手机绑定成功");
		});
	}

	private static void issueCode(Backend b, String mobile) {
		b.store.table("verifycodes").put(BIND + ":" + mobile,
				row("mobile", mobile, "purpose", BIND, "code", String.format("%06d", RANDOM.nextInt(1000000)), "verified", false));
	}

	/**
	 * The server's IM notices of a registration: to each user whose bound phone book holds the phone, a
	 * registertip and a contacts_register notice; to each who invited it, a traceRelativeRecommend.
	 */
	static void registered(Backend b, Map<String, Object> user) {
		String uid = String.valueOf(user.get("uid"));
		String phone = String.valueOf(user.get("phone"));
		if (phone.isEmpty()) {
			return;
		}
		String notice = "com.pangker.xmpp.SystemNotice$SystemNoticeType";
		for (Map<String, Object> book : b.store.table("phonebooks").values()) {
			String owner = String.valueOf(book.get("uid"));
			if (!owner.equals(uid) && phones(String.valueOf(book.get("phones"))).contains(phone)) {
				ImServer.push(owner, "normal", null, Json.write(row("userId", uid, "userName", user.get("nickname"), "userPhone", phone)),
						"registertip", null);
				ImServer.push(owner, "chat", null, "你通讯录中有人注册了旁客", null, row("BUSINESS_MESSAGE",
						ImServer.javaEnum(notice, "contacts_register"), "RUserid", uid, "CONTACTS_CHANGED", phone));
			}
		}
		for (Map<String, Object> invite : b.store.where("invites", "phone", phone)) {
			ImServer.push(String.valueOf(invite.get("uid")), "chat", phone, "通讯录联系人接受你的邀请加入了旁客", null,
					row("BUSINESS_MESSAGE", ImServer.javaEnum(notice, "traceRelativeRecommend"), "RUserid", uid));
		}
	}

	/** Adds the friendship both ways (the IM side calls this when a request is accepted). */
	public static void addFriends(Backend b, String uid, String fuid) {
		b.store.table("friends").put(uid + ":" + fuid, row("uid", uid, "fuid", fuid, "gid", "0"));
		b.store.table("friends").put(fuid + ":" + uid, row("uid", fuid, "fuid", uid, "gid", "0"));
	}

	public static void removeFriends(Backend b, String uid, String fuid) {
		b.store.table("friends").remove(uid + ":" + fuid);
		b.store.table("friends").remove(fuid + ":" + uid);
	}

	static Object friendList(Backend b, String uid) {
		if (b.store.table("users").get(uid) == null) {
			return Backend.result(0, "用户不存在");
		}
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		groups.put("0", group(uid, "0", "我的好友"));
		for (Map<String, Object> g : b.store.where("friendgroups", "uid", uid)) {
			groups.put(String.valueOf(g.get("gid")), group(uid, String.valueOf(g.get("gid")), String.valueOf(g.get("name"))));
		}
		for (Map<String, Object> f : b.store.where("friends", "uid", uid)) {
			Map<String, Object> u = b.store.table("users").get(String.valueOf(f.get("fuid")));
			if (u == null) {
				continue;
			}
			Map<String, Object> item = userItem(u);
			Map<String, Object> remark = b.store.table("remarks").get(uid + ":" + u.get("uid"));
			if (remark != null) {
				item.put("rName", remark.get("remark"));
			}
			members(groups.get("0")).add(item);
			Map<String, Object> g = groups.get(String.valueOf(f.get("gid")));
			if (g != null && g != groups.get("0")) {
				members(g).add(item);
			}
		}
		for (Map<String, Object> g : groups.values()) {
			g.put("count", members(g).size());
		}
		Map<String, Object> out = Backend.ok();
		out.put("group", new ArrayList<Object>(groups.values()));
		return out;
	}

	/** The users on the other side of the attentions rows whose field is uid. */
	private static Object relationList(Backend b, String field, String uid, String other) {
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> row : b.store.where("attentions", field, uid)) {
			Map<String, Object> u = b.store.table("users").get(String.valueOf(row.get(other)));
			if (u != null) {
				users.add(userItem(u));
			}
		}
		Map<String, Object> out = Backend.ok();
		out.put("users", users);
		out.put("count", users.size());
		out.put("sumCount", users.size());
		return out;
	}

	private static Object black(Backend b, Backend.Req req) {
		String owner = req.param("uid", "");
		String ruid = req.param("ruid", "");
		String type = req.param("type", "1");
		String key = owner + ":" + ruid;
		if ("0".equals(type)) {
			if (b.store.table("users").get(ruid) == null) {
				return Backend.result(0, "用户不存在");
			}
			if (b.store.table("blacklist").containsKey(key)) {
				return Backend.result(0, "已在黑名单中");
			}
			b.store.table("blacklist").put(key, row("owner", owner, "ruid", ruid));
			removeFriends(b, owner, ruid);
			b.store.table("attentions").remove(key);
			return Backend.result(1, "已加入黑名单");
		}
		if ("2".equals(type)) {
			if (b.store.table("blacklist").remove(key) == null) {
				return Backend.result(0, "不在黑名单中");
			}
			return Backend.result(1, "已移出黑名单");
		}
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> row : b.store.where("blacklist", "owner", owner)) {
			Map<String, Object> u = b.store.table("users").get(String.valueOf(row.get("ruid")));
			if (u != null) {
				users.add(userItem(u));
			}
		}
		Map<String, Object> out = Backend.ok();
		out.put("users", users);
		out.put("count", users.size());
		out.put("tcount", users.size());
		return out;
	}

	private static Object phoneBook(Backend b, String uid, Set<String> phones) {
		List<Object> pks = new ArrayList<Object>();
		for (String phone : phones) {
			Map<String, Object> u = AccountApi.findUser(b, null, phone);
			if (u != null && !String.valueOf(u.get("uid")).equals(uid)) {
				pks.add(row("uid", u.get("uid"), "phone", phone, "nickName", u.get("nickname")));
			}
		}
		Map<String, Object> out = Backend.ok();
		out.put("pks", pks);
		return out;
	}

	/** The fields of the app's UserItem that a user row fills. */
	static Map<String, Object> userItem(Map<String, Object> u) {
		return row("userId", u.get("uid"), "userName", u.get("nickname"), "nickName", u.get("nickname"), "sign",
				u.get("sign"), "phoneNum", u.get("phone"), "iconType", u.get("iconType"), "isPangker", true);
	}

	private static Map<String, Object> group(String uid, String gid, String name) {
		Map<String, Object> g = row("uid", uid, "gid", gid, "name", name);
		g.put("members", new ArrayList<Object>());
		return g;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> members(Map<String, Object> g) {
		return (List<Object>) g.get("members");
	}

	private static Set<String> phones(String list) {
		Set<String> out = new LinkedHashSet<String>();
		for (String p : Arrays.asList(list.split(","))) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(String.valueOf(kv[i]), kv[i + 1]);
		}
		return m;
	}
}
