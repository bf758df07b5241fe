/*
 * Callback that UploadJobManager calls through notifyListeners after it removes or clears jobs.
 */
package com.selsator.pangker.downupload;

import java.util.EventListener;

public interface UploadListener extends EventListener {

    void onUpdate();
}
