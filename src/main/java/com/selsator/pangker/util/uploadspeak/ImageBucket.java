/*
 * Groups the images of one media-store bucket: its display name, its image items and a running
 * count of them.
 */
package com.selsator.pangker.util.uploadspeak;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// 图片的数量
	public int count = 0;
	
	// 图片集名称
	public String bucketName;
	
	// 图片集里的图片
	public List<ImageItem> imageList;

}
