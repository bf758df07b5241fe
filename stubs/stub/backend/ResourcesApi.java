/*
 * Part of the backend stand-in (see Backend): the net resources of the users. Tables:
 * "resdirs" (dirId, uid, dirName, resType, parentDirId, visitType, password, createtime; each user's
 * four type roots have parentDirId "0"),
 * "resources" (sid, uid, resOwnerUid, resOwnerNickname, resName, resType 11 document 12 picture
 * 13 music 14 application, dirid, fileFormat, fileSize, desc, issuetime, ifShare, score,
 * appraiseTimes, commentTimes, downloadTimes, favorTimes, shareTimes, duration, singer,
 * multipicnames, dlurl, lon, lat, pictype, location; the uploads part adds rows here too),
 * "comments" (commentId, resid, type, userid, username, commenttype, replyuserid, replyusername,
 * replycommentid, content, commenttime), "praises" (userid:resid), "collects" (uid:resid: uid, resid,
 * dirid), "shares" (shareid, userid, resid, type, optype), "reports", "boxres" (recommendations:
 * id, batch, userId, fromId, fromName, resId, resName, type, reason, remark, singer, shareUid,
 * summary, datetime, status). A resource's web page is answered at "ResShow?resid=".
 */
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.im.ImServer;

public final class ResourcesApi {

	private static final int[] ROOT_TYPES = { 11, 12, 13, 14 };
	private static final String[] ROOT_NAMES = { "我的文档", "我的图片", "我的音乐", "我的应用" };

	private ResourcesApi() {
	}

	public static void register(Backend b) {
		// directories
		b.on("ResDirQueryByDir", req -> dirList(b, req, req.param("dirid", "0"), null));
		b.on("DirQueryByType", req -> dirList(b, req, null, req.param("type")));
		b.on("DirRes", req -> dirList(b, req, req.param("dirid", "0"), null));
		b.on("TypeRes", req -> dirList(b, req, null, req.param("type")));
		b.on("DirQuery", req -> siteQuery(b, req));
		b.on("ResSiteQuery", req -> siteQuery(b, req));
		b.on("DirOperation", req -> dirOperation(b, req));
		b.on("DirVisit", req -> {
			Map<String, Object> dir = b.store.table("resdirs").get(req.param("dirid", ""));
			if (dir == null || !String.valueOf(dir.get("uid")).equals(req.param("uid"))) {
				return Backend.result(0, "目录不存在");
			}
			dir.put("visitType", Integer.valueOf(req.param("type", "10")));
			dir.put("password", req.param("password", ""));
			return Backend.ok();
		});
		// resources of a directory
		b.on("ResMove", req -> moveRes(b, req));
		b.on("ResDelete", req -> deleteRes(b, req));
		b.on("DeleteRes", req -> deleteRes(b, req));
		b.on("ResShare", req -> share(b, req));
		b.on("ResUnshare", req -> unshare(b, req));
		b.on("CancelShare", req -> unshare(b, req));
		b.on("ShareQuery", req -> shareQuery(b, req));
		b.on("ShareStatus", req -> {
			Map<String, Object> res = res(b, req.param("resid"));
			Map<String, Object> out = Backend.ok();
			out.put("ifShare", res == null ? 0 : res.get("ifShare"));
			return out;
		});
		// one resource
		b.on("ResInfoQueryById", req -> resInfo(b, req));
		b.on("ResInfoQueryByStatus", req -> resInfo(b, req));
		// the web page of a resource (an app or article opens it in the app's browser)
		b.on("ResShow", req -> {
			Map<String, Object> res = res(b, req.param("resid"));
			String body = "<p>资源不存在或已被删除</p>";
			if (res != null) {
				Map<String, Object> owner = b.store.table("users").get(String.valueOf(res.get("uid")));
				long size = num(res.get("fileSize"));
				body = "<h1>" + html(res.get("resName")) + "</h1><p>分享者：" + html(res.get("resOwnerNickname") != null ? res.get("resOwnerNickname")
						: owner == null ? null : owner.get("nickname")) + "</p><p>简介：" + html(res.get("desc")) + "</p><p>大小："
						+ (size < 1024 ? size + " B" : size < 1048576 ? String.format("%.1f KB", size / 1024.0) : String.format("%.1f MB", size / 1048576.0))
						+ "</p><p><a href=\"" + html(res.get("dlurl") != null ? res.get("dlurl") : "Download?resid=" + res.get("sid")) + "\">下载</a></p>";
			}
			return ("<html><head><meta charset=\"utf-8\"><title>" + (res == null ? "资源不存在" : html(res.get("resName"))) + "</title></head><body>"
					+ body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
		});
		b.on("ResInfoUpdate", req -> {
			Map<String, Object> res = res(b, req.param("resid"));
			if (res == null || !String.valueOf(res.get("uid")).equals(req.param("uid"))) {
				return Backend.result(0, "没有修改该资源的权限");
			}
			if (req.param("resName") != null && !req.param("resName").isEmpty()) {
				res.put("resName", req.param("resName"));
			}
			if (req.param("resDesc") != null) {
				res.put("desc", req.param("resDesc"));
			}
			// a picture's kind and the place it was taken
			for (String f : new String[] { "pictype", "location" }) {
				if (req.param(f) != null) {
					res.put(f, req.param(f));
				}
			}
			return Backend.ok();
		});
		b.on("AddComment", req -> addComment(b, req));
		b.on("DeleteComment", req -> deleteComment(b, req));
		b.on("SearchComments", req -> searchComments(b, req));
		b.on("ResPraise", req -> praise(b, req));
		b.on("AppraiseRes", req -> {
			Map<String, Object> res = res(b, req.param("resid"));
			if (res == null) {
				return Backend.result(0, "资源不存在");
			}
			int score = Integer.parseInt(req.param("score", "0"));
			res.put("score", num(res.get("score")) + score);
			res.put("appraiseTimes", num(res.get("appraiseTimes")) + 1);
			return Backend.ok();
		});
		b.on("ResReport", req -> {
			if (res(b, req.param("resid")) == null) {
				return Backend.result(0, "资源不存在");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>(req.params);
			row.put("id", b.store.nextId());
			b.store.table("reports").put(String.valueOf(row.get("id")), row);
			return Backend.ok();
		});
		b.on("GarnerRes", req -> collect(b, req.param("uid"), req.param("resid"), req.param("dirid")));
		b.on("SaveRes", req -> collect(b, req.param("uid"), req.param("resid"), req.param("dirid")));
		b.on("CollectResManager", req -> {
			// optype 0 collects, 1 takes the collection back
			if ("1".equals(req.param("optype"))) {
				Map<String, Object> row = b.store.table("collects").remove(req.param("uid") + ":" + req.param("resid"));
				Map<String, Object> res = res(b, req.param("resid"));
				if (row != null && res != null) {
					res.put("favorTimes", Math.max(0, num(res.get("favorTimes")) - 1));
				}
				return row == null ? Backend.result(0, "没有收藏该资源") : Backend.ok();
			}
			return collect(b, req.param("uid"), req.param("resid"), null);
		});
		// search of shared resources
		b.on("DocSearch", req -> search(b, req, 11));
		b.on("PicSearch", req -> search(b, req, 12));
		b.on("MusicSearch", req -> search(b, req, 13));
		b.on("ArticleSearch", req -> search(b, req, 14));
		// a user's speaks (table "talks", which PublishTalk of the uploads part fills)
		b.on("SearchTalk", req -> {
			String uid = req.param("uid", req.param("userid", ""));
			boolean own = uid.equals(req.param("appuid", uid));
			List<Map<String, Object>> talks = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : b.store.where("talks", "userId", uid)) {
				if (own || num(t.get("ifShare")) == 1) {
					talks.add(t);
				}
			}
			sortBy(talks, "id");
			Collections.reverse(talks);
			List<Map<String, Object>> shown = page(talks, req.param("limit"));
			Map<String, Object> out = Backend.ok();
			out.put("count", shown.size());
			out.put("sumCount", talks.size());
			out.put("speakInfoList", shown);
			return out;
		});
		b.on("DeleteTalk", req -> {
			Map<String, Object> talk = b.store.table("talks").get(req.param("id", ""));
			if (talk == null || !String.valueOf(talk.get("userId")).equals(req.param("uid"))) {
				return Backend.result(0, "不能删除该说说");
			}
			b.store.table("talks").remove(req.param("id"));
			return Backend.ok();
		});
		// recommendations
		b.on("AddBoxRes", req -> addBoxRes(b, req));
		b.on("RecommendAcceptList", req -> boxList(b, req, "userId", "inBoxRes"));
		b.on("RecommendSendList", req -> boxList(b, req, "fromId", "outBoxRes"));
		b.on("RecommendOp", req -> recommendOp(b, req));
		b.on("RecommendOperate", req -> recommendOp(b, req));
	}

	// ---------------------------------------------------------------- helpers

	static long num(Object o) {
		if (o == null) {
			return 0;
		}
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The value as HTML text ("" for none). */
	private static String html(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Map<String, Object> res(Backend b, String sid) {
		return sid == null ? null : b.store.table("resources").get(sid);
	}

	/** "offset,count" as the app sends it. */
	static <T> List<T> page(List<T> all, String limit) {
		int from = 0, count = Integer.MAX_VALUE;
		if (limit != null && limit.contains(",")) {
			String[] p = limit.split(",");
			from = Integer.parseInt(p[0].trim());
			count = Integer.parseInt(p[1].trim());
		}
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), (long) from + count)));
	}

	static String nickname(Backend b, String uid) {
		Map<String, Object> user = b.store.table("users").get(String.valueOf(uid));
		return user == null ? String.valueOf(uid) : String.valueOf(user.get("nickname"));
	}

	/** The four type roots of a user, made on first use. */
	static List<Map<String, Object>> roots(Backend b, String uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ROOT_TYPES.length; i++) {
			String id = "root-" + uid + "-" + ROOT_TYPES[i];
			Map<String, Object> dir = b.store.table("resdirs").get(id);
			if (dir == null) {
				dir = new LinkedHashMap<String, Object>();
				dir.put("dirId", id);
				dir.put("uid", uid);
				dir.put("dirName", ROOT_NAMES[i]);
				dir.put("resType", ROOT_TYPES[i]);
				dir.put("parentDirId", "0");
				dir.put("visitType", 10);
				dir.put("createtime", now());
				b.store.table("resdirs").put(id, dir);
			}
			out.add(dir);
		}
		return out;
	}

	static String rootId(Backend b, String uid, int resType) {
		roots(b, uid);
		return "root-" + uid + "-" + resType;
	}

	/** A directory as DirInfo reads it. */
	static Map<String, Object> dirInfo(Backend b, Map<String, Object> dir) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(dir);
		out.remove("password");
		out.put("isfile", 0);
		out.put("fileCount", inDir(b, dir).size());
		return out;
	}

	/** Resources of a directory; those uploaded with no directory ("0") stand in their type's root. */
	static List<Map<String, Object>> inDir(Backend b, Map<String, Object> dir) {
		List<Map<String, Object>> out = b.store.where("resources", "dirid", dir.get("dirId"));
		if ("0".equals(String.valueOf(dir.get("parentDirId")))) {
			for (Map<String, Object> res : b.store.where("resources", "uid", dir.get("uid"))) {
				String d = res.get("dirid") == null ? "" : String.valueOf(res.get("dirid"));
				if ((d.isEmpty() || "0".equals(d)) && num(res.get("resType")) == num(dir.get("resType"))) {
					out.add(res);
				}
			}
		}
		return out;
	}

	static double dbl(Object o) {
		try {
			return o == null ? 0 : Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<Map<String, Object>> subDirs(Backend b, String uid, String parentId, String resType) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> dir : b.store.where("resdirs", "parentDirId", parentId)) {
			if (String.valueOf(dir.get("uid")).equals(uid)
					&& (resType == null || String.valueOf(dir.get("resType")).equals(resType))) {
				out.add(dirInfo(b, dir));
			}
		}
		sortBy(out, "dirId");
		return out;
	}

	static void sortBy(List<Map<String, Object>> rows, final String field) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> c) {
				return String.valueOf(a.get(field)).compareTo(String.valueOf(c.get(field)));
			}
		});
	}

	/** A resource as ResInfo reads it, seen by viewer. */
	static Map<String, Object> resInfo(Backend b, Map<String, Object> res, String viewer) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		String owner = String.valueOf(res.get("uid"));
		int resType = (int) num(res.get("resType"));
		out.put("sid", String.valueOf(res.get("sid")));
		out.put("resName", res.get("resName"));
		out.put("type", String.valueOf(resType));
		out.put("resType", resType);
		out.put("uid", owner);
		out.put("resOwnerUid", num(res.containsKey("resOwnerUid") ? res.get("resOwnerUid") : owner));
		out.put("resOwnerNickname", res.containsKey("resOwnerNickname") ? res.get("resOwnerNickname") : nickname(b, owner));
		out.put("shareUid", owner);
		out.put("shareUserName", nickname(b, owner));
		out.put("issuetime", res.get("issuetime"));
		out.put("ifShare", num(res.get("ifShare")));
		out.put("ifRebroadcast", num(res.get("ifRebroadcast")));
		out.put("isCollect", b.store.table("collects").containsKey(viewer + ":" + res.get("sid")) ? 1 : 0);
		out.put("isMyres", owner.equals(viewer) ? 1 : 0);
		out.put("isScore", b.store.table("praises").containsKey(viewer + ":" + res.get("sid")) ? 1 : 0);
		out.put("score", num(res.get("score")));
		out.put("appraiseTimes", num(res.get("appraiseTimes")));
		String desc = res.get("desc") == null ? "" : String.valueOf(res.get("desc"));
		out.put(resType == 11 ? "docDesc" : resType == 12 ? "picDesc" : resType == 13 ? "musicdesc" : "appdesc", desc);
		for (String f : new String[] { "commentTimes", "downloadTimes", "favorTimes", "shareTimes" }) {
			out.put(f, num(res.get(f)));
		}
		out.put("fileSize", dbl(res.get("fileSize")));
		out.put("fileFormat", res.get("fileFormat"));
		out.put("duration", num(res.get("duration")));
		out.put("resSource", num(res.get("resSource")));
		out.put("multipicnames", res.get("multipicnames"));
		out.put("dlurl", res.get("dlurl"));
		return out;
	}

	// ---------------------------------------------------------------- directories

	static Object dirList(Backend b, Backend.Req req, String dirId, String type) {
		String uid = req.param("uid", "");
		List<Map<String, Object>> dirs = new ArrayList<Map<String, Object>>();
		if (type != null) {
			for (Map<String, Object> root : roots(b, uid)) {
				if (String.valueOf(root.get("resType")).equals(type)) {
					// the directories under the type's root: the app lists the root itself from its own cache
					dirs.addAll(subDirs(b, uid, String.valueOf(root.get("dirId")), type));
				}
			}
		} else if ("0".equals(dirId)) {
			for (Map<String, Object> root : roots(b, uid)) {
				dirs.add(dirInfo(b, root));
			}
		} else {
			dirs = subDirs(b, uid, dirId, null);
		}
		Map<String, Object> out = Backend.ok();
		out.put("dirinfos", page(dirs, req.param("limit")));
		return out;
	}

	/** A directory's sub directories and (a page of) its resources; dirid "0" is the type's root. */
	static Object siteQuery(Backend b, Backend.Req req) {
		String uid = req.param("uid", "");
		String viewer = req.param("appuid", uid);
		String dirId = req.param("dirid", "0");
		String resType = req.param("resType", req.param("restype"));
		if ("0".equals(dirId)) {
			dirId = rootId(b, uid, Integer.parseInt(resType == null ? "11" : resType));
		}
		Map<String, Object> dir = b.store.table("resdirs").get(dirId);
		if (dir == null) {
			return Backend.result(0, "目录不存在");
		}
		boolean own = uid.equals(viewer);
		// visit types as the app sets them: 12 only the owner, 14 with a password (10, 13, 18, 21: all
		// users, friends, relatives, followers)
		if (!own && num(dir.get("visitType")) == 12) {
			return Backend.result(0, "该目录仅主人可访问");
		}
		if (!own && num(dir.get("visitType")) == 14
				&& !String.valueOf(dir.get("password")).equals(req.param("password", ""))) {
			return Backend.result(2, "该目录需要访问密码");
		}
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : inDir(b, dir)) {
			if (own || num(res.get("ifShare")) == 1) {
				files.add(res);
			}
		}
		sortBy(files, "sid");
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : page(files, req.param("limit"))) {
			infos.add(resInfo(b, res, viewer));
		}
		Map<String, Object> out = Backend.ok();
		out.put("dirid", dirId);
		out.put("resType", num(dir.get("resType")));
		out.put("dirinfos", subDirs(b, uid, dirId, null));
		out.put("resinfos", infos);
		out.put("totalcount", files.size());
		return out;
	}

	static Object dirOperation(Backend b, Backend.Req req) {
		String uid = req.param("uid", "");
		String op = req.param("optype", "");
		Map<String, Map<String, Object>> dirs = b.store.table("resdirs");
		if ("10".equals(op)) {
			String name = req.param("dirname", "").trim();
			if (name.isEmpty()) {
				return Backend.result(0, "目录名称不能为空");
			}
			String parent = req.param("dirparentid", "0");
			int resType = Integer.parseInt(req.param("restype", "11"));
			if ("0".equals(parent) || parent.isEmpty()) {
				parent = rootId(b, uid, resType);
			}
			for (Map<String, Object> d : subDirs(b, uid, parent, null)) {
				if (name.equals(d.get("dirName"))) {
					return Backend.result(0, "目录已存在");
				}
			}
			Map<String, Object> dir = new LinkedHashMap<String, Object>();
			String id = String.valueOf(b.store.nextId());
			dir.put("dirId", id);
			dir.put("uid", uid);
			dir.put("dirName", name);
			dir.put("resType", resType);
			dir.put("parentDirId", parent);
			dir.put("visitType", 10);
			dir.put("createtime", now());
			dirs.put(id, dir);
			Map<String, Object> out = Backend.ok();
			out.put("dirId", id);
			return out;
		}
		Map<String, Object> dir = dirs.get(req.param("dirid", ""));
		if (dir == null || !String.valueOf(dir.get("uid")).equals(uid) || "0".equals(dir.get("parentDirId"))) {
			return Backend.result(0, "不能修改该目录");
		}
		if ("11".equals(op)) {
			dir.put("dirName", req.param("dirname", String.valueOf(dir.get("dirName"))));
		} else if ("12".equals(op)) {
			if (!b.store.where("resources", "dirid", dir.get("dirId")).isEmpty()
					|| !b.store.where("resdirs", "parentDirId", dir.get("dirId")).isEmpty()) {
				return Backend.result(0, "目录不为空，不能删除");
			}
			dirs.remove(String.valueOf(dir.get("dirId")));
		} else {
			return Backend.result(101, "optype");
		}
		Map<String, Object> out = Backend.ok();
		out.put("dirId", dir.get("dirId"));
		return out;
	}

	// ---------------------------------------------------------------- resources of a directory

	static Object moveRes(Backend b, Backend.Req req) {
		Map<String, Object> res = res(b, req.param("resid"));
		Map<String, Object> target = b.store.table("resdirs").get(req.param("targetdirid", ""));
		String uid = req.param("uid", "");
		if (res == null || target == null || !String.valueOf(target.get("uid")).equals(uid)) {
			return Backend.result(0, "资源或目录不存在");
		}
		if ("2".equals(req.param("optype"))) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(res);
			long sid = b.store.nextId();
			copy.put("sid", sid);
			copy.put("dirid", target.get("dirId"));
			b.store.table("resources").put(String.valueOf(sid), copy);
		} else {
			if (!String.valueOf(res.get("uid")).equals(uid)) {
				return Backend.result(0, "没有移动该资源的权限");
			}
			res.put("dirid", target.get("dirId"));
		}
		return Backend.ok();
	}

	static Object deleteRes(Backend b, Backend.Req req) {
		Map<String, Object> res = res(b, req.param("resid"));
		if (res == null) {
			return Backend.result(0, "资源不存在");
		}
		if (!String.valueOf(res.get("uid")).equals(req.param("uid"))) {
			return Backend.result(0, "没有删除该资源的权限");
		}
		b.store.table("resources").remove(String.valueOf(res.get("sid")));
		return Backend.ok();
	}

	static Object share(Backend b, Backend.Req req) {
		String userid = req.param("userid", req.param("uid", ""));
		String resid = req.param("resid", "");
		Map<String, Object> res = res(b, resid);
		if (res != null) {
			if ("1".equals(req.param("type")) || req.param("type") == null) {
				if (!String.valueOf(res.get("uid")).equals(userid)) {
					return Backend.result(0, "没有分享该资源的权限");
				}
				res.put("ifShare", 1);
			}
			res.put("shareTimes", num(res.get("shareTimes")) + 1);
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		String id = String.valueOf(b.store.nextId());
		row.put("shareid", id);
		row.put("userid", userid);
		row.put("resid", resid);
		row.put("type", req.param("type", "1"));
		row.put("optype", req.param("optype", "1"));
		row.put("time", now());
		b.store.table("shares").put(id, row);
		// a 转播 (type 2) of another's resource (optype 1) or room (optype 2) is told to its owner
		Map<String, Object> owned = "2".equals(row.get("optype")) ? RoomsApi.group(b, resid) : res;
		if ("2".equals(row.get("type")) && owned != null) {
			Map<String, Object> tip = new LinkedHashMap<String, Object>();
			tip.put("userId", userid);
			tip.put("userName", nickname(b, userid));
			tip.put("resId", resid);
			tip.put("resName", owned.get(owned == res ? "resName" : "groupName"));
			tip.put("content", tip.get("resName"));
			tip.put("resType", owned == res ? num(res.get("resType")) : 15);
			tip.put("seeType", 1);
			commentTip(String.valueOf(owned.get("uid")), userid, tip);
		}
		Map<String, Object> out = Backend.ok();
		out.put("shareid", id);
		return out;
	}

	/** The shared resources of a user (of one type when "type" is given), as ShareInfo reads them. */
	static Object shareQuery(Backend b, Backend.Req req) {
		String uid = req.param("uid", "");
		String type = req.param("type");
		List<Map<String, Object>> shared = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : b.store.where("resources", "uid", uid)) {
			if (num(res.get("ifShare")) == 1 && (type == null || type.isEmpty() || String.valueOf(num(res.get("resType"))).equals(type))) {
				shared.add(res);
			}
		}
		sortBy(shared, "sid");
		List<Map<String, Object>> infos = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : page(shared, req.param("limit"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("resId", num(res.get("sid")));
			m.put("shareId", num(res.get("sid")));
			m.put("name", res.get("resName"));
			m.put("type", num(res.get("resType")));
			m.put("format", res.get("fileFormat"));
			m.put("size", (long) dbl(res.get("fileSize")));
			m.put("ownername", nickname(b, uid));
			m.put("multipicnames", res.get("multipicnames"));
			m.put("dlurl", res.get("dlurl"));
			for (String f : new String[] { "score", "favorTimes", "shareTimes", "downloadTimes", "appraiseTimes" }) {
				m.put(f, num(res.get(f)));
			}
			infos.add(m);
		}
		Map<String, Object> out = Backend.ok();
		out.put("count", infos.size());
		out.put("totalcount", shared.size());
		out.put("resinfos", infos);
		return out;
	}

	static Object unshare(Backend b, Backend.Req req) {
		Map<String, Object> res = res(b, req.param("resid"));
		if (res == null) {
			return Backend.result(0, "资源不存在");
		}
		if (!String.valueOf(res.get("uid")).equals(req.param("userid", req.param("uid", "")))) {
			return Backend.result(0, "没有取消分享该资源的权限");
		}
		res.put("ifShare", 0);
		return Backend.ok();
	}

	// ---------------------------------------------------------------- one resource

	static Object resInfo(Backend b, Backend.Req req) {
		Map<String, Object> res = res(b, req.param("resid"));
		if (res == null) {
			return Backend.result(0, "资源不存在或已被删除");
		}
		String viewer = req.param("uid", "");
		if (num(res.get("ifShare")) != 1 && !String.valueOf(res.get("uid")).equals(viewer)
				&& !b.store.table("collects").containsKey(viewer + ":" + res.get("sid"))) {
			return Backend.result(0, "该资源未分享");
		}
		Map<String, Object> out = Backend.ok();
		out.put("resinfo", resInfo(b, res, viewer));
		return out;
	}

	static Object addComment(Backend b, Backend.Req req) {
		String content = req.param("content", "").trim();
		if (content.isEmpty()) {
			return Backend.result(0, "评论内容不能为空");
		}
		String type = req.param("type", "1");
		// type 1 a resource, 2 a room, 3 a speak (a row of "talks", UploadsApi PublishTalk)
		Map<String, Object> res = "2".equals(type) || "3".equals(type) ? null : res(b, req.param("resid"));
		if ("3".equals(type) ? b.store.table("talks").get(req.param("resid", "")) == null : !"2".equals(type) && res == null) {
			return Backend.result(0, "资源不存在");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		String id = String.valueOf(b.store.nextId());
		row.put("commentId", id);
		row.put("resid", req.param("resid"));
		row.put("type", type);
		row.put("userid", req.param("userid"));
		row.put("username", req.param("username"));
		row.put("commenttype", Integer.valueOf(req.param("commenttype", "0")));
		row.put("replyuserid", req.param("replyuserid"));
		row.put("replyusername", req.param("replyusername"));
		row.put("replycommentid", req.param("commentid"));
		row.put("content", content);
		row.put("commenttime", now());
		b.store.table("comments").put(id, row);
		if (res != null) {
			res.put("commentTimes", num(res.get("commentTimes")) + 1);
		}
		commentTips(b, row);
		Map<String, Object> out = Backend.ok();
		out.put("commentId", id);
		return out;
	}

	/**
	 * The server's IM tips of a comment (a "commenttip" message, as PangkerService reads CommentTip): to the
	 * owner of the resource (type 1), room (2) or speak (3), and to the one a reply answers (commentType 1).
	 */
	static void commentTips(Backend b, Map<String, Object> c) {
		String type = String.valueOf(c.get("type"));
		String resid = String.valueOf(c.get("resid"));
		Map<String, Object> owned = "2".equals(type) ? RoomsApi.group(b, resid) : "3".equals(type) ? b.store.table("talks").get(resid) : res(b, resid);
		if (owned == null) {
			return;
		}
		String owner = String.valueOf(owned.get("3".equals(type) ? "userId" : "uid"));
		Map<String, Object> tip = new LinkedHashMap<String, Object>();
		tip.put("userId", c.get("userid"));
		tip.put("userName", c.get("username"));
		tip.put("content", c.get("content"));
		tip.put("resId", resid);
		tip.put("resName", owned.get("2".equals(type) ? "groupName" : "3".equals(type) ? "content" : "resName"));
		tip.put("resType", "2".equals(type) ? 15 : "3".equals(type) ? 10 : num(owned.get("resType")));
		tip.put("seeType", 0);
		tip.put("commentID", c.get("commentId"));
		String replied = String.valueOf(c.get("replyuserid"));
		boolean reply = num(c.get("commenttype")) == 1 && c.get("replyuserid") != null;
		if (reply) {
			tip.put("replyUserid", replied);
			tip.put("replyUserName", c.get("replyusername"));
			tip.put("replyCommentID", c.get("replycommentid"));
			tip.put("commentType", 1);
			commentTip(replied, String.valueOf(c.get("userid")), tip);
		}
		if (!reply || !owner.equals(replied)) {
			tip.put("commentType", 0);
			commentTip(owner, String.valueOf(c.get("userid")), tip);
		}
	}

	/** Sends the tip to uid over IM, unless uid wrote it. */
	static void commentTip(String uid, String writer, Map<String, Object> tip) {
		if (!uid.equals(writer)) {
			ImServer.push(uid, "normal", null, Json.write(tip), "commenttip", null);
		}
	}

	static Object deleteComment(Backend b, Backend.Req req) {
		Map<String, Object> row = b.store.table("comments").get(req.param("commentid", ""));
		if (row == null) {
			return Backend.result(0, "评论不存在");
		}
		String userid = req.param("userid", "");
		Map<String, Object> res = "2".equals(row.get("type")) || "3".equals(row.get("type")) ? null : res(b, String.valueOf(row.get("resid")));
		Map<String, Object> owned = "2".equals(row.get("type")) ? RoomsApi.group(b, String.valueOf(row.get("resid"))) : res;
		Map<String, Object> talk = "3".equals(row.get("type")) ? b.store.table("talks").get(String.valueOf(row.get("resid"))) : null;
		boolean owner = owned != null && String.valueOf(owned.get("uid")).equals(userid)
				|| talk != null && String.valueOf(talk.get("userId")).equals(userid);
		if (!userid.equals(String.valueOf(row.get("userid"))) && !owner) {
			return Backend.result(0, "没有删除该评论的权限");
		}
		b.store.table("comments").remove(req.param("commentid"));
		if (res != null) {
			res.put("commentTimes", Math.max(0, num(res.get("commentTimes")) - 1));
		}
		return Backend.ok();
	}

	static Object searchComments(Backend b, Backend.Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : b.store.where("comments", "resid", req.param("resid", ""))) {
			if (String.valueOf(c.get("type")).equals(req.param("type", String.valueOf(c.get("type"))))) {
				rows.add(c);
			}
		}
		// newest first
		sortBy(rows, "commentId");
		Collections.reverse(rows);
		List<Map<String, Object>> shown = page(rows, req.param("limit"));
		Map<String, Object> out = Backend.ok();
		out.put("commentinfo", shown);
		out.put("count", shown.size());
		out.put("sumCount", rows.size());
		return out;
	}

	/** optype is the user's state before the tap: 0 praises, 1 takes the praise back; answers the new score. */
	static Object praise(Backend b, Backend.Req req) {
		Map<String, Object> res = res(b, req.param("resid"));
		if (res == null) {
			return Backend.result(0, "资源不存在");
		}
		String key = req.param("userid", "") + ":" + req.param("resid");
		Map<String, Map<String, Object>> praises = b.store.table("praises");
		if ("1".equals(req.param("optype"))) {
			if (praises.remove(key) != null) {
				res.put("score", num(res.get("score")) - 1);
			}
		} else {
			if (praises.containsKey(key)) {
				return Backend.result(0, "您已经赞过了");
			}
			praises.put(key, new LinkedHashMap<String, Object>(req.params));
			res.put("score", num(res.get("score")) + 1);
		}
		Map<String, Object> out = Backend.ok();
		out.put("score", num(res.get("score")));
		return out;
	}

	static Object collect(Backend b, String uid, String resid, String dirid) {
		Map<String, Object> res = res(b, resid);
		// a room (CollectResManager type 2) is kept as collected too: RoomsApi counts its collects
		if (res == null && RoomsApi.group(b, resid) == null) {
			return Backend.result(0, "资源不存在");
		}
		String key = uid + ":" + resid;
		if (b.store.table("collects").containsKey(key)) {
			return Backend.result(0, "您已经收藏过该资源");
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", uid);
		row.put("resid", resid);
		row.put("dirid", dirid);
		row.put("time", now());
		b.store.table("collects").put(key, row);
		if (res != null) {
			res.put("favorTimes", num(res.get("favorTimes")) + 1);
		}
		return Backend.ok();
	}

	// ---------------------------------------------------------------- search

	/** Whether a lock on the resource's directory or one above it (12 only the owner, 14 a password) hides it from viewer. */
	static boolean locked(Backend b, Map<String, Object> res, String viewer) {
		if (String.valueOf(res.get("uid")).equals(viewer)) {
			return false;
		}
		for (Map<String, Object> dir = b.store.table("resdirs").get(String.valueOf(res.get("dirid"))); dir != null;
				dir = b.store.table("resdirs").get(String.valueOf(dir.get("parentDirId")))) {
			if (num(dir.get("visitType")) == 12 || num(dir.get("visitType")) == 14) {
				return true;
			}
		}
		return false;
	}

	static Object search(Backend b, Backend.Req req, int resType) {
		String key = req.param("searchkey", req.param("key", "")).trim().toLowerCase();
		List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
		String viewer = req.param("userid", req.param("uid", ""));
		for (Map<String, Object> res : b.store.table("resources").values()) {
			if (num(res.get("resType")) == resType && num(res.get("ifShare")) == 1
					&& String.valueOf(res.get("resName")).toLowerCase().contains(key) && !locked(b, res, viewer)) {
				hits.add(res);
			}
		}
		sortBy(hits, "sid");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> res : page(hits, req.param("limit"))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("sid", num(res.get("sid")));
			m.put("uid", num(res.get("uid")));
			m.put("resName", res.get("resName"));
			m.put("issuetime", res.get("issuetime"));
			m.put("fileFormat", res.get("fileFormat"));
			m.put("fileSize", dbl(res.get("fileSize")));
			m.put("isShare", true);
			m.put("ifShare", 1);
			m.put("shareUid", String.valueOf(res.get("uid")));
			for (String f : new String[] { "score", "favorTimes", "shareTimes", "commentTimes", "downloadTimes",
					"appraiseTimes" }) {
				m.put(f, num(res.get(f)));
			}
			m.put("type", 1);
			m.put("lon", dbl(res.get("lon")));
			m.put("lat", dbl(res.get("lat")));
			m.put("docname", res.get("resName"));
			m.put("musicName", res.get("resName"));
			m.put("appname", res.get("resName"));
			m.put("singer", res.get("singer"));
			m.put("duration", num(res.get("duration")));
			m.put("multipicnames", res.get("multipicnames"));
			data.add(m);
		}
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("total", hits.size());
		page.put("exact", true);
		page.put("data", data);
		Map<String, Object> out = Backend.ok();
		out.put("success", true);
		out.put("data", page);
		return out;
	}

	// ---------------------------------------------------------------- recommendations

	static Object addBoxRes(Backend b, Backend.Req req) {
		String userIds = req.param("userIds", "").trim();
		if (userIds.isEmpty()) {
			return Backend.result(0, "请选择推荐的好友");
		}
		long batch = b.store.nextId();
		for (String to : userIds.split(",")) {
			if (to.trim().isEmpty()) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			long id = b.store.nextId();
			row.put("id", id);
			row.put("record_id", id);
			row.put("batch", batch);
			row.put("userId", to.trim());
			row.put("fromId", num(req.param("fromId")));
			row.put("fromName", req.param("fromName", nickname(b, req.param("fromId"))));
			row.put("resId", num(req.param("resId")));
			row.put("resName", req.param("resName"));
			row.put("type", num(req.param("type")));
			row.put("reason", req.param("reason"));
			row.put("remark", req.param("remark"));
			row.put("singer", req.param("singer"));
			row.put("shareUid", req.param("shareUid"));
			row.put("summary", req.param("summary"));
			row.put("datetime", now());
			row.put("status", 2);
			b.store.table("boxres").put(String.valueOf(id), row);
		}
		Map<String, Object> out = Backend.ok();
		out.put("batch", batch);
		return out;
	}

	static Object boxList(Backend b, Backend.Req req, String field, String listName) {
		List<Map<String, Object>> rows = b.store.where("boxres", field, req.param("userId", ""));
		sortBy(rows, "id");
		Collections.reverse(rows);
		List<Map<String, Object>> shown = page(rows, req.param("limit"));
		Map<String, Object> out = Backend.ok();
		out.put("count", shown.size());
		out.put("totalCount", rows.size());
		out.put("datetime", now());
		out.put(listName, shown);
		return out;
	}

	/** optype 2 marks a received recommendation as played; other optypes take it off the list. */
	static Object recommendOp(Backend b, Backend.Req req) {
		String uid = req.param("uid", "");
		for (Map<String, Object> row : b.store.where("boxres", "resId", req.param("resid", ""))) {
			boolean mine = String.valueOf(row.get("userId")).equals(uid) || String.valueOf(row.get("fromId")).equals(uid);
			if (mine && (req.param("batch") == null || String.valueOf(row.get("batch")).equals(req.param("batch")))) {
				if ("2".equals(req.param("optype"))) {
					row.put("status", 4);
				} else {
					b.store.table("boxres").remove(String.valueOf(row.get("id")));
				}
				return Backend.ok();
			}
		}
		return Backend.result(0, "推荐不存在");
	}
}
