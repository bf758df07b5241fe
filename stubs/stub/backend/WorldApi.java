/*
 * Part of the backend stand-in (see Backend): the world and secret addresses. Secrets of a world
 * (list by page, publish with a background picture, info, favour, follow, black, delete, report,
 * manage one's own), their comments and replies (anonymous ones get a per-secret anonymous id),
 * the check for new secrets, the latest users of a world, and the worlds themselves (see
 * registerWorlds). The app's real servers cannot be had here.
 *
 * Tables: "secrets" (id, uid, nickName, content, worldId, secretType 0 real name 1 anonymous 2
 * system, bgSourceType, bgSource, createTime, favorTimes, commentTimes, iconCode), "secretbgs"
 * (id, bytes), "secretfavors" and "secretattents" (key uid:secretid), "secretblacks" (uid:secretid),
 * "secretcomments" (id, secretId, uid, nickName, content, commentType, joinType, configId, reply...),
 * "secretanons" (secretid:uid, configId), "reports"; "users" and "worlds" as AccountApi writes them.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WorldApi {

	private WorldApi() {
	}

	public static void register(final Backend b) {
		// the worlds AccountApi seeds get their items (secrets, nearby, ...) as the main screen lists them
		allWorlds(b);
		registerSecrets(b);
		registerWorlds(b);
	}

	// ---------------------------------------------------------------- secrets

	@SuppressWarnings("unchecked")
	static void registerSecrets(final Backend b) {
		b.on("SearchWorldSecret", req -> {
			String viewer = req.param("opuid", "");
			String worldId = req.param("worldid", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : b.store.where("secrets", "worldId", worldId)) {
				if (!b.store.table("secretblacks").containsKey(viewer + ":" + s.get("id"))) {
					rows.add(s);
				}
			}
			newestFirst(rows);
			Map<String, Object> out = secretPage(b, rows, req.param("limit"), viewer);
			if (req.param("limit", "0,10").startsWith("0,")) {
				// the first page starts with the system card: a guide topic to talk about
				Map<String, Object> topic = new LinkedHashMap<String, Object>(guideTopics(b).get(0));
				topic.put("id", 0L);
				((List<Map<String, Object>>) out.get("worlds")).add(0, topic);
			}
			String key = viewer + ":" + worldId;
			Map<String, Object> visit = b.store.table("secretvisits").get(key);
			out.put("lastVisitTime", visit == null ? System.currentTimeMillis() : visit.get("time"));
			Map<String, Object> now = new LinkedHashMap<String, Object>();
			now.put("time", System.currentTimeMillis());
			b.store.table("secretvisits").put(key, now);
			Map<String, Object> world = b.store.table("worlds").get(worldId);
			if (world != null && viewer.equals(String.valueOf(world.get("uid")))) {
				out.put("adminWorldId", num(worldId));
			}
			return out;
		});
		b.on("CheckNewSecret", req -> {
			long from = num(req.param("fromtime", "0"));
			long count = 0;
			for (Map<String, Object> s : b.store.where("secrets", "worldId", req.param("worldid", ""))) {
				if (num(s.get("createTime")) > from && !req.param("uid", "").equals(String.valueOf(s.get("uid")))) {
					count++;
				}
			}
			Map<String, Object> out = Backend.ok();
			out.put("newSecretCount", count);
			return out;
		});
		b.on("UpSecret", req -> {
			String uid = req.param("opuid", "");
			String content = req.param("content", "").trim();
			if (content.isEmpty()) {
				return Backend.result(0, "请写点什么再发表吧!");
			}
			String worldId = req.param("worldid", "");
			boolean first = true;
			for (Map<String, Object> s : b.store.where("secrets", "uid", uid)) {
				if (worldId.equals(String.valueOf(s.get("worldId")))) {
					first = false;
				}
			}
			String id = String.valueOf(b.store.nextId());
			Map<String, Object> s = new LinkedHashMap<String, Object>();
			s.put("id", num(id));
			s.put("uid", num(uid));
			s.put("nickName", req.param("nickName", nickname(b, uid)));
			s.put("content", content);
			s.put("worldId", worldId);
			s.put("secretType", Integer.valueOf(req.param("secretType", "0")));
			int bgType = Integer.parseInt(req.param("backgroundpictype", "3"));
			s.put("bgSourceType", bgType);
			// a photo background is stored under the secret's id (the number the app reads as its source)
			s.put("bgSource", bgType == 0 ? req.param("backgroundpicid", "0") : bgType == 2 ? id : "");
			if (bgType == 2) {
				if (req.files.isEmpty()) {
					return Backend.result(0, "背景图片没有收到");
				}
				Map<String, Object> bg = new LinkedHashMap<String, Object>();
				bg.put("bytes", req.files.values().iterator().next());
				b.store.table("secretbgs").put(id, bg);
				s.put("ifPic", 1);
			}
			s.put("createTime", System.currentTimeMillis());
			s.put("favorTimes", 0);
			s.put("commentTimes", 0);
			s.put("iconCode", num(uid) % 5);
			b.store.table("secrets").put(id, s);
			Map<String, Object> out = Backend.result(1, "发布成功");
			out.put("ifFirstPublish", first ? 0 : 1);
			out.put("secretId", num(id));
			return out;
		});
		b.on("SecretBackground", req -> {
			Map<String, Object> bg = b.store.table("secretbgs").get(req.param("id", ""));
			return bg == null ? new byte[0] : (byte[]) bg.get("bytes");
		});
		b.on("GuideTopicBg", req -> {
			// no topic pictures are kept here: the card shows its colour
			return new byte[0];
		});
		b.on("SecretInfo", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			Map<String, Object> out = Backend.ok();
			out.put("worldSecretInfo", secretInfo(b, s, req.param("uid", "")));
			return out;
		});
		b.on("FavorSecret", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该则悄悄话已不存在,无法点赞!");
			}
			String key = req.param("userid", "") + ":" + s.get("id");
			Map<String, Map<String, Object>> favors = b.store.table("secretfavors");
			if ("1".equals(req.param("type"))) {
				if (favors.remove(key) == null) {
					return Backend.result(0, "还没有赞过");
				}
				s.put("favorTimes", Math.max(0, num(s.get("favorTimes")) - 1));
				return Backend.result(1, "已取消赞");
			}
			if (favors.containsKey(key)) {
				return Backend.result(0, "已经赞过了");
			}
			favors.put(key, new LinkedHashMap<String, Object>(req.params));
			s.put("favorTimes", num(s.get("favorTimes")) + 1);
			return Backend.result(1, "赞成功");
		});
		b.on("SecretAttention", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			String key = req.param("uid", "") + ":" + s.get("id");
			if ("1".equals(req.param("optype"))) {
				b.store.table("secretattents").remove(key);
				return Backend.result(1, "已取消关注");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("uid", req.param("uid", ""));
			row.put("secretId", s.get("id"));
			b.store.table("secretattents").put(key, row);
			return Backend.result(1, "关注成功");
		});
		b.on("BlackSecret", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			if (req.param("uid", "").equals(String.valueOf(s.get("uid")))) {
				return Backend.result(0, "不能拉黑自己的悄悄话");
			}
			b.store.table("secretblacks").put(req.param("uid", "") + ":" + s.get("id"),
					new LinkedHashMap<String, Object>(req.params));
			return Backend.result(1, "已拉黑");
		});
		b.on("DeleteSecret", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			String uid = req.param("uid", "");
			if (!uid.equals(String.valueOf(s.get("uid"))) && !isAdmin(b, uid, String.valueOf(s.get("worldId")))) {
				return Backend.result(0, "只能删除自己的悄悄话");
			}
			deleteSecret(b, s);
			return Backend.result(1, "删除成功");
		});
		b.on("SearchGuideTopic", req -> {
			List<Map<String, Object>> topics = guideTopics(b);
			long current = num(req.param("guidetopicid", "0"));
			Map<String, Object> next = topics.get(0);
			for (int i = 0; i < topics.size(); i++) {
				if (num(topics.get(i).get("guidetopicid")) == current) {
					next = topics.get((i + 1) % topics.size());
				}
			}
			Map<String, Object> out = Backend.ok();
			out.put("worldSecretInfo", next);
			return out;
		});
		b.on("SearchSecretComments", req -> {
			List<Map<String, Object>> rows = b.store.where("secretcomments", "secretId", num(req.param("secretid", "")));
			sortNum(rows, "id");
			List<Map<String, Object>> shown = page(rows, req.param("limit"));
			Map<String, Object> out = Backend.ok();
			out.put("comments", shown);
			out.put("count", shown.size());
			out.put("totalCount", rows.size());
			return out;
		});
		b.on("AddSecretComment", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			String content = req.param("content", "").trim();
			if (content.isEmpty()) {
				return Backend.result(0, "发送的内容不能为空!");
			}
			String uid = req.param("uid", "");
			long id = b.store.nextId();
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("id", id);
			c.put("secretId", s.get("id"));
			c.put("uid", num(uid));
			int joinType = Integer.parseInt(req.param("jointype", "0"));
			c.put("joinType", joinType);
			long configId = 0;
			String nick = req.param("nickname", nickname(b, uid));
			if (joinType == 1) {
				configId = anonymousId(b, String.valueOf(s.get("id")), uid);
				nick = "匿名" + configId;
			}
			c.put("configId", configId);
			c.put("nickName", nick);
			c.put("content", content);
			c.put("dealTime", ResourcesApi.now());
			int commentType = Integer.parseInt(req.param("commenttype", "0"));
			c.put("commentType", commentType);
			if (commentType == 1) {
				Map<String, Object> replied = null;
				for (Map<String, Object> r : b.store.where("secretcomments", "id", num(req.param("replycommentid", "")))) {
					replied = r;
				}
				if (replied == null) {
					return Backend.result(0, "回复的评论已删除");
				}
				c.put("replycommentid", String.valueOf(replied.get("id")));
				c.put("replyUid", replied.get("uid"));
				c.put("replyNickName", replied.get("nickName"));
				c.put("replyConfigId", replied.get("configId"));
			}
			b.store.table("secretcomments").put(String.valueOf(id), c);
			s.put("commentTimes", num(s.get("commentTimes")) + 1);
			// the server's IM tips (CommentTip, resType 26): to the secret's owner and to the one a reply answers
			Map<String, Object> world = world(b, String.valueOf(s.get("worldId")));
			Map<String, Object> tip = new LinkedHashMap<String, Object>();
			tip.put("userId", uid);
			tip.put("userName", nick);
			tip.put("content", content);
			tip.put("resId", String.valueOf(s.get("id")));
			tip.put("resName", s.get("content"));
			tip.put("resType", 26);
			tip.put("seeType", 0);
			tip.put("commentID", String.valueOf(id));
			tip.put("anonymouID", configId);
			tip.put("anonymouType", joinType);
			tip.put("worldID", num(s.get("worldId")));
			tip.put("worldName", world == null ? "" : world.get("name"));
			String owner = String.valueOf(s.get("uid"));
			if (commentType == 1) {
				tip.put("commentType", 1);
				tip.put("replyUserid", String.valueOf(c.get("replyUid")));
				tip.put("replyUserName", c.get("replyNickName"));
				tip.put("replyCommentID", c.get("replycommentid"));
				tip.put("replyAnonymouID", c.get("replyConfigId"));
				ResourcesApi.commentTip(String.valueOf(c.get("replyUid")), uid, tip);
			}
			if (commentType != 1 || !owner.equals(String.valueOf(c.get("replyUid")))) {
				tip.put("commentType", 0);
				ResourcesApi.commentTip(owner, uid, tip);
			}
			Map<String, Object> out = Backend.result(1, "评论成功");
			out.put("commentId", id);
			out.put("configId", configId);
			out.put("nickName", nick);
			return out;
		});
		b.on("ClearSecretComments", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			if (!isAdmin(b, req.param("uid", ""), String.valueOf(s.get("worldId")))) {
				return Backend.result(0, "只有世界管理员可以清空评论");
			}
			for (Map<String, Object> c : b.store.where("secretcomments", "secretId", s.get("id"))) {
				b.store.table("secretcomments").remove(String.valueOf(c.get("id")));
			}
			s.put("commentTimes", 0);
			return Backend.result(1, "评论已清空");
		});
		b.on("DecodeSecret", req -> {
			Map<String, Object> s = b.store.table("secrets").get(req.param("secretid", ""));
			if (s == null) {
				return Backend.result(0, "该悄悄话已删除。");
			}
			if (!isAdmin(b, req.param("uid", ""), String.valueOf(s.get("worldId")))) {
				return Backend.result(0, "只有世界管理员可以查看作者");
			}
			Map<String, Object> out = Backend.ok();
			out.put("nickName", nickname(b, String.valueOf(s.get("uid"))));
			return out;
		});
		b.on("Report", req -> {
			if (req.param("id", "").isEmpty() || req.param("content", "").isEmpty()) {
				return Backend.result(0, "请选择举报原因");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>(req.params);
			row.put("reportId", b.store.nextId());
			b.store.table("reports").put(String.valueOf(row.get("reportId")), row);
			return Backend.result(1, "举报已提交");
		});
		b.on("ManageSecrets", req -> {
			String uid = req.param("uid", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if ("2".equals(req.param("type"))) {
				for (Map<String, Object> a : b.store.where("secretattents", "uid", uid)) {
					Map<String, Object> s = b.store.table("secrets").get(String.valueOf(a.get("secretId")));
					if (s != null) {
						rows.add(s);
					}
				}
			} else {
				rows.addAll(b.store.where("secrets", "uid", num(uid)));
			}
			newestFirst(rows);
			Map<String, Object> out = secretPage(b, rows, req.param("limit"), uid);
			for (Map<String, Object> w : b.store.table("worlds").values()) {
				if (uid.equals(String.valueOf(w.get("uid")))) {
					out.put("adminWorldId", w.get("id"));
				}
			}
			return out;
		});
		b.on("RemoveAllSecrets", req -> {
			String uid = req.param("uid", "");
			if ("2".equals(req.param("type"))) {
				for (Map<String, Object> a : b.store.where("secretattents", "uid", uid)) {
					b.store.table("secretattents").remove(uid + ":" + a.get("secretId"));
				}
				return Backend.result(1, "已全部取消关注");
			}
			for (Map<String, Object> s : b.store.where("secrets", "uid", num(uid))) {
				deleteSecret(b, s);
			}
			return Backend.result(1, "已全部删除");
		});
		b.on("LatestUsers", req -> {
			List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
			if ("35".equals(req.param("type"))) {
				for (Map<String, Object> m : b.store.where("groupMembers", "groupId", req.param("groupid", ""))) {
					Map<String, Object> u = b.store.table("users").get(String.valueOf(m.get("uid")));
					if (u != null) {
						users.add(u);
					}
				}
			} else {
				for (Map<String, Object> u : b.store.table("users").values()) {
					if (req.param("worldid", "").equals(String.valueOf(u.get("worldkey")))) {
						users.add(u);
					}
				}
			}
			sortNum(users, "uid");
			Collections.reverse(users);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> u : page(users, req.param("limit"))) {
				out.add(simpleUser(u));
			}
			Map<String, Object> res = Backend.ok();
			res.put("users", out);
			res.put("count", out.size());
			res.put("sumCount", users.size());
			return res;
		});
	}

	/** A secret as WorldSecretInfo reads it, with the viewer's favour and follow flags. */
	static Map<String, Object> secretInfo(Backend b, Map<String, Object> s, String viewer) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(s);
		out.remove("createTime");
		String key = viewer + ":" + s.get("id");
		out.put("ifFavor", b.store.table("secretfavors").containsKey(key) ? 1 : 0);
		out.put("ifAttent", b.store.table("secretattents").containsKey(key) ? 1 : 0);
		out.put("worldId", num(s.get("worldId")));
		Map<String, Object> world = b.store.table("worlds").get(String.valueOf(s.get("worldId")));
		out.put("worldName", world == null ? "" : world.get("name"));
		if (num(s.get("secretType")) == 1) {
			out.put("nickName", "匿名");
		}
		return out;
	}

	static Map<String, Object> secretPage(Backend b, List<Map<String, Object>> rows, String limit, String viewer) {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> s : page(rows, limit)) {
			shown.add(secretInfo(b, s, viewer));
		}
		Map<String, Object> out = Backend.ok();
		out.put("worlds", shown);
		out.put("count", shown.size());
		out.put("totalCount", rows.size());
		return out;
	}

	static void deleteSecret(Backend b, Map<String, Object> s) {
		String id = String.valueOf(s.get("id"));
		b.store.table("secrets").remove(id);
		b.store.table("secretbgs").remove(id);
		for (Map<String, Object> c : b.store.where("secretcomments", "secretId", s.get("id"))) {
			b.store.table("secretcomments").remove(String.valueOf(c.get("id")));
		}
	}

	/** One anonymous id per commenter and secret, counted from 1. */
	static long anonymousId(Backend b, String secretId, String uid) {
		Map<String, Map<String, Object>> anons = b.store.table("secretanons");
		Map<String, Object> row = anons.get(secretId + ":" + uid);
		if (row == null) {
			row = new LinkedHashMap<String, Object>();
			row.put("secretId", secretId);
			row.put("configId", (long) b.store.where("secretanons", "secretId", secretId).size() + 1);
			anons.put(secretId + ":" + uid, row);
		}
		return num(row.get("configId"));
	}

	static List<Map<String, Object>> guideTopics(Backend b) {
		Map<String, Map<String, Object>> topics = b.store.table("guidetopics");
		if (topics.isEmpty()) {
			String[] texts = { "最想对十年前的自己说什么？", "你做过最勇敢的一件事是什么？", "说一个只有你知道的小秘密吧。" };
			for (int i = 0; i < texts.length; i++) {
				Map<String, Object> t = new LinkedHashMap<String, Object>();
				t.put("guidetopicid", (long) (i + 1));
				t.put("content", texts[i]);
				t.put("secretType", 2);
				t.put("topictype", 1);
				t.put("topicbgversion", 1);
				t.put("topiccolor", "white");
				topics.put(String.valueOf(i + 1), t);
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(topics.values());
		sortNum(list, "guidetopicid");
		return list;
	}

	static boolean isAdmin(Backend b, String uid, String worldId) {
		Map<String, Object> world = b.store.table("worlds").get(worldId);
		return world != null && uid.equals(String.valueOf(world.get("uid")));
	}

	static Map<String, Object> simpleUser(Map<String, Object> u) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("userId", String.valueOf(u.get("uid")));
		out.put("userName", u.get("nickname"));
		out.put("nickName", u.get("nickname"));
		out.put("sign", u.get("sign"));
		out.put("isPangker", 1);
		return out;
	}

	// ---------------------------------------------------------------- worlds

	static void registerWorlds(final Backend b) {
		b.on("WorldDetail", req -> {
			Map<String, Object> world = world(b, req.param("worldid", ""));
			if (world == null) {
				return Backend.result(0, "世界不存在");
			}
			String uid = req.param("opuid", "");
			Map<String, Object> out = Backend.ok();
			out.put("world", worldView(b, world, uid));
			out.put("roles", world.get("roles"));
			Map<String, Object> member = b.store.table("worldmembers").get(uid + ":" + world.get("id"));
			out.put("role", member == null ? 0 : num(member.get("role")));
			return out;
		});
		b.on("WorldPermission", req -> {
			Map<String, Object> world = world(b, req.param("worldid", ""));
			if (world == null) {
				return Backend.result(0, "世界不存在");
			}
			String uid = req.param("opuid", "");
			Map<String, Object> member = b.store.table("worldmembers").get(uid + ":" + world.get("id"));
			long role = num(req.param("rolecode", member == null ? "0" : String.valueOf(member.get("role"))));
			if (member == null && role == 0 && !((List<?>) world.get("roles")).isEmpty()) {
				return Backend.result(3, "请先选择你的角色");
			}
			if (member == null && !((List<?>) world.get("questions")).isEmpty()) {
				Map<String, Object> out = Backend.result(2, "请回答问题");
				out.put("world", worldView(b, world, uid));
				out.put("roles", world.get("roles"));
				out.put("role", role);
				return out;
			}
			return join(b, world, uid, role);
		});
		b.on("WorldGateAnswer", req -> {
			Map<String, Object> world = world(b, req.param("worldid", ""));
			if (world == null) {
				return Backend.result(0, "世界不存在");
			}
			Map<String, String> given = new LinkedHashMap<String, String>();
			for (String a : req.param("answers", "").split("\\|;\\|")) {
				int i = a.indexOf(':');
				if (i > 0) {
					given.put(a.substring(0, i), a.substring(i + 1));
				}
			}
			for (Object o : (List<?>) world.get("questions")) {
				Map<?, ?> q = (Map<?, ?>) o;
				if (!String.valueOf(q.get("answer")).equals(given.get(String.valueOf(q.get("id"))))) {
					return Backend.result(0, "回答不正确，不能进入这个世界");
				}
			}
			return join(b, world, req.param("opuid", ""), num(req.param("rolecode", "0")));
		});
		b.on("WorldCollect", req -> {
			Map<String, Object> world = world(b, req.param("worldid", ""));
			if (world == null) {
				return Backend.result(0, "世界不存在");
			}
			String key = req.param("opuid", "") + ":" + world.get("id");
			Map<String, Map<String, Object>> collects = b.store.table("worldcollects");
			if ("1".equals(req.param("optype"))) {
				return collects.remove(key) == null ? Backend.result(0, "没有关注这个世界") : Backend.result(1, "已取消关注");
			}
			if (collects.containsKey(key)) {
				return Backend.result(0, "已经关注过这个世界");
			}
			collects.put(key, visitRow(req.param("opuid", ""), world));
			return Backend.result(1, "关注成功");
		});
		b.on("WorldSetRole", req -> {
			Map<String, Object> world = world(b, req.param("worldid", ""));
			if (world == null) {
				return Backend.result(0, "世界不存在");
			}
			long role = num(req.param("rolecode", "0"));
			boolean known = false;
			for (Object o : (List<?>) world.get("roles")) {
				known |= num(((Map<?, ?>) o).get("roleCode")) == role;
			}
			if (!known) {
				return Backend.result(0, "没有这个角色");
			}
			String uid = req.param("opuid", "");
			Map<String, Object> member = b.store.table("worldmembers").get(uid + ":" + world.get("id"));
			if (member == null) {
				member = visitRow(uid, world);
				b.store.table("worldmembers").put(uid + ":" + world.get("id"), member);
			}
			member.put("role", role);
			return Backend.result(1, "角色已设置");
		});
		b.on("WorldList", req -> worldList(b, req, req.param("type", "1")));
		b.on("QueryRecentlyWorld", req -> worldList(b, req, "1"));
		b.on("WorldSearch", req -> {
			String words = req.param("keywords", "");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : allWorlds(b)) {
				if (!words.isEmpty() && String.valueOf(w.get("name")).contains(words)) {
					rows.add(w);
				}
			}
			return worldPage(b, rows, req);
		});
		b.on("WorldHistoryManager", req -> {
			String uid = req.param("opuid", "");
			if ("2".equals(req.param("optype"))) {
				for (Map<String, Object> v : b.store.where("worldvisits", "uid", uid)) {
					b.store.table("worldvisits").remove(uid + ":" + v.get("worldId"));
				}
				return Backend.result(1, "记录已清空");
			}
			return b.store.table("worldvisits").remove(uid + ":" + req.param("worldid", "")) == null
					? Backend.result(0, "没有这条记录") : Backend.result(1, "记录已删除");
		});
		b.on("WorldBackground", req -> {
			Map<String, Object> bg = b.store.table("worldbgs").get(req.param("id", ""));
			return bg == null ? new byte[0] : (byte[]) bg.get("bytes");
		});
	}

	/** A world row with every field the app reads (the rows AccountApi seeds have only some). */
	static Map<String, Object> world(Backend b, String id) {
		Map<String, Object> w = b.store.table("worlds").get(id);
		if (w != null) {
			fill(w);
		}
		return w;
	}

	static List<Map<String, Object>> allWorlds(Backend b) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : b.store.table("worlds").values()) {
			fill(w);
			rows.add(w);
		}
		sortNum(rows, "id");
		return rows;
	}

	static void fill(Map<String, Object> w) {
		if (!w.containsKey("uid")) {
			// worlds without a member as their admin belong to the system (uid 0)
			w.put("uid", 0L);
		}
		if (!w.containsKey("roles")) {
			w.put("roles", new ArrayList<Object>());
		}
		if (!w.containsKey("questions")) {
			w.put("questions", new ArrayList<Object>());
		}
		if (!w.containsKey("worldItems")) {
			List<Object> items = new ArrayList<Object>();
			String[][] names = { { "nearuser", "附近的人" }, { "neargroup", "附近的群" }, { "share", "旁客分享" },
					{ "secret", "悄悄话" } };
			for (String[] n : names) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("itemCode", n[0]);
				item.put("itemName", n[1]);
				items.add(item);
			}
			w.put("worldItems", items);
		}
		if (!w.containsKey("permission")) {
			w.put("permission", 0);
		}
		if (!w.containsKey("worldDesc")) {
			w.put("worldDesc", "欢迎来到" + w.get("name"));
		}
		if (!w.containsKey("type")) {
			w.put("type", 1);
		}
	}

	/** The world as WorldInfo reads it, seen by uid: answers of the questions are left out. */
	static Map<String, Object> worldView(Backend b, Map<String, Object> w, String uid) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(w);
		List<Object> questions = new ArrayList<Object>();
		for (Object o : (List<?>) w.get("questions")) {
			Map<String, Object> q = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				q.put(String.valueOf(e.getKey()), e.getValue());
			}
			q.remove("answer");
			questions.add(q);
		}
		out.put("questions", questions);
		String id = String.valueOf(w.get("id"));
		out.put("ifCollect", b.store.table("worldcollects").containsKey(uid + ":" + id) ? 1 : 0);
		Map<String, Object> user = b.store.table("users").get(uid);
		out.put("ifIn", user != null && id.equals(String.valueOf(user.get("worldkey"))) ? 1 : 0);
		int members = b.store.where("worldmembers", "worldId", id).size();
		out.put("visitUsers", (long) b.store.where("worldvisits", "worldId", id).size());
		out.put("onlineUsers", (long) members);
		out.put("hot", (long) members);
		if (b.store.table("users").containsKey(String.valueOf(w.get("uid")))) {
			out.put("nickName", nickname(b, String.valueOf(w.get("uid"))));
		}
		return out;
	}

	static Map<String, Object> visitRow(String uid, Map<String, Object> world) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("uid", uid);
		row.put("worldId", String.valueOf(world.get("id")));
		row.put("time", System.currentTimeMillis());
		return row;
	}

	/** uid joins the world with the role: it becomes the user's world and is in the history. */
	static Object join(Backend b, Map<String, Object> world, String uid, long role) {
		String id = String.valueOf(world.get("id"));
		Map<String, Object> member = b.store.table("worldmembers").get(uid + ":" + id);
		if (member == null) {
			member = visitRow(uid, world);
			b.store.table("worldmembers").put(uid + ":" + id, member);
		}
		if (role != 0) {
			member.put("role", role);
		}
		b.store.table("worldvisits").put(uid + ":" + id, visitRow(uid, world));
		Map<String, Object> user = b.store.table("users").get(uid);
		if (user != null) {
			user.put("worldkey", id);
		}
		Map<String, Object> out = Backend.result(1, "已进入" + world.get("name"));
		out.put("world", worldView(b, world, uid));
		out.put("roles", world.get("roles"));
		out.put("role", num(member.get("role")));
		return out;
	}

	/** Worlds of a kind: 1 visited, 2 followed, 5 hot, 6 newest, 7 recommended (all). */
	static Object worldList(Backend b, Backend.Req req, String type) {
		String uid = req.param("opuid", "");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if ("1".equals(type) || "2".equals(type)) {
			List<Map<String, Object>> marks = b.store.where("1".equals(type) ? "worldvisits" : "worldcollects", "uid", uid);
			sortNum(marks, "time");
			Collections.reverse(marks);
			for (Map<String, Object> m : marks) {
				Map<String, Object> w = world(b, String.valueOf(m.get("worldId")));
				if (w != null) {
					rows.add(w);
				}
			}
		} else {
			rows.addAll(allWorlds(b));
			if ("5".equals(type)) {
				Collections.sort(rows, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> x, Map<String, Object> y) {
						return b.store.where("worldmembers", "worldId", y.get("id")).size()
								- b.store.where("worldmembers", "worldId", x.get("id")).size();
					}
				});
			} else if ("6".equals(type)) {
				Collections.reverse(rows);
			}
		}
		return worldPage(b, rows, req);
	}

	static Map<String, Object> worldPage(Backend b, List<Map<String, Object>> rows, Backend.Req req) {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> w : page(rows, req.param("limit"))) {
			shown.add(worldView(b, w, req.param("opuid", "")));
		}
		Map<String, Object> out = Backend.ok();
		out.put("worlds", shown);
		out.put("count", shown.size());
		out.put("totalCount", (long) rows.size());
		return out;
	}

	// ---------------------------------------------------------------- helpers

	static long num(Object o) {
		return ResourcesApi.num(o);
	}

	static String nickname(Backend b, String uid) {
		Map<String, Object> user = b.store.table("users").get(uid);
		return user == null ? uid : String.valueOf(user.get("nickname"));
	}

	static <T> List<T> page(List<T> all, String limit) {
		return ResourcesApi.page(all, limit);
	}

	static void newestFirst(List<Map<String, Object>> rows) {
		sortNum(rows, "id");
		Collections.reverse(rows);
	}

	static void sortNum(List<Map<String, Object>> rows, final String field) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> c) {
				return Long.compare(num(a.get(field)), num(c.get(field)));
			}
		});
	}
}
