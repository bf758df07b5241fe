/*
 * Part of the IM stand-in (see ImServer): the app's server's own IQs, child <pangker xmlns="pangker:iq:type">
 * with an iqtype, answered as its real server would, with <pangker><iqtype/><data>JSON</data></pangker>.
 * - worldnews (worldid, maxid, ifget 0 newer than maxid / 1 older than maxid, count): the world's news as
 *   WorldMsgFlowResult reads it (msgFlow newest first, count), made from the backend stand-in's store: speaks
 *   ("talks", shared), shared resources ("resources" with ifShare 1, shared at the time of their first "shares"
 *   row), rooms ("groups") of users whose current world ("users" worldkey) is the world, and the world's
 *   secrets ("secrets" worldId). Each row gets its _id the first time it is seen (table "worldnews": per world
 *   1, 2, 3... in the order things were made); a row whose thing is gone or no longer shared keeps its _id with
 *   flag 1, which the app leaves out.
 * - locate (lon, lat): the user's place, kept in "locations" as the nearby addresses keep it.
 */
package stub.im;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.modules.DefaultModule;
import org.apache.vysper.xmpp.modules.core.base.handler.DefaultIQHandler;
import org.apache.vysper.xmpp.protocol.HandlerDictionary;
import org.apache.vysper.xmpp.protocol.NamespaceHandlerDictionary;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

import stub.backend.Backend;
import stub.backend.Json;

final class PangkerIqModule extends DefaultModule {

	static final String NAMESPACE = "pangker:iq:type";

	@Override
	public String getName() {
		return "pangker iq";
	}

	@Override
	public String getVersion() {
		return "1";
	}

	@Override
	protected void addHandlerDictionaries(List<HandlerDictionary> dictionaries) {
		dictionaries.add(new NamespaceHandlerDictionary(NAMESPACE, new DefaultIQHandler() {
			@Override
			protected boolean verifyNamespace(Stanza stanza) {
				return verifyInnerNamespace(stanza, NAMESPACE);
			}

			@Override
			protected Stanza handleGet(IQStanza stanza, ServerRuntimeContext server, SessionContext session) {
				return answer(stanza, server, session);
			}

			@Override
			protected Stanza handleSet(IQStanza stanza, ServerRuntimeContext server, SessionContext session) {
				return answer(stanza, server, session);
			}
		}));
	}

	static Stanza answer(IQStanza stanza, ServerRuntimeContext server, SessionContext session) {
		XMLElement request = stanza.getFirstInnerElement();
		String type = text(request, "iqtype");
		Backend.Store store = ImServer.backendStore;
		Map<String, Object> out;
		if (store == null) {
			out = Backend.result(0, "服务器忙");
		} else if ("worldnews".equals(type)) {
			out = worldNews(store, text(request, "worldid"), num(text(request, "maxid")), num(text(request, "ifget")),
					(int) num(text(request, "count")));
		} else if ("locate".equals(type)) {
			out = locate(store, session.getInitiatingEntity().getNode(), text(request, "lon"), text(request, "lat"));
		} else {
			out = Backend.result(0, "未知的请求");
		}
		return StanzaBuilder.createIQStanza(server.getServerEnitity(), session.getInitiatingEntity(), IQStanzaType.RESULT,
				stanza.getID()).startInnerElement("pangker", NAMESPACE).startInnerElement("iqtype", NAMESPACE)
				.addText(String.valueOf(type)).endInnerElement().startInnerElement("data", NAMESPACE)
				.addText(Json.write(out)).endInnerElement().endInnerElement().build();
	}

	private static String text(XMLElement element, String name) {
		List<XMLElement> found = element == null ? null : element.getInnerElementsNamed(name);
		if (found == null || found.isEmpty() || found.get(0).getInnerText() == null) {
			return "";
		}
		return found.get(0).getInnerText().getText().trim();
	}

	private static Map<String, Object> locate(Backend.Store store, String uid, String lon, String lat) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		try {
			row.put("uid", uid);
			row.put("lon", Double.parseDouble(lon));
			row.put("lat", Double.parseDouble(lat));
			row.put("time", System.currentTimeMillis());
		} catch (NumberFormatException e) {
			return Backend.result(0, "位置不正确");
		}
		store.table("locations").put(uid, row);
		return Backend.ok();
	}

	/** One page of the world's news: rows newer than maxId (ifGet 0) or older (1), newest first. */
	static Map<String, Object> worldNews(Backend.Store store, String worldId, long maxId, long ifGet, int count) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Map<String, Object>> news = store.table("worldnews");
		synchronized (news) {
			Map<String, Map<String, Object>> now = things(store);
			List<Map<String, Object>> unseen = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
				if (!news.containsKey(e.getKey()) && e.getValue().get("worldId") != null) {
					unseen.add(e.getValue());
				}
			}
			// in the order they were made: by their time to the second (speaks keep no finer one), then by store id
			Collections.sort(unseen, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					int bySecond = Long.compare(num(a.get("createTime")) / 1000, num(b.get("createTime")) / 1000);
					return bySecond != 0 ? bySecond : Long.compare(num(a.get("order")), num(b.get("order")));
				}
			});
			for (Map<String, Object> thing : unseen) {
				long last = 0;
				for (Map<String, Object> row : news.values()) {
					if (String.valueOf(thing.get("worldId")).equals(String.valueOf(row.get("worldId")))) {
						last = Math.max(last, num(row.get("_id")));
					}
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>(thing);
				row.put("_id", last + 1);
				news.put(String.valueOf(thing.get("key")), row);
			}
			for (Map.Entry<String, Map<String, Object>> e : news.entrySet()) {
				Map<String, Object> row = e.getValue();
				if (!worldId.equals(String.valueOf(row.get("worldId")))) {
					continue;
				}
				Map<String, Object> thing = now.get(e.getKey());
				if (thing != null) {
					// a thing seen in this world stays in it; its words are the thing's as they are now
					thing.remove("worldId");
					row.putAll(thing);
				}
				row.put("flag", thing == null ? 1 : 0);
				rows.add(row);
			}
		}
		sort(rows, "_id");
		Collections.reverse(rows);
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			long id = num(row.get("_id"));
			if ((ifGet == 0 ? id > maxId : id < maxId) && page.size() < (count > 0 ? count : 10)) {
				Map<String, Object> shown = new LinkedHashMap<String, Object>(row);
				shown.remove("key");
				shown.remove("order");
				shown.put("worldId", num(worldId));
				page.add(shown);
			}
		}
		Map<String, Object> out = Backend.ok();
		out.put("msgFlow", page);
		out.put("count", rows.size());
		return out;
	}

	/** What the world news tells of, as it is in the store now, by key; worldId null when its user is in no world. */
	private static Map<String, Map<String, Object>> things(Backend.Store store) {
		Map<String, Map<String, Object>> out = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> talk : store.table("talks").values()) {
			if (num(talk.get("ifShare")) == 1) {
				Map<String, Object> row = thing(store, "talk:" + talk.get("id"), talk.get("id"), talk.get("userId"),
						talk.get("speakTime"), 10, talk.get("id"));
				row.put("resName", "");
				row.put("resDesc", talk.get("content"));
				place(row, talk.get("ctrlon"), talk.get("ctrlat"), talk.get("poiaddress"));
				out.put(String.valueOf(row.get("key")), row);
			}
		}
		for (Map<String, Object> res : store.table("resources").values()) {
			long type = num(res.get("resType"));
			if (num(res.get("ifShare")) == 1 && type >= 11 && type <= 14) {
				// shared by its owner's first share, else when uploaded
				Object order = null;
				Object time = res.get("issuetime");
				for (Map<String, Object> share : store.where("shares", "resid", res.get("sid"))) {
					if (String.valueOf(res.get("uid")).equals(String.valueOf(share.get("userid")))
							&& (order == null || num(share.get("shareid")) < num(order))) {
						order = share.get("shareid");
						time = share.get("time");
					}
				}
				order = order == null ? res.get("sid") : order;
				Map<String, Object> row = thing(store, "res:" + res.get("sid"), order, res.get("uid"), time, type, res.get("sid"));
				row.put("resName", res.get("resName"));
				row.put("resDesc", res.get("desc"));
				if (type == 12) {
					row.put("multipicnames", res.get("multipicnames"));
				}
				place(row, res.get("lon"), res.get("lat"), null);
				out.put(String.valueOf(row.get("key")), row);
			}
		}
		for (Map<String, Object> g : store.table("groups").values()) {
			Map<String, Object> row = thing(store, "room:" + g.get("groupId"), g.get("groupId"), g.get("uid"),
					g.get("createTime"), 15, g.get("groupSid"));
			row.put("resName", g.get("groupName"));
			// the row shows its words only: the room's description, else its name
			row.put("resDesc", g.get("groupDesc") == null || String.valueOf(g.get("groupDesc")).isEmpty() ? g.get("groupName") : g.get("groupDesc"));
			out.put(String.valueOf(row.get("key")), row);
		}
		for (Map<String, Object> s : store.table("secrets").values()) {
			if (num(s.get("secretType")) != 2) {
				// whose secret it is stays untold, as in the app's notice of it
				Map<String, Object> row = thing(store, "secret:" + s.get("id"), s.get("id"), "0", s.get("createTime"), 26, s.get("id"));
				row.put("userName", "");
				row.put("worldId", s.get("worldId"));
				row.put("resName", "");
				row.put("resDesc", s.get("content"));
				out.put(String.valueOf(row.get("key")), row);
			}
		}
		return out;
	}

	private static Map<String, Object> thing(Backend.Store store, String key, Object order, Object uid, Object time,
			long resType, Object resId) {
		Map<String, Object> user = store.table("users").get(String.valueOf(uid));
		Object world = user == null ? null : user.get("worldkey");
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("key", key);
		row.put("order", num(order));
		row.put("worldId", world == null || String.valueOf(world).isEmpty() ? null : String.valueOf(world));
		row.put("uid", String.valueOf(uid));
		row.put("userName", user == null ? "" : user.get("nickname"));
		row.put("createTime", millis(time));
		row.put("resType", resType);
		row.put("resId", num(resId));
		row.put("resSource", 0);
		return row;
	}

	private static void place(Map<String, Object> row, Object lon, Object lat, Object address) {
		double x = decimal(lon);
		double y = decimal(lat);
		if (x != 0 || y != 0) {
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("longitude", x);
			location.put("latitude", y);
			row.put("location", location);
		}
		if (address != null && !String.valueOf(address).isEmpty()) {
			row.put("poiAddress", String.valueOf(address));
		}
	}

	private static long millis(Object time) {
		if (time instanceof Number) {
			return ((Number) time).longValue();
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(time)).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static double decimal(Object o) {
		try {
			return o == null ? 0 : Double.parseDouble(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static long num(Object o) {
		if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void sort(List<Map<String, Object>> rows, final String field) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(num(a.get(field)), num(b.get(field)));
			}
		});
	}
}
