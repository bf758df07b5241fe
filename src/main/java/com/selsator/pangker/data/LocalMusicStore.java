/*
 * Reads and edits audio entries in the Android MediaStore on external storage through a
 * ContentResolver taken from the given Context. queryAllMusic maps each row to a MusicInfo,
 * dropping rows whose file path is blank or ends in an excluded suffix; the other methods delete a
 * row by id, test whether a path is indexed, and read one track's duration. The projection field
 * is shared, and each of the two methods that use it reassigns it before querying.
 */
package com.selsator.pangker.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地mp3库操作相关
 */
public final class LocalMusicStore {
	private String[] projection;
	private Context context;
	private ContentResolver resolver;
	/**
	 * 过滤掉音频文件
	 */
	private final String[] extensions = { "m4a", ".amr", ".3gp", ".ogg", "mid" };
	private final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

	public LocalMusicStore(Context context) {
		super();
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	/**
	 * 判断文件是否需要过滤（路径为空或以过滤后缀结尾）
	 * @param musicPath
	 * @return
	 */
	private boolean isAudioFile(String musicPath) {
		// Returns true when the path should be skipped: blank paths and paths ending in an entry
		// of extensions. The suffix test is case-sensitive, so "a.OGG" is kept while "a.ogg" is
		// dropped.
		if (!CommonUtil.isBlank(musicPath)) {
			for (String extension : extensions) {
				if (musicPath.endsWith(extension)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 查询本地所有MP3文件
	 * 
	 * @return
	 */
	public List<MusicInfo> queryAllMusic() {
		projection = new String[] { "DISTINCT " + MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID };
		Cursor cursor = resolver.query(contentUri, projection, null, null, null);
		List<MusicInfo> list = new ArrayList<MusicInfo>();
		// A null cursor yields an empty list, not null.
		if (cursor == null) {
			return list;
		}
		MusicInfo binfo = null;
		while (cursor.moveToNext()) {
			String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
			if (isAudioFile(musicPath)) {// 过滤一些文件
				continue;
			}
			binfo = new MusicInfo();
			binfo.setMusicId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
			binfo.setMusicName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
			binfo.setSinger(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
			binfo.setMusicAlubm(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
			binfo.setMusicSize(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
			binfo.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
			binfo.setAlbumId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
			binfo.setMusicPath(musicPath);
			list.add(binfo);
		}
		if (cursor != null)
			cursor.close();
		return list;
	}

	/**
	 * 删除媒体库中指定ID的音乐
	 * 
	 * @param id
	 *            音乐ID
	 * @return 是否删除成功
	 */
	public boolean deleteMusic(int id) {
		// Deletes by _ID with a bound argument; true only when at least one row was removed, so an
		// unknown id (0 rows) gives false.
		int value = resolver.delete(contentUri, MediaStore.Audio.Media._ID + "=?", new String[] { String.valueOf(id) });
		return value > 0 ? true : false;
	}

	/**
	 * 判断本地SD卡中是否存在给定路径的mp3文件
	 * 
	 * @param musicPath
	 * @return
	 */
	public boolean existsMusicPath(String musicPath) {
		projection = new String[] { "DISTINCT " + MediaStore.Audio.Media._ID };
		Cursor cursor = null;
		try {
			// Matches the DATA column exactly; a null path becomes the text "null" through
			// String.valueOf.
			cursor = resolver.query(contentUri, projection, MediaStore.MediaColumns.DATA + "=?", new String[] { String.valueOf(musicPath) }, null);
			if (cursor != null) {
				return cursor.getCount() > 0 ? true : false;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached when the cursor is null or the query threw; both report the path as absent.
		return false;
	}

	/**
	 * 获取本地MP3时长
	 * 
	 * @param musicId
	 * @return
	 */
	public int getMusicDuration(int musicId) {
		Cursor cursor = null;
		try {
			// Ids of zero or below return 0 without querying.
			if (musicId > 0) {
				String stringBuilder = MediaStore.Audio.Media._ID + " = ?";
				// A null projection asks for all columns; only DURATION is read.
				cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, stringBuilder, new String[] { String.valueOf(musicId) },
						null);
				// A duration is returned only when exactly one row matches; none, several, or an
				// exception all give 0.
				if (cursor != null && cursor.getCount() == 1) {
					cursor.moveToFirst();
					return cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return 0;
	}
}
