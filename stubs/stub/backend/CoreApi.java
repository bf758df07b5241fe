/*
 * Part of the backend stand-in (see Backend): the core addresses that the app's start after login
 * calls and no other part answers. VipConfig answers the user's stored VIP settings (table
 * "vipconfig", row key uid). Version check and crash/exception reports stand in AccountApi; the
 * DNS mappings (Ip2Dns) travel in the login answer (AccountApi).
 */
package stub.backend;

import java.util.Map;

public final class CoreApi {

	private CoreApi() {
	}

	public static void register(final Backend b) {
		b.on("VipConfig", req -> {
			Map<String, Object> out = Backend.ok();
			Map<String, Object> row = b.store.table("vipconfig").get(req.param("uid", ""));
			if (row != null) {
				out.putAll(row);
			}
			return out;
		});
	}
}
