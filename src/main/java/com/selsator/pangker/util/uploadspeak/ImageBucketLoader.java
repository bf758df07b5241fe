/*
 * Scans the external image media store once and groups its photos into one ImageBucket per bucket
 * id. loadBuckets first reads the thumbnail table into thumbnailPaths, keyed by image id. It then
 * walks the image table, creating a bucket on the first photo seen for each id and attaching each
 * photo's thumbnail path by that id. A single shared instance holds the results. init must run
 * before the first loadBuckets because it sets the resolver, and after the first load the cached
 * buckets are returned without querying again.
 */
package com.selsator.pangker.util.uploadspeak;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 遍历图片文件夹类
 * 
 * 
 */
public final class ImageBucketLoader {

	// 缩略图列表
	HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
	// 专辑列表
	List<HashMap<String, String>> imageRecords = new ArrayList<HashMap<String, String>>();

	// 专辑里面图片的信息
	HashMap<String, ImageBucket> bucketsById = new HashMap<String, ImageBucket>();
	ContentResolver resolver;
	Context context;
	private static ImageBucketLoader instance;
	boolean loaded = false;

	private ImageBucketLoader() {

	}

	/**
	 * Creates the shared instance on first call, so every caller shares one cache.
	 */
	public static ImageBucketLoader getInstance() {
		if (instance == null) {
			instance = new ImageBucketLoader();
		}
		return instance;
	}

	/**
	 * Only the first context is kept; later calls are ignored, so the resolver never changes.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			resolver = context.getContentResolver();
		}
	}

	// 得到图片集
	public List<ImageBucket> loadBuckets() {
		if (!loaded) {
			/**
			 * 查询所有的图片集
			 * Thumbnails.EXTERNAL_CONTENT_URI表示获取外部存储上的图片集
			 * Thumbnails.INTERNAL_CONTENT_URI表示获取内部存储上的图片集
			 */
			String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.DATA };
			Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor.moveToFirst()) {
				int thumbnailIdColIndex = cursor.getColumnIndex(Thumbnails._ID);
				int imageIdColIndex = cursor.getColumnIndex(Thumbnails.IMAGE_ID);
				int dataColIndex = cursor.getColumnIndex(Thumbnails.DATA);
				do {
					int thumbnailID = cursor.getInt(thumbnailIdColIndex);
					int imageID = cursor.getInt(imageIdColIndex);
					String thumbnailPath = cursor.getString(dataColIndex);
					// Keys are the image id as a decimal string, so they match the string ids read
					// from the image table below; a later row for the same image replaces the
					// earlier path.
					thumbnailPaths.put("" + imageID, thumbnailPath);
				} while (cursor.moveToNext());
			}
			cursor.close();

			/**
			 * 获取指定的列
			 */
			String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.PICASA_ID, Media.DATA, Media.DISPLAY_NAME, Media.TITLE, Media.SIZE,
					Media.BUCKET_DISPLAY_NAME };
			// Sorted newest-modified first, so each bucket's imageList holds its photos in that
			// order.
			Cursor cur = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED + " DESC");

			if (cur.moveToFirst()) {

				/**
				 * 获取指定列的索引
				 */
				int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
				int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
				int photoNameIndex = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
				int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
				int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
				int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
				int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
				int picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);
				do {
					String _id = cur.getString(photoIDIndex);
					String name = cur.getString(photoNameIndex);
					String path = cur.getString(photoPathIndex);
					String title = cur.getString(photoTitleIndex);
					String size = cur.getString(photoSizeIndex);
					String bucketName = cur.getString(bucketDisplayNameIndex);
					String bucketId = cur.getString(bucketIdIndex);
					String picasaId = cur.getString(picasaIdIndex);
					// A bucket takes its name from the first row seen for its id. count rises by
					// one per row, so it always equals imageList.size().
					ImageBucket bucket = bucketsById.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucketsById.put(bucketId, bucket);
						bucket.imageList = new ArrayList<ImageItem>();
						bucket.bucketName = bucketName;
					}
					bucket.count++;
					
					ImageItem imageItem = new ImageItem();
					imageItem.imageId = _id;
					imageItem.imagePath = path;
					// Photos with no thumbnail row get a null thumbnailPath.
					imageItem.thumbnailPath = thumbnailPaths.get(_id);
					bucket.imageList.add(imageItem);
				} while (cur.moveToNext());
			}
			cur.close();

			for (Map.Entry<String, ImageBucket> entry : bucketsById.entrySet()) {
				ImageBucket bucket = entry.getValue();
				for (int i = 0; i < bucket.imageList.size(); i++) {
					ImageItem item = bucket.imageList.get(i);
				}
			}
			// Set only after both queries finish; from then on the cached map is reused.
			loaded = true;
		}
		
		// Each call builds a new list, but it holds the same ImageBucket objects, in HashMap order
		// rather than date order.
		List<ImageBucket> buckets = new ArrayList<ImageBucket>();
		for (Map.Entry<String, ImageBucket> entry : bucketsById.entrySet()) {
			ImageBucket bucket = entry.getValue();
			buckets.add(bucket);
		}
		return buckets;
	}
}
