/*
 * Part of the backend stand-in (see Backend): the nearby part's addresses. Positions are kept per
 * user in table "locations" (row key uid: lon, lat, time), written by every request that carries
 * the user's place (the nearby-user, nearby-friend and nearby-room searches); a drift (table
 * "drifts", row key uid: lon, lat, target) puts the user's visible place elsewhere until it ends.
 * Nearby users are the users of table "users" (AccountApi) that have a place, sorted by their
 * distance from the searcher; nearby rooms (GroupSearch with a place) likewise; the rooms of a world
 * that is not a location one (QueryGroup: its owner's). Also: users
 * drifted to someone, drift end, recent visitors (table "visitors": uid, visitor, time),
 * relatives (table "relatives": uid, ruid) and Wi-Fi neighbours (table "wifis", row key uid: the
 * BSSIDs the user's device sees).
 */
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NearbyApi {

	private NearbyApi() {
	}

	public static void register(final Backend b) {
		// the contacts part answers the keyword search under the same name: a request with a place is ours
		final Backend.Handler keywordSearch = b.handler("UserSearch");
		b.on("UserSearch", req -> {
			if (req.param("location") == null && keywordSearch != null) {
				return keywordSearch.handle(req);
			}
			return nearUsers(b, req);
		});
		b.on("SearchNearFriends", req -> nearFriends(b, req));
		// the rooms part answers the room search by owner account under the same name: a request with a place is ours
		final Backend.Handler ownerSearch = b.handler("GroupSearch");
		b.on("GroupSearch", req -> {
			if (req.param("latitude") == null && ownerSearch != null) {
				return ownerSearch.handle(req);
			}
			return nearGroups(b, req, req.param("groupcategory", "0"));
		});
		// the rooms part answers the room search by name under this name too: a request with a place is ours
		final Backend.Handler nameSearch = b.handler("LbsGroupSearch");
		b.on("LbsGroupSearch", req -> {
			if (req.param("latitude") == null && nameSearch != null) {
				return nameSearch.handle(req);
			}
			// the name search's groupcategory (always 2) picks no category
			return nearGroups(b, req, "0");
		});
		b.on("QueryGroup", req -> worldGroups(b, req));
		b.on("DriftLocation", req -> driftToPoint(b, req));
		b.on("Drift", req -> driftToPoint(b, req));
		b.on("LocationQueryCheck", req -> driftToUser(b, req));
		b.on("LocationCheck", req -> driftToUser(b, req));
		b.on("DriftEnd", req -> endDrift(b, req.param("uid", "")));
		b.on("CancelDrift", req -> endDrift(b, req.param("uid", "")));
		b.on("StopDrift", req -> endDrift(b, req.param("uid", "")));
		b.on("DriftLocationQuery", req -> {
			Map<String, Object> drift = b.store.table("drifts").get(req.param("uid", ""));
			Map<String, Object> out = Backend.ok();
			if (drift == null) {
				out.put("status", 10);
			} else {
				out.put("status", 11);
				out.put("lon", String.valueOf(drift.get("lon")));
				out.put("lat", String.valueOf(drift.get("lat")));
				out.put("targetUid", drift.get("target"));
			}
			return out;
		});
		b.on("DriftUserQuery", req -> {
			String uid = req.param("uid", "");
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> d : b.store.where("drifts", "target", uid)) {
				Map<String, Object> u = b.store.table("users").get(String.valueOf(d.get("uid")));
				if (u != null) {
					users.add(simpleUser(u, d.get("time")));
				}
			}
			if (users.isEmpty()) {
				return Backend.result(0, "还没有用户漂移到您身边");
			}
			Map<String, Object> out = Backend.ok();
			out.put("users", users);
			out.put("count", users.size());
			out.put("sumCount", users.size());
			return out;
		});
		b.on("DriftUserRemove", req -> {
			String uid = req.param("uid", "");
			int n = 0;
			for (String ruid : req.param("ruids", "").split(",")) {
				Map<String, Object> d = b.store.table("drifts").get(ruid.trim());
				if (d != null && uid.equals(d.get("target"))) {
					b.store.table("drifts").remove(ruid.trim());
					n++;
				}
			}
			return n == 0 ? Backend.result(0, "没有可终止的漂移用户") : Backend.result(1, "已终止" + n + "个用户漂移到您身边");
		});
		b.on("QueryRecentVisitor", req -> {
			String uid = req.param("uid", "");
			List<Map<String, Object>> visits = b.store.where("visitors", "uid", uid);
			Collections.sort(visits, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> c) {
					return Long.compare(toLong(c.get("time")), toLong(a.get("time")));
				}
			});
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> v : page(visits, req.param("limit", "0,15"))) {
				Map<String, Object> u = b.store.table("users").get(String.valueOf(v.get("visitor")));
				if (u != null) {
					users.add(simpleUser(u, v.get("time")));
				}
			}
			Map<String, Object> out = Backend.ok();
			out.put("users", users);
			out.put("count", users.size());
			out.put("sumCount", visits.size());
			return out;
		});
		b.on("SearchRelative", req -> {
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> r : b.store.where("relatives", "uid", req.param("uid", ""))) {
				Map<String, Object> u = b.store.table("users").get(String.valueOf(r.get("ruid")));
				if (u != null) {
					users.add(ContactsApi.userItem(u));
				}
			}
			Map<String, Object> out = Backend.ok();
			out.put("users", users);
			out.put("count", users.size());
			out.put("sumCount", users.size());
			return out;
		});
		b.on("ManageRelative", req -> {
			String uid = req.param("uid", "");
			boolean delete = "1".equals(req.param("type", "0"));
			int n = 0;
			for (String ruid : req.param("ruid", "").split(",")) {
				ruid = ruid.trim();
				if (ruid.isEmpty() || (!delete && !b.store.table("users").containsKey(ruid))) {
					continue;
				}
				if (delete) {
					n += b.store.table("relatives").remove(uid + ":" + ruid) != null ? 1 : 0;
				} else {
					b.store.table("relatives").put(uid + ":" + ruid, ContactsApi.row("uid", uid, "ruid", ruid));
					n++;
				}
			}
			return n == 0 ? Backend.result(0, "操作失败") : Backend.result(1, delete ? "删除成功" : "添加成功");
		});
		b.on("WifiNeighbor", req -> {
			String uid = req.param("uid", "");
			Set<String> mine = new HashSet<String>();
			for (String w : req.param("wifis", "").split(",")) {
				if (!w.trim().isEmpty()) {
					mine.add(w.trim().toLowerCase());
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("uid", uid);
			row.put("wifis", new ArrayList<String>(mine));
			b.store.table("wifis").put(uid, row);
			List<Object> users = new ArrayList<Object>();
			for (Map<String, Object> other : b.store.table("wifis").values()) {
				if (uid.equals(other.get("uid"))) {
					continue;
				}
				@SuppressWarnings("unchecked")
				List<String> theirs = (List<String>) other.get("wifis");
				if (!Collections.disjoint(mine, theirs)) {
					Map<String, Object> u = b.store.table("users").get(String.valueOf(other.get("uid")));
					if (u != null) {
						Map<String, Object> item = ContactsApi.userItem(u);
						item.put("isWifiLocate", 1);
						users.add(item);
					}
				}
			}
			return indexResponse(users, users.size());
		});
	}

	/** Keeps the user's place; false when lon/lat are no numbers. */
	static boolean place(Backend b, String uid, String lon, String lat) {
		try {
			Map<String, Object> row = ContactsApi.row("uid", uid, "lon", Double.parseDouble(lon.trim()), "lat",
					Double.parseDouble(lat.trim()), "time", System.currentTimeMillis());
			b.store.table("locations").put(uid, row);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** Where others see the user: the drift point while drifting, else the kept place; null if none. */
	static double[] visiblePlace(Backend b, String uid) {
		Map<String, Object> row = b.store.table("drifts").get(uid);
		if (row == null) {
			row = b.store.table("locations").get(uid);
		}
		return row == null ? null : new double[] { toDouble(row.get("lon")), toDouble(row.get("lat")) };
	}

	/** Great-circle distance in meters. */
	static double meters(double lon1, double lat1, double lon2, double lat2) {
		double a = Math.toRadians(lat1) - Math.toRadians(lat2);
		double c = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(c / 2), 2)));
		return s * 6378137.0;
	}

	/** Users (optionally only these ids) with a place within range of the centre, nearest first. */
	private static List<Map<String, Object>> around(Backend b, String self, double[] centre, double range, String sex,
			Set<String> only) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> u : b.store.table("users").values()) {
			String uid = String.valueOf(u.get("uid"));
			if (uid.equals(self) || (only != null && !only.contains(uid))) {
				continue;
			}
			if (sex != null && !sex.isEmpty() && !sex.equals(String.valueOf(u.get("sex")))) {
				continue;
			}
			double[] p = visiblePlace(b, uid);
			if (p == null) {
				continue;
			}
			double d = meters(centre[0], centre[1], p[0], p[1]);
			if (range > 0 && d > range) {
				continue;
			}
			Map<String, Object> item = ContactsApi.userItem(u);
			item.put("sex", String.valueOf(u.get("sex")));
			item.put("lon", p[0]);
			item.put("lat", p[1]);
			item.put("distance", String.valueOf(Math.round(d)));
			found.add(item);
		}
		Collections.sort(found, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> c) {
				return Long.compare(Long.parseLong((String) a.get("distance")), Long.parseLong((String) c.get("distance")));
			}
		});
		return found;
	}

	private static Object nearUsers(Backend b, Backend.Req req) {
		String uid = req.param("userid", "");
		String[] lonLat = req.param("location", "").split(",");
		if (lonLat.length != 2 || !place(b, uid, lonLat[0], lonLat[1])) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("success", false);
			out.put("error", ContactsApi.row("code", "400", "message", "位置无效"));
			return out;
		}
		double[] centre = visiblePlace(b, uid);
		List<Map<String, Object>> users = around(b, uid, centre, toDouble(req.param("distancerange", "0")),
				req.param("sex", ""), null);
		return indexResponse(new ArrayList<Object>(page(users, req.param("limit", "0,15"))), users.size());
	}

	private static Object nearFriends(Backend b, Backend.Req req) {
		String uid = req.param("userid", "");
		if (!place(b, uid, req.param("lon", ""), req.param("lat", ""))) {
			return Backend.result(0, "位置无效");
		}
		Set<String> friends = new HashSet<String>();
		for (Map<String, Object> f : b.store.where("friends", "uid", uid)) {
			friends.add(String.valueOf(f.get("fuid")));
		}
		List<Map<String, Object>> users = around(b, uid, visiblePlace(b, uid), toDouble(req.param("range", "0")), null,
				friends);
		Map<String, Object> out = Backend.ok();
		out.put("users", users);
		out.put("count", users.size());
		out.put("sumCount", users.size());
		return out;
	}

	/**
	 * Rooms (table "groups" of the rooms part) of the category (0: any) within range of the searcher,
	 * nearest first; a room is where it was placed (lon, lat) or else where its owner is seen.
	 */
	private static Object nearGroups(Backend b, Backend.Req req, String category) {
		String uid = req.param("userid", "");
		if (!place(b, uid, req.param("longitude", ""), req.param("latitude", ""))) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			out.put("success", false);
			out.put("error", ContactsApi.row("code", "400", "message", "位置无效"));
			return out;
		}
		double[] centre = visiblePlace(b, uid);
		double range = toDouble(req.param("distancerange", "0"));
		String key = req.param("searchkey", "");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : b.store.table("groups").values()) {
			String text = g.get("groupName") + " " + g.get("groupLabel");
			if (!key.isEmpty() && !text.contains(key) || !"0".equals(category) && !category.equals(String.valueOf(g.get("category")))) {
				continue;
			}
			double[] p = g.get("lon") != null && g.get("lat") != null
					? new double[] { toDouble(g.get("lon")), toDouble(g.get("lat")) }
					: visiblePlace(b, String.valueOf(g.get("uid")));
			if (p == null) {
				continue;
			}
			double d = meters(centre[0], centre[1], p[0], p[1]);
			if (range > 0 && d > range) {
				continue;
			}
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("sid", toLong(g.get("groupId")));
			item.put("gSid", toLong(g.get("groupSid")));
			item.put("uid", toLong(g.get("uid")));
			item.put("gName", g.get("groupName"));
			item.put("gType", g.get("groupType") == null ? 0 : g.get("groupType"));
			item.put("category", g.get("category"));
			item.put("tags", g.get("groupLabel"));
			item.put("issuetime", g.get("createTime"));
			// visits and people online as the rooms part counts them (cf. GroupLbsConvertThread)
			item.put("visitedTimes", b.store.where("groupMembers", "groupId", g.get("groupId")).size());
			item.put("sum", RoomsApi.userGroup(g).get("onlineNum"));
			item.put("lon", p[0]);
			item.put("lat", p[1]);
			item.put("awayFromMe", d);
			found.add(item);
		}
		Collections.sort(found, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> c) {
				return Double.compare((Double) a.get("awayFromMe"), (Double) c.get("awayFromMe"));
			}
		});
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("exact", false);
		data.put("total", found.size());
		data.put("data", page(found, req.param("limit", "0,10")));
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("success", true);
		out.put("data", data);
		return out;
	}

	/**
	 * The rooms of a world that is not a location one (QueryGroup), as QueryGroupsResult reads them: no room
	 * records a world, so those of the world's owner (owneruid), filtered by the search key like GroupSearch
	 * and by the category (0: any).
	 */
	private static Object worldGroups(Backend b, Backend.Req req) throws Exception {
		String key = req.param("searchkey", "");
		String category = req.param("groupcategory", "0");
		List<Object> found = new ArrayList<Object>();
		for (Map<String, Object> g : b.store.where("groups", "uid", req.param("owneruid", ""))) {
			String text = g.get("groupName") + " " + g.get("groupLabel");
			if (!key.isEmpty() && !text.contains(key) || !"0".equals(category) && !category.equals(String.valueOf(g.get("category")))) {
				continue;
			}
			Map<String, Object> item = RoomsApi.groupInfo(b, g, req.param("userid"), null);
			double[] p = g.get("lon") != null && g.get("lat") != null
					? new double[] { toDouble(g.get("lon")), toDouble(g.get("lat")) }
					: visiblePlace(b, String.valueOf(g.get("uid")));
			item.put("location", p == null ? new LinkedHashMap<String, Object>() : ContactsApi.row("longitude", p[0], "latitude", p[1]));
			item.put("ifTop", 0);
			for (String f : new String[] { "groupType", "loType" }) {
				item.putIfAbsent(f, 0);
			}
			found.add(item);
		}
		Map<String, Object> out = Backend.ok();
		out.put("groups", found);
		out.put("count", found.size());
		out.put("totalCount", found.size());
		return out;
	}

	/** Drift to a point of the map: others see the user there until the drift ends. */
	private static Object driftToPoint(Backend b, Backend.Req req) {
		String uid = req.param("userid", req.param("uid", ""));
		if (uid.isEmpty() || !b.store.table("users").containsKey(uid)) {
			return Backend.result(0, "用户不存在");
		}
		try {
			double lon = Double.parseDouble(req.param("lon", "").trim());
			double lat = Double.parseDouble(req.param("lat", "").trim());
			b.store.table("drifts").put(uid, ContactsApi.row("uid", uid, "lon", lon, "lat", lat, "target", "", "time",
					System.currentTimeMillis()));
			return Backend.result(1, "漂移成功!");
		} catch (NumberFormatException e) {
			return Backend.result(0, "位置无效");
		}
	}

	/**
	 * Location check of a user (uid) by visituid: allowed when uid has a place and does not block
	 * visituid; counts as a visit of uid. With optype 2 visituid drifts next to uid. Answers where
	 * uid is seen and how uid is located (userStatus 10 located, 11 drifted to a user, 12 to a point).
	 */
	private static Object driftToUser(Backend b, Backend.Req req) {
		String target = req.param("uid", "");
		String visitor = req.param("visituid", req.param("userid", ""));
		if (!b.store.table("users").containsKey(target) || !b.store.table("users").containsKey(visitor)) {
			return Backend.result(0, "用户不存在");
		}
		if (b.store.table("blacklist").containsKey(target + ":" + visitor)) {
			return Backend.result(0, "对方不允许您漂移到TA身边");
		}
		double[] at = visiblePlace(b, target);
		if (at == null) {
			return Backend.result(0, "还无法获取对方的位置");
		}
		Map<String, Object> targetDrift = b.store.table("drifts").get(target);
		long now = System.currentTimeMillis();
		b.store.table("visitors").put(target + ":" + visitor, ContactsApi.row("uid", target, "visitor", visitor, "time", now));
		if ("2".equals(req.param("optype", "2"))) {
			b.store.table("drifts").put(visitor, ContactsApi.row("uid", visitor, "lon", at[0], "lat", at[1],
					"target", target, "time", now));
		}
		Map<String, Object> out = Backend.result(1, "漂移成功!");
		out.put("lon", String.valueOf(at[0]));
		out.put("lat", String.valueOf(at[1]));
		out.put("userStatus", targetDrift == null ? 10 : "".equals(targetDrift.get("target")) ? 12 : 11);
		return out;
	}

	private static Object endDrift(Backend b, String uid) {
		b.store.table("drifts").remove(uid);
		return Backend.result(1, "已结束漂移");
	}

	private static Map<String, Object> simpleUser(Map<String, Object> u, Object time) {
		Map<String, Object> item = ContactsApi.row("userId", u.get("uid"), "userName", u.get("nickname"), "nickName",
				u.get("nickname"), "sign", u.get("sign"), "phone", u.get("phone"), "isPangker", 1);
		item.put("dealTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(toLong(time))));
		return item;
	}

	/** The envelope the app's IndexResponse reads: success and data {data, total, exact}. */
	private static Map<String, Object> indexResponse(List<Object> users, int total) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("exact", false);
		data.put("total", total);
		data.put("data", users);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("success", true);
		out.put("data", data);
		return out;
	}

	/** The rows named by limit "offset,count". */
	static <T> List<T> page(List<T> rows, String limit) {
		List<String> parts = Arrays.asList(limit.split(","));
		int from = 0, count = rows.size();
		try {
			from = Integer.parseInt(parts.get(0).trim());
			if (parts.size() > 1) {
				count = Integer.parseInt(parts.get(1).trim());
			}
		} catch (NumberFormatException e) {
			// whole list
		}
		from = Math.max(0, Math.min(from, rows.size()));
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, count))));
	}

	static double toDouble(Object o) {
		try {
			return Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long toLong(Object o) {
		try {
			return Long.parseLong(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
