/*
 * A serializable value holder whose public fields are set directly; only the image path has a
 * getter.
 */
package com.selsator.pangker.util.uploadspeak;

import java.io.Serializable;

/**
 * One picture of an album: its media id, its file path and the path of its thumbnail (null when
 * the media store has none).
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imageId;

	public String imagePath;

	public String thumbnailPath;

	public String getImagePath() {
		return imagePath;
	}
}
