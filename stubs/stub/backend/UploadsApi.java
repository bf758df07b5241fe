/*
 * Part of the backend stand-in (see Backend): uploading resources and downloading their bytes.
 * An upload adds a row to "resources" (the fields ResourcesApi reads: sid, uid, resName, resType,
 * dirid, fileFormat, fileSize, desc, issuetime, ifShare, singer, duration, multipicnames, dlurl,
 * lon, lat, plus md5 and subType) and keeps the bytes in "resourcefiles" (sid: files, the uploaded
 * parts by name in upload order; cover, the "pk_cover" part); one uploaded with a groupId is also
 * a row of that room's "groupShares". Chat files sent offline are kept in
 * "offlinefiles" (fileName: bytes). A published talk ("说说") is a row of "talks" (id, userId,
 * userName, content, speakTime, ifShare, ctrlon, ctrlat, poiaddress); a footprint ("地贴") is a row
 * of "footprints" (id, uid, content, dealTime, poiAddress, lon, lat). Downloads honour a "Range: bytes=from-to" header, as the app's
 * download task resumes with one.
 */
package stub.backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UploadsApi {

	private UploadsApi() {
	}

	public static void register(Backend b) {
		// before a single-file upload: 1 when the server already has the bytes (no need to send
		// them), 0 when they must be sent
		b.on("UploadCheck", req -> {
			String md5 = req.param("md5", "");
			if (md5.isEmpty()) {
				return Backend.result(0, "ok");
			}
			return byMd5(b, md5) != null ? Backend.result(1, "文件已存在") : Backend.result(0, "ok");
		});
		b.on("MusicUpload", req -> upload(b, req, 13));
		b.on("DocUpload", req -> upload(b, req, 11));
		b.on("AppUpload", req -> upload(b, req, 14));
		b.on("MultiPicUpload", req -> upload(b, req, 12));

		Backend.Handler download = req -> {
			Map<String, Object> files = b.store.table("resourcefiles").get(req.param("resid", ""));
			return files == null ? new byte[0] : range(first(files), req.headers.get("Range"));
		};
		b.on("Download", download);
		b.on("ResDownload", download);
		// a picture of a resource by its name (multi-picture resources), else its first file or cover
		b.on("Image", req -> picture(b, req));
		b.on("ResCover", req -> picture(b, req));

		b.on("PublishTalk", req -> {
			String content = req.param("content", "").trim();
			if (req.param("uid", "").isEmpty() || content.isEmpty()) {
				return Backend.result(0, "说说内容不能为空");
			}
			long id = b.store.nextId();
			Map<String, Object> talk = new LinkedHashMap<String, Object>();
			talk.put("id", id);
			talk.put("userId", req.param("uid"));
			talk.put("userName", req.param("nickName", ""));
			talk.put("content", content);
			talk.put("speakTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			talk.put("ifShare", Integer.parseInt(req.param("ifshare", "1")));
			talk.put("ctrlon", Double.parseDouble(req.param("ctrlon", "0")));
			talk.put("ctrlat", Double.parseDouble(req.param("ctrlat", "0")));
			talk.put("poiaddress", req.param("poiaddress", ""));
			b.store.table("talks").put(String.valueOf(id), talk);
			return Backend.ok();
		});

		// a footprint left at the user's place; FootprintQuery (ProfileApi) lists the "footprints" rows
		b.on("FootprintUpload", req -> {
			String content = req.param("content", "").trim();
			if (req.param("uid", "").isEmpty() || content.isEmpty()) {
				return Backend.result(0, "地贴内容不能为空");
			}
			long id = b.store.nextId();
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", id);
			row.put("uid", req.param("uid"));
			row.put("content", content);
			row.put("dealTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.put("poiAddress", req.param("realPoi", ""));
			row.put("lon", Double.parseDouble(req.param("ctrlon", "0")));
			row.put("lat", Double.parseDouble(req.param("ctrlat", "0")));
			b.store.table("footprints").put(String.valueOf(id), row);
			return Backend.ok();
		});

		b.on("OfflineFileUpload", req -> {
			if (req.files.isEmpty()) {
				return Backend.result(0, "没有文件");
			}
			Map.Entry<String, byte[]> file = req.files.entrySet().iterator().next();
			String fileName = b.store.nextId() + "_" + req.fileNames.get(file.getKey());
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("fileName", fileName);
			row.put("uid", req.param("uid", ""));
			row.put("bytes", file.getValue());
			b.store.table("offlinefiles").put(fileName, row);
			Map<String, Object> out = Backend.ok();
			out.put("fileName", fileName);
			return out;
		});
		b.on("FileDownload", req -> {
			Map<String, Object> row = b.store.table("offlinefiles").get(req.param("file", ""));
			return row == null ? new byte[0] : range((byte[]) row.get("bytes"), req.headers.get("Range"));
		});
	}

	static Object upload(Backend b, Backend.Req req, int resType) throws Exception {
		String uid = req.param("uid", "");
		if (uid.isEmpty()) {
			return Backend.result(0, "用户不存在");
		}
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>(req.files);
		byte[] cover = parts.remove("pk_cover");
		String md5 = req.param("md5", "");
		if (parts.isEmpty() && !md5.isEmpty()) {
			// the file check said the server has these bytes already
			Map<String, Object> known = byMd5(b, md5);
			if (known != null) {
				parts.put(String.valueOf(known.get("name")), first(known));
			}
		}
		if (parts.isEmpty()) {
			return Backend.result(0, "没有上传文件");
		}
		String sid = String.valueOf(b.store.nextId());
		long size = 0;
		StringBuilder names = new StringBuilder();
		for (Map.Entry<String, byte[]> part : parts.entrySet()) {
			size += part.getValue().length;
			names.append(names.length() == 0 ? "" : ";").append(part.getKey());
		}
		String firstName = parts.keySet().iterator().next();
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("sid", sid);
		res.put("uid", uid);
		res.put("resName", req.param("name", firstName));
		res.put("resType", resType);
		res.put("subType", req.param("type", ""));
		res.put("dirid", req.param("dirid", "0"));
		res.put("fileFormat", req.param("fileformat", firstName.contains(".") ? firstName.substring(firstName.lastIndexOf('.') + 1) : ""));
		res.put("fileSize", size);
		res.put("desc", req.param("desc", ""));
		res.put("issuetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		res.put("ifShare", Integer.parseInt(req.param("ifshare", "0")));
		res.put("singer", req.param("author", ""));
		res.put("duration", Long.parseLong(req.param("duration", "0")));
		res.put("md5", md5);
		res.put("lon", req.param("ctrlon", ""));
		res.put("lat", req.param("ctrlat", ""));
		if (resType == 12) {
			res.put("multipicnames", names.toString());
		}
		res.put("dlurl", "Download?resid=" + sid);
		b.store.table("resources").put(sid, res);

		Map<String, Object> files = new LinkedHashMap<String, Object>();
		files.put("sid", sid);
		files.put("md5", md5);
		files.put("name", firstName);
		files.put("files", parts);
		files.put("cover", cover);
		b.store.table("resourcefiles").put(sid, files);
		if (!req.param("groupId", "").isEmpty()) {
			// uploaded from a room: also one of the room's shares, as AddResGroupShare records one
			req.params.put("opuid", uid);
			req.params.put("resId", sid);
			req.params.put("resName", String.valueOf(res.get("resName")));
			req.params.put("resType", String.valueOf(resType));
			req.params.put("shareReason", String.valueOf(res.get("desc")));
			b.handler("AddResGroupShare").handle(req);
		}

		Map<String, Object> out = Backend.ok();
		out.put("resId", sid);
		return out;
	}

	static Object picture(Backend b, Backend.Req req) {
		Map<String, Object> files = b.store.table("resourcefiles").get(req.param("resid", ""));
		if (files == null) {
			return new byte[0];
		}
		@SuppressWarnings("unchecked")
		Map<String, byte[]> parts = (Map<String, byte[]>) files.get("files");
		String name = req.param("name");
		if (name != null && parts.containsKey(name)) {
			return parts.get(name);
		}
		byte[] cover = (byte[]) files.get("cover");
		return cover != null ? cover : first(files);
	}

	static Map<String, Object> byMd5(Backend b, String md5) {
		List<Map<String, Object>> rows = b.store.where("resourcefiles", "md5", md5);
		return rows.isEmpty() ? null : rows.get(0);
	}

	@SuppressWarnings("unchecked")
	static byte[] first(Map<String, Object> files) {
		return ((Map<String, byte[]>) files.get("files")).values().iterator().next();
	}

	/** The part of the bytes a "bytes=from-to" range asks for (to inclusive, open or past the end: to the end). */
	static byte[] range(byte[] bytes, String range) {
		if (range == null || !range.startsWith("bytes=")) {
			return bytes;
		}
		String[] fromTo = range.substring(6).split("-", -1);
		// A suffix range such as "bytes=-500" is read here as bytes 0 to 500, while HTTP reads it
		// as the last 500 bytes. A list of ranges such as "bytes=0-9,20-29" is not split into its
		// ranges here, unlike HTTP, which allows several ranges in one header.
		int from = fromTo[0].isEmpty() ? 0 : Integer.parseInt(fromTo[0].trim());
		int to = fromTo.length < 2 || fromTo[1].isEmpty() ? bytes.length - 1 : Integer.parseInt(fromTo[1].trim());
		from = Math.min(from, bytes.length);
		to = Math.min(to, bytes.length - 1);
		return to < from ? new byte[0] : Arrays.copyOfRange(bytes, from, to + 1);
	}
}
