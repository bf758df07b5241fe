/*
 * Callback interface that receives a loaded DirectoryFiles result through onFilesLoaded.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.entity.DirectoryFiles;

public interface DirectoryFilesCallback {

	public void onFilesLoaded(DirectoryFiles dirFiles);
}
