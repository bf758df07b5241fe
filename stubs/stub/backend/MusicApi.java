/*
 * Part of the backend stand-in (see Backend): the music player's addresses. "Resource" streams a
 * music resource's bytes (the rows UploadsApi keeps in "resourcefiles", by resid). The lyric
 * server that LyricLoader asks (an outside server in the app's code; the setting
 * pangker.lyric.url points it here) answers /miniportal/static/lyric/{last two characters of the
 * song id}/{song id}.xml from the table "lyrics" (row key: song id; field "text": the lyric lines
 * "[mm:ss.xx]text"), which a test or an operator fills; a song without one gets an empty file.
 * "BoxResOperate" (the recommendations box's player marking a received song as listened to) works on
 * the box rows that ResourcesApi keeps.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class MusicApi {

	private MusicApi() {
	}

	public static void register(final Backend b) {
		b.on("Resource", req -> {
			Map<String, Object> files = b.store.table("resourcefiles").get(req.param("resid", ""));
			return files == null ? new byte[0] : UploadsApi.range(UploadsApi.first(files), req.headers.get("Range"));
		});
		b.on("BoxResOperate", req -> ResourcesApi.recommendOp(b, req));
		b.onPrefix("/miniportal/static/lyric/", req -> {
			String name = req.path.substring(req.path.lastIndexOf('/') + 1);
			String id = name.endsWith(".xml") ? name.substring(0, name.length() - 4) : name;
			Map<String, Object> row = b.store.table("lyrics").get(id);
			// a song without lyric gets an empty file: no lines
			return row == null ? new byte[0] : String.valueOf(row.get("text")).getBytes(StandardCharsets.UTF_8);
		});
	}
}
