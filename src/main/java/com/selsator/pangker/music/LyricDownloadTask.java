/*
 * Off the UI thread, downloads one lyric URL to a local path through LyricLoader and parses the
 * saved file into a Lyric; the result goes nowhere once the task ends.
 */
package com.selsator.pangker.music;

import android.os.AsyncTask;

import com.selsator.pangker.CrashHandler;

import java.io.File;

final class LyricDownloadTask extends AsyncTask {

    final LyricLoader owner;
    private String url;
    private String lyricPath;
    private LyricCallback callback;

    public LyricDownloadTask(LyricLoader owner, String url, String lyricPath, LyricCallback callback) {
        this.owner = owner;
        this.callback = callback;
        this.lyricPath = lyricPath;
        this.url = url;
    }

    /**
     * Returns null when the download reports failure or anything throws; exceptions are reported
     * to CrashHandler, not rethrown.
     */
    private Lyric fetchLyric() {
        Lyric lyric = null;
        try {
            boolean complete = owner.downloadToFile(url, lyricPath);
            if (complete) {
                lyric = new Lyric(new File(lyricPath), "");
            }
        } catch (Exception e) {
            CrashHandler.getInstance().reportException(e, getClass());
        }
        return lyric;
    }

    @Override
    protected Object doInBackground(Object... args) {
        return fetchLyric();
    }


    @Override
    protected void onPostExecute(Object result) {
        // LyricCallback declares no methods, so there is nothing to notify
    }


}
