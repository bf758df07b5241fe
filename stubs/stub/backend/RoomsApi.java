/*
 * Part of the backend stand-in (see Backend): the meeting rooms (groups). Keeps the groups, their
 * members' roles, black lists and shares in the store, answers the entry check (password), and
 * starts the room stand-in (stub.room.RoomServer) on 127.0.0.1, whose seed port the app reaches at
 * ServerUrls.getTsHost() (the backend's host) and the port setting pangker.room.seed.port
 * (default 3434, the port the app asks for); the seed server hands out the room server's address.
 * Room server ports: settings pangker.room.port and pangker.room.session.port (0: any free port).
 */
package stub.backend;

import stub.room.RoomServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoomsApi {

	private static RoomServer roomServer;

	private RoomsApi() {
	}

	/** The room stand-in, started once for this process. */
	public static synchronized RoomServer roomServer() throws IOException {
		if (roomServer == null) {
			int main = Integer.getInteger("pangker.room.port", 0);
			int session = Integer.getInteger("pangker.room.session.port", 0);
			try {
				roomServer = RoomServer.start(main, session, Integer.getInteger("pangker.room.seed.port", 3434));
			} catch (java.net.BindException busy) {
				// the seed port is taken (another room stand-in in this process): any free one, told by the setting
				roomServer = RoomServer.start(main, session, 0);
				System.setProperty("pangker.room.seed.port", String.valueOf(roomServer.getSeedPort()));
			}
		}
		return roomServer;
	}

	public static void register(final Backend b) throws IOException {
		roomServer();
		b.on("PangkerGroupManager", req -> manage(b, req));
		b.on("GroupEnterCheck", req -> enterCheck(b, req));
		b.on("QueryGroupsById", req -> {
			Map<String, Object> g = group(b, req.param("groupid"));
			if (g == null) {
				return Backend.result(0, "直播室不存在");
			}
			Map<String, Object> r = Backend.ok();
			r.put("groupinfo", groupInfo(b, g, req.param("opuid"), req.param("shareUid")));
			if (String.valueOf(g.get("uid")).equals(req.param("opuid"))) {
				// its owner's 修改直播室 form keeps the password the room asks for
				((Map<String, Object>) r.get("groupinfo")).put("visitPassword", g.get("visitPassword"));
			}
			return r;
		});
		b.on("GroupInfoQuery", req -> groups(b, "uid", req.param("uid", req.param("userId"))));
		// 转播 of a room from a list (附近的群): kept as its page's 转播 is (ResShare type 2), once a user
		b.on("ResRetransmit", req -> {
			String resid = req.param("resid", "");
			if ("2".equals(req.param("type")) && group(b, resid) == null) {
				return Backend.result(0, "直播室不存在");
			}
			for (Map<String, Object> s : b.store.where("shares", "resid", resid)) {
				if (String.valueOf(s.get("type")).equals(req.param("type", "1")) && String.valueOf(s.get("userid")).equals(req.param("userid"))) {
					return Backend.result(0, "您已经转播过了");
				}
			}
			Map<String, Object> r = (Map<String, Object>) ResourcesApi.share(b, req);
			if (Integer.valueOf(1).equals(r.get("errorCode"))) {
				r.put("errorMessage", "转播成功");
			}
			return r;
		});
		b.on("GroupSearch", req -> {
			// a user's rooms, found by the user's account (optype 2) or mobile (optype 1)
			String key = "2".equals(req.param("optype")) ? "account" : "mobile";
			String value = req.param(key, "");
			Map<String, Object> r = Backend.ok();
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> user : b.store.table("users").values()) {
				if (value.equals(String.valueOf(user.get(key))) || value.equals(String.valueOf(user.get("userId")))) {
					for (Map<String, Object> g : b.store.where("groups", "uid", user.get("userId"))) {
						list.add(userGroup(g));
					}
				}
			}
			r.put("groups", list);
			return r;
		});
		b.on("LbsGroupSearch", req -> search(b, req.param("searchkey", "")));
		b.on("QueryHotGroups", req -> {
			Map<String, Object> r = groups(b, null, null);
			r.put("count", ((List<?>) r.get("groups")).size());
			return r;
		});
		b.on("QueryGroupAdmins", req -> {
			Map<String, Object> r = Backend.ok();
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> m : b.store.where("groupMembers", "groupId", req.param("groupid"))) {
				if (Integer.valueOf(2).equals(m.get("role"))) {
					users.add(userItem(b, String.valueOf(m.get("uid"))));
				}
			}
			r.put("users", users);
			return r;
		});
		b.on("GroupRoleSet", req -> {
			Map<String, Object> g = group(b, req.param("groupid"));
			if (g == null || !String.valueOf(g.get("uid")).equals(req.param("opuid"))) {
				return Backend.result(0, "您没有设置管理员的权限");
			}
			member(b, req.param("groupid"), req.param("uid")).put("role", Integer.parseInt(req.param("userrole", "0")));
			return Backend.result(1, "设置成功");
		});
		b.on("RecentMsg", req -> messages(req, false));
		Backend.Handler userBlack = b.handler("BlackManager");
		b.on("BlackManager", req -> req.param("groupid") == null && userBlack != null ? userBlack.handle(req) : groupBlack(b, req));
		b.on("GetMsg", req -> messages(req, true));
		b.on("DeleteMsg", req -> {
			// type 0 deletes the message msgId, any other type (the app's clear sends 2) every message up to msgId
			RoomServer.Room room = roomServer().room(Long.parseLong(req.param("gSid", "0")));
			if (room == null) {
				return Backend.result(0, "直播室不存在");
			}
			long id = Long.parseLong(req.param("msgId", "0"));
			boolean all = !"0".equals(req.param("type", "0"));
			synchronized (room) {
				for (java.util.Iterator<RoomServer.Speech> it = room.speeches.iterator(); it.hasNext();) {
					RoomServer.Speech sp = it.next();
					if (all ? sp.msgId <= id : sp.msgId == id) {
						it.remove();
					}
				}
			}
			return Backend.result(1, "删除成功");
		});
		b.on("DeleteGroupMessage", b.handler("DeleteMsg"));
		b.on("ClearGroupMessage", b.handler("DeleteMsg"));
		b.on("QueryResGroupShare", req -> {
			Map<String, Object> r = Backend.ok();
			List<Object> list = new ArrayList<Object>();
			for (Map<String, Object> s : b.store.where("groupShares", "groupId", req.param("groupId"))) {
				list.add(s);
			}
			r.put("resGroupShare", ResourcesApi.page(list, req.param("limit")));
			r.put("sumCount", list.size());
			return r;
		});
		b.on("AddResGroupShare", req -> {
			if (group(b, req.param("groupId")) == null) {
				return Backend.result(0, "直播室不存在");
			}
			String id = String.valueOf(b.store.nextId());
			Map<String, Object> share = new LinkedHashMap<String, Object>();
			share.put("id", Long.parseLong(id));
			share.put("groupId", req.param("groupId"));
			share.put("shareUid", Long.parseLong(req.param("opuid")));
			share.put("nickname", userItem(b, req.param("opuid")).get("userName"));
			share.put("shareReason", req.param("shareReason", ""));
			share.put("shareTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			if (req.param("resId") != null) {
				share.put("resId", Long.parseLong(req.param("resId")));
				share.put("resName", req.param("resName"));
				share.put("resType", Integer.parseInt(req.param("resType", "0")));
			}
			b.store.table("groupShares").put(id, share);
			return Backend.result(1, "分享成功");
		});
		b.on("DeleteResGroupShare", req -> {
			for (String id : req.param("id", "").split(",")) {
				b.store.table("groupShares").remove(id);
			}
			return Backend.result(1, "删除成功");
		});
	}

	/**
	 * A room's black list (requests with groupid): type 0 adds ruid, 1 lists it, 2 takes ruid off.
	 * Only the room's maker or its administrators may change it. The users' own black list (no
	 * groupid) is not kept here: a part that keeps it registers BlackManager and hands requests
	 * with a groupid to this method.
	 */
	public static Object groupBlack(Backend b, Backend.Req req) {
		String groupId = req.param("groupid");
		Map<String, Object> g = group(b, groupId);
		if (g == null) {
			return Backend.result(0, "直播室不存在");
		}
		String type = req.param("type", "1");
		Map<String, Map<String, Object>> black = b.store.table("groupBlack");
		if (!"1".equals(type)) {
			String uid = req.param("uid");
			boolean admin = String.valueOf(g.get("uid")).equals(uid)
					|| Integer.valueOf(2).equals(member(b, groupId, uid).get("role"));
			if (!admin) {
				return Backend.result(0, "抱歉，您权限不够，无法进行该操作！");
			}
			if ("0".equals(type)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("groupId", groupId);
				row.put("uid", req.param("ruid"));
				black.put(groupId + "_" + req.param("ruid"), row);
			} else {
				black.remove(groupId + "_" + req.param("ruid"));
			}
			return Backend.result(1, "操作成功");
		}
		Map<String, Object> r = Backend.ok();
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> row : b.store.where("groupBlack", "groupId", groupId)) {
			users.add(userItem(b, String.valueOf(row.get("uid"))));
		}
		r.put("users", users);
		r.put("count", users.size());
		r.put("tcount", users.size());
		return r;
	}

	// ---------------------------------------------------------------- groups

	static Map<String, Object> group(Backend b, String groupId) {
		return groupId == null ? null : b.store.table("groups").get(groupId);
	}

	static Map<String, Object> member(Backend b, String groupId, String uid) {
		String key = groupId + "_" + uid;
		Map<String, Object> m = b.store.table("groupMembers").get(key);
		if (m == null) {
			m = new LinkedHashMap<String, Object>();
			m.put("groupId", groupId);
			m.put("uid", uid);
			m.put("role", 0);
			b.store.table("groupMembers").put(key, m);
		}
		return m;
	}

	/** optype 0 creates a room, 1 sets its host (emcee), 2 changes it, 3 deletes it. */
	private static Object manage(Backend b, Backend.Req req) throws IOException {
		String optype = req.param("optype", "0");
		String uid = req.param("uid", req.param("opuid"));
		if ("0".equals(optype)) {
			if (req.param("groupname", "").isEmpty()) {
				return Backend.result(0, "直播室名称不能为空");
			}
			long sid = b.store.nextId();
			// the room stand-in outlives a backend: a sid it still holds is not handed out again
			while (roomServer().room(sid) != null) {
				sid = b.store.nextId();
			}
			String id = String.valueOf(sid);
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("groupId", id);
			g.put("groupSid", id);
			g.put("uid", uid);
			g.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			g.put("emceeUid", Long.parseLong(uid));
			b.store.table("groups").put(id, g);
			update(g, req);
			member(b, id, uid).put("role", 1);
			Map<String, Object> r = Backend.result(1, "创建成功");
			r.put("groupId", id);
			return r;
		}
		Map<String, Object> g = group(b, req.param("groupid"));
		if (g == null) {
			return Backend.result(0, "直播室不存在");
		}
		if (!String.valueOf(g.get("uid")).equals(uid)) {
			return Backend.result(0, "您不是该直播室的创建者");
		}
		if ("1".equals(optype)) {
			long emcee = Long.parseLong(req.param("emcee", uid));
			g.put("emceeUid", emcee);
			Map<String, Object> host = b.store.table("users").get(String.valueOf(emcee));
			roomServer().hostChanged(Long.parseLong(String.valueOf(g.get("groupSid"))), Long.parseLong(uid), emcee,
					host == null ? "" : String.valueOf(host.get("nickname")));
			return Backend.result(1, "主持人设置成功");
		} else if ("3".equals(optype)) {
			b.store.table("groups").remove(req.param("groupid"));
			return Backend.result(1, "删除成功");
		}
		update(g, req);
		return Backend.result(1, "修改成功");
	}

	private static void update(Map<String, Object> g, Backend.Req req) {
		String[][] text = { { "groupname", "groupName" }, { "grouplabel", "groupLabel" }, { "desc", "groupDesc" },
				{ "password", "visitPassword" } };
		for (String[] t : text) {
			if (req.param(t[0]) != null) {
				g.put(t[1], req.param(t[0]));
			}
		}
		String[][] numbers = { { "grouptype", "groupType" }, { "category", "category" },
				{ "maxspeechtime", "maxSpeechTime" }, { "voicechanneltype", "voiceChannelType" }, { "lotype", "loType" },
				{ "accesstype", "accessType" } };
		for (String[] n : numbers) {
			if (req.param(n[0]) != null && !req.param(n[0]).isEmpty()) {
				g.put(n[1], Integer.parseInt(req.param(n[0])));
			}
		}
	}

	/** The entry check: the room must exist, the user not be on its black list, the password match. */
	private static Object enterCheck(Backend b, Backend.Req req) {
		String uid = req.param("opuid");
		Map<String, Object> g = group(b, req.param("groupid"));
		if (g == null) {
			return Backend.result(0, "直播室不存在");
		}
		if (b.store.table("groupBlack").containsKey(g.get("groupId") + "_" + uid)) {
			return Backend.result(0, "您已被该直播室加入黑名单,不能进入");
		}
		boolean owner = String.valueOf(g.get("uid")).equals(uid);
		String password = (String) g.get("visitPassword");
		if (!owner && password != null && !password.isEmpty() && !password.equals(req.param("password"))) {
			return Backend.result(2, req.param("password") == null ? "请输入直播室密码" : "密码错误");
		}
		Map<String, Object> m = member(b, String.valueOf(g.get("groupId")), uid);
		g.put("visitUsers", b.store.where("groupMembers", "groupId", g.get("groupId")).size());
		Map<String, Object> r = Backend.result(1, "操作成功");
		r.put("userGroup", userGroup(g));
		int role = (Integer) m.get("role");
		Map<String, Object> roleInfo = new LinkedHashMap<String, Object>();
		roleInfo.put("role", role);
		for (String right : new String[] { "kickRole", "passwordRole", "microphoneRole", "blacklistRole", "enterMemberRole" }) {
			roleInfo.put(right, role > 0 ? 1 : 0);
		}
		r.put("roleInfo", roleInfo);
		return r;
	}

	/** A group row as the app's UserGroup reads it (no password). */
	static Map<String, Object> userGroup(Map<String, Object> g) {
		Map<String, Object> u = new LinkedHashMap<String, Object>(g);
		u.remove("visitPassword");
		u.put("groupId", String.valueOf(g.get("groupId")));
		u.put("groupSid", String.valueOf(g.get("groupSid")));
		u.put("uid", String.valueOf(g.get("uid")));
		if (g.get("groupType") != null) {
			u.put("groupType", String.valueOf(g.get("groupType")));
		}
		if (g.get("loType") != null) {
			u.put("loType", String.valueOf(g.get("loType")));
		}
		RoomServer.Room room = roomServer == null ? null : roomServer.room(Long.parseLong(String.valueOf(g.get("groupSid"))));
		u.put("onlineNum", room == null ? 0 : room.memberInfos().size());
		return u;
	}

	/** A group row as PangkerGroupInfo reads it, with opuid's 收藏 and 转播 and shareUid's 转播. */
	static Map<String, Object> groupInfo(Backend b, Map<String, Object> g, String opuid, String shareUid) throws java.text.ParseException {
		Map<String, Object> u = userGroup(g);
		for (String id : new String[] { "groupId", "groupSid", "uid" }) {
			u.put(id, Long.parseLong(String.valueOf(g.get(id))));
		}
		if (g.get("groupType") != null) {
			u.put("groupType", g.get("groupType"));
		}
		if (g.get("loType") != null) {
			u.put("loType", g.get("loType"));
		}
		// the access type as the creator chose it (UserGroup.PERMISSION_ITEM_ID: 14 asks for the password)
		u.put("accessType", g.get("accessType") != null ? g.get("accessType") : 10);
		u.put("totalMembers", b.store.where("groupMembers", "groupId", g.get("groupId")).size());
		u.put("visitUsers", b.store.where("groupMembers", "groupId", g.get("groupId")).size());
		u.put("userName", userItem(b, String.valueOf(g.get("uid"))).get("userName"));
		if (g.get("voiceChannelType") == null) {
			u.put("voiceChannelType", 1);
		}
		// 收藏: the room's collects (CollectResManager type 2); 转播: its ResShare rows of type 2
		List<Map<String, Object>> collects = b.store.where("collects", "resid", g.get("groupId"));
		u.put("favorTimes", collects.size());
		u.put("ifFavor", 0);
		for (Map<String, Object> c : collects) {
			if (String.valueOf(c.get("uid")).equals(opuid)) {
				u.put("ifFavor", 1);
			}
		}
		int shares = 0;
		u.put("ifShareGroup", 0);
		for (Map<String, Object> s : b.store.where("shares", "resid", g.get("groupId"))) {
			if ("2".equals(String.valueOf(s.get("type")))) {
				shares++;
				if (String.valueOf(s.get("userid")).equals(opuid)) {
					u.put("ifShareGroup", 1);
				}
				if (String.valueOf(s.get("userid")).equals(shareUid)) {
					u.put("reshareUserName", userItem(b, shareUid).get("userName"));
					u.put("reShareTimes", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(s.get("time"))).getTime());
				}
			}
		}
		u.put("shareTimes", shares);
		return u;
	}

	private static Map<String, Object> groups(Backend b, String field, String value) {
		Map<String, Object> r = Backend.ok();
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> g : b.store.table("groups").values()) {
			if (field == null || String.valueOf(g.get(field)).equals(value)) {
				Map<String, Object> u = userGroup(g);
				if ("uid".equals(field)) {
					// the user's own rooms: flag 0, "made by me"
					u.put("groupFlag", 0);
				}
				list.add(u);
			}
		}
		if ("uid".equals(field)) {
			// and the rooms the user 转播ed (ResShare type 2): flag 3
			for (Map<String, Object> s : b.store.where("shares", "userid", value)) {
				Map<String, Object> g = group(b, String.valueOf(s.get("resid")));
				if ("2".equals(String.valueOf(s.get("type"))) && g != null) {
					Map<String, Object> u = userGroup(g);
					u.put("groupFlag", 3);
					list.add(u);
				}
			}
		}
		r.put("groups", list);
		return r;
	}

	/** Rooms whose name or label holds the key, as SearchLbsGroupResult reads them. */
	private static Object search(Backend b, String key) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> g : b.store.table("groups").values()) {
			String text = g.get("groupName") + " " + g.get("groupLabel");
			if (key.isEmpty() || text.contains(key)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("gSid", Long.parseLong(String.valueOf(g.get("groupSid"))));
				item.put("sid", Long.parseLong(String.valueOf(g.get("groupId"))));
				item.put("uid", Long.parseLong(String.valueOf(g.get("uid"))));
				item.put("gName", g.get("groupName"));
				item.put("gType", g.get("groupType") == null ? 0 : g.get("groupType"));
				item.put("category", g.get("category"));
				item.put("tags", g.get("groupLabel"));
				item.put("issuetime", g.get("createTime"));
				list.add(item);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total", list.size());
		data.put("exact", true);
		data.put("data", list);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("data", data);
		r.put("success", true);
		return r;
	}

	static Map<String, Object> userItem(Backend b, String uid) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("userId", uid);
		Map<String, Object> user = b.store.table("users").get(uid);
		u.put("userName", user == null ? uid : String.valueOf(user.get("nickname")));
		return u;
	}

	/** The room's text history kept by the room server, newest first, after msgId when asked for older ones. */
	private static Object messages(Backend.Req req, boolean paged) throws IOException {
		RoomServer.Room room = roomServer().room(Long.parseLong(req.param("gSid", "0")));
		Map<String, Object> r = Backend.ok();
		List<Object> msgs = new ArrayList<Object>();
		// paged (the room's record): msgId is the newest message of the record as first shown, pageIndex counts from 1
		long anchor = Long.parseLong(req.param("msgId", "0"));
		int page = paged ? Math.max(1, Integer.parseInt(req.param("pageIndex", "1"))) : 1;
		int total = 0;
		if (room != null) {
			synchronized (room) {
				for (int i = room.speeches.size() - 1; i >= 0; i--) {
					RoomServer.Speech s = room.speeches.get(i);
					if (paged && anchor > 0 && s.msgId > anchor) {
						continue;
					}
					if (paged && anchor == 0) {
						anchor = s.msgId;
					}
					total++;
					if (total <= (page - 1) * 30 || msgs.size() >= 30) {
						continue;
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("id", s.msgId);
					m.put("content", s.content);
					m.put("speakerName", s.name);
					m.put("speakerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(s.time)));
					m.put("speakerUid", s.uid);
					m.put("type", String.valueOf(s.type));
					msgs.add(m);
				}
			}
		}
		r.put("msgs", msgs);
		r.put("count", msgs.size());
		r.put("totalCount", total);
		r.put("msgId", anchor);
		r.put("pageIndex", page);
		r.put("pageCount", (total + 29) / 30);
		return r;
	}
}
