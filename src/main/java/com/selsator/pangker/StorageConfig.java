/*
 * Gives other code one place to ask for the app's SD-card root folder, read from
 * AppConstants.pangkerDir.
 */
package com.selsator.pangker;

/**
 * Where the app keeps its own files on the SD card.
 */
public final class StorageConfig {

	private StorageConfig() {
	}

	/**
	 * The app's root folder on the SD card; files below it are the app's local copies.
	 */
	public static String getRootPath() {
		return AppConstants.pangkerDir;
	}
}
