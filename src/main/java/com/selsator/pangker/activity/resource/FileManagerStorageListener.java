/*
 * Passes storage mount and unmount events to the file manager, and each change reloads its
 * directory using only the remove flag.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.receiver.StorageStateListener;

final class FileManagerStorageListener implements StorageStateListener {

    final FileManagerActivity activity;

    FileManagerStorageListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStorageStateChanged(boolean remove, boolean external) {
        activity.loadDirectory(remove);
    }
}
