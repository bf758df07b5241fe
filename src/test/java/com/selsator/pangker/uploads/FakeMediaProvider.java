/*
 * Serves the pictures registered through add as the rows of every query on the external images
 * URI, and an empty cursor for thumbnail URIs or any other URI; writes are ignored. The list is
 * static, so it outlives each test until cleared. A query succeeds only when its projection has
 * the eight columns each row holds.
 */
package com.selsator.pangker.uploads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The phone's picture store for the gallery tests: the pictures added here, none with a thumbnail. */
public class FakeMediaProvider extends ContentProvider {
	static final List<String[]> pictures = new ArrayList<String[]>();

	/** A picture of an album: its file and the album's id and name. */
	static void add(String path, String bucketId, String bucketName) {
		// Ids follow the order of adding from 1, so after a clear the first picture added is "1"
		// again.
		String id = String.valueOf(pictures.size() + 1);
		// The name is the part after the last slash, so "/sd/images/hill.jpg" gives "hill.jpg"; a
		// path without a slash is kept whole.
		String name = path.substring(path.lastIndexOf('/') + 1);
		pictures.add(new String[] { id, bucketId, null, path, name, name, "100", bucketName });
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(projection);
		if (uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())
				&& !uri.toString().contains("thumbnails")) {
			for (String[] row : pictures) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
