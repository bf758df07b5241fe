/*
 * Static helpers with no shared state. URL builders append ids and query parameters to the backend
 * bases from ServerUrls, a media store lookup finds album art, and screen metrics come from the
 * resources. In the bitmap pipeline, decodeFileScaled picks a sample size, isRotated90 and
 * rotateBitmap90 fix the orientation, and saveBitmapJpeg writes the result. compressAndSaveImage
 * chains these steps to prepare a picture for upload.
 */
package com.selsator.pangker.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.PictureViewInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Image helpers: the addresses of icons and pictures on the backend, bitmap decoding and saving,
 * and the screen size.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	// ---- addresses ----

	/** Icon of a user. */
	public static String buildPathUrl(String userId) {
		// The id is appended as it is, with no URL encoding.
		return ServerUrls.getBaseUrl() + "/UserIcon?uid=" + userId;
	}

	public static String buildPathUrl(long userId) {
		return buildPathUrl(String.valueOf(userId));
	}

	public static String getIconUrl(String userId) {
		return buildPathUrl(userId);
	}

	/** Icon of a resource of a type, in a width. */
	public static String getIconUrl(Object resId, int resType, int width) {
		return buildTypedThumbUrl(resId, resType, width);
	}

	/** Icon of a group (room). */
	public static String buildCacheUrlForPath(String groupId) {
		return ServerUrls.getBaseUrl() + "/GroupIcon?gid=" + groupId;
	}

	public static String buildCacheUrlForId(long groupId) {
		return buildCacheUrlForPath(String.valueOf(groupId));
	}

	/** A picture resource as a whole. */
	public static String buildMediaUrl(Object sid) {
		// Only the id follows getImageUrl(); the thumb builders below add width, type, name or dir
		// as further '&' parameters.
		return ServerUrls.getImageUrl() + sid;
	}

	public static String buildThumbUrl(Object sid, int width) {
		return ServerUrls.getImageUrl() + sid + "&width=" + width;
	}

	public static String buildTypedThumbUrl(Object resId, int resType, int width) {
		return ServerUrls.getImageUrl() + resId + "&type=" + resType + "&width=" + width;
	}

	/** One named picture of a resource holding several. */
	public static String buildNamedThumbUrl(String resId, String name, int width) {
		// The name is the only part encoded with Uri.encode, so spaces or '&' in it cannot split
		// the query.
		return ServerUrls.getImageUrl() + resId + "&name=" + Uri.encode(name) + "&width=" + width;
	}

	/** Cover of a shared folder. */
	public static String buildPathThumbUrl(Object dirId, int width) {
		return ServerUrls.getImageUrl() + dirId + "&dir=1&width=" + width;
	}

	public static String toFileUri(String path) {
		return path == null ? null : (path.startsWith("file://") ? path : "file://" + path);
	}

	public static String toDrawableUri(int resId) {
		return "drawable://" + resId;
	}

	/** Opens the picture browser on one picture. */
	public static void openPictureBrowser(Context context, String url) {
		ArrayList<PictureViewInfo> infos = new ArrayList<PictureViewInfo>();
		PictureViewInfo info = new PictureViewInfo();
		info.setPicPath(url);
		// Any address starting with "http" (https included) is marked as a network picture; local
		// paths and null are not.
		info.setNet(url != null && url.startsWith("http"));
		infos.add(info);
		Intent intent = new Intent();
		// The activity is named by a string, so renaming that class breaks this call without a
		// compile error.
		intent.setClassName(context, "com.selsator.pangker.activity.gallery.PictureBrowseActivity");
		intent.putExtra(PictureViewInfo.PICTURE_VIEW_INTENT_KEY, infos);
		// The browser gets a one-element list and starts at its first entry.
		intent.putExtra("index", 0);
		// Starting an activity from a context that is not an Activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Path of the album art of a music file in the media store, or null. */
	public static String getAlbumArtPath(Context context, long musicId) {
		Cursor c = null;
		try {
			// The first query finds the album id of the track with this media id; no row means no
			// art.
			c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media._ID + "=?",
					new String[] { String.valueOf(musicId) }, null);
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			long albumId = c.getLong(0);
			// Closed before c is reused for the second query; the finally block then closes only
			// the second cursor.
			c.close();
			c = context.getContentResolver().query(
					ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId),
					new String[] { MediaStore.Audio.Albums.ALBUM_ART }, null, null, null);
			// The second query reads the art path from the album row; a missing row gives null,
			// and any exception above also ends in null.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// ---- screen ----

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static float getScreenDensity(Context context) {
		return metrics(context).density;
	}

	// ---- bitmaps ----

	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		// Doubles the sample while both halved sides, divided by it, still reach the requested
		// size, so the result is a power of two and the decoded image stays at least as large as
		// requested. Example: 2000x1000 down to 500x250 has halves 1000 and 500; the test passes
		// at 1 and 2 and fails at 4, so 4 is returned and the image decodes to 500x250. A zero or
		// negative request keeps 1.
		int sample = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfH = height / 2;
			int halfW = width / 2;
			while (reqHeight > 0 && reqWidth > 0 && (halfH / sample) >= reqHeight && (halfW / sample) >= reqWidth) {
				sample *= 2;
			}
		}
		return sample;
	}

	/** Sample size so that the image has at least minSide pixels on its short side and at most maxPixels. */
	private static int computeSampleSize(int w, int h, int minSide, int maxPixels) {
		// A positive pixel cap always wins; minSide counts only when maxPixels is zero or
		// negative. Example: 4000x3000 with a cap of 1048576 gives ceil(sqrt(12000000 / 1048576))
		// = ceil(3.38) = 4.
		int byPixels = maxPixels <= 0 ? 1 : (int) Math.ceil(Math.sqrt((double) w * h / maxPixels));
		int bySide = minSide <= 0 ? 1 : (int) Math.min(Math.floor((double) w / minSide), Math.floor((double) h / minSide));
		int size = Math.max(1, maxPixels > 0 ? byPixels : bySide);
		// Rounds up to a power of two, so 3 becomes 4 and 5 becomes 8; a larger sample means a
		// smaller decoded image.
		int rounded = 1;
		while (rounded < size) {
			rounded <<= 1;
		}
		return rounded;
	}

	public static Bitmap decodeFileScaled(String path, int minSide, int maxPixels) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This bounds-only pass fills outWidth and outHeight without allocating pixels; a file
			// that cannot be read leaves them not positive.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			if (o.outWidth <= 0 || o.outHeight <= 0) {
				return null;
			}
			o.inSampleSize = computeSampleSize(o.outWidth, o.outHeight, minSide, maxPixels);
			o.inJustDecodeBounds = false;
			// RGB_565 uses two bytes a pixel, half of ARGB_8888, and drops alpha.
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			return BitmapFactory.decodeFile(path, o);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static Bitmap decodeFileSafe(String path) {
		// Caps the decode at 1048576 pixels; a 4000x3000 file gets sample 4 and a 1000x750 bitmap.
		return decodeFileScaled(path, -1, 1024 * 1024);
	}

	public static Bitmap decodeResourceScaled(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, o);
		// The same two-pass decode as decodeFileScaled, but with calculateInSampleSize, so the
		// result is at least the requested size rather than under a pixel cap.
		o.inSampleSize = calculateInSampleSize(o.outWidth, o.outHeight, reqWidth, reqHeight);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, o);
	}

	public static boolean isRotated90(String path) {
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the 90-degree tag counts; 180, 270 and mirrored orientations return false, as
			// does a file without EXIF or one that cannot be read.
			return o == ExifInterface.ORIENTATION_ROTATE_90;
		} catch (Exception e) {
			return false;
		}
	}

	public static Bitmap rotateBitmap90(Bitmap b) {
		if (b == null) {
			return null;
		}
		Matrix m = new Matrix();
		m.postRotate(90);
		// Returns a new bitmap with width and height swapped and leaves the input as it is.
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	public static byte[] bitmapToPngBytes(Bitmap b) {
		if (b == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality argument has no effect for PNG, which is lossless.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap drawableToBitmap(Drawable d) {
		if (d == null) {
			return null;
		}
		if (d instanceof BitmapDrawable) {
			// No new bitmap is made here; the drawable's own bitmap is returned.
			return ((BitmapDrawable) d).getBitmap();
		}
		// Drawables with no intrinsic size (reported as -1, such as colours) are drawn onto a 1x1
		// bitmap.
		int w = Math.max(1, d.getIntrinsicWidth());
		int h = Math.max(1, d.getIntrinsicHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return b;
	}

	/** Saves a bitmap as JPEG in folder/name; the path, or null on failure. */
	public static String saveBitmapJpeg(String folder, String name, Bitmap bitmap) {
		try {
			File dir = new File(folder);
			if (!dir.exists()) {
				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// file fails and null is returned.
				dir.mkdirs();
			}
			File f = new File(dir, name);
			FileOutputStream out = new FileOutputStream(f);
			try {
				// Writes at quality 90; an existing file with the same name is overwritten.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return f.getAbsolutePath();
		} catch (Exception e) {
			return null;
		}
	}

	/** Scales a picture down for upload and saves it in the image folder; its new path. */
	public static String compressAndSaveImage(String path) {
		// The cap is 1638400 pixels: a 4000x3000 photo gives sqrt(7.32) = 2.7, which rounds up to
		// 3 and then to the power of two 4, so the bitmap is 1000x750.
		Bitmap b = decodeFileScaled(path, -1, 1280 * 1280);
		if (b == null) {
			return null;
		}
		// Decoding ignores EXIF, so a picture tagged as turned 90 degrees is rotated here before
		// saving.
		if (isRotated90(path)) {
			b = rotateBitmap90(b);
		}
		// The saved name is "UP_", a timestamp, "_" and the original file name; a null from saving
		// is passed through to the caller.
		return saveBitmapJpeg(AppConstants.imageDir, "UP_" + CommonUtil.getCompactTimestamp() + "_" + new File(path).getName(), b);
	}
}
