/*
 * Part of the backend stand-in (see Backend): the IM side. Every user that this backend registers can
 * log in at the IM stand-in (stub.im.ImServer) with the password stored for it in table "users", and
 * the chat screens look up a sender they do not know yet at "UserinfoQueryIm" (opuid, uid).
 */
package stub.backend;

import java.util.Map;

import stub.im.ImServer;

public final class ChatApi {

	private ChatApi() {
	}

	public static void register(final Backend b) {
		ImServer.attach(b);
		b.on("UserinfoQueryIm", new Backend.Handler() {
			public Object handle(Backend.Req req) {
				String uid = req.param("uid", "");
				int at = uid.indexOf('@');
				Map<String, Object> user = b.store.table("users").get(at >= 0 ? uid.substring(0, at) : uid);
				if (user == null) {
					return Backend.result(0, "用户不存在");
				}
				Map<String, Object> out = Backend.ok();
				out.put("userInfo", AccountApi.userInfo(user));
				return out;
			}
		});
	}
}
