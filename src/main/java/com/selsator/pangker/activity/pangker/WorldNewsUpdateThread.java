package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.WorldNewsCollection;

import java.util.List;

/**
 * Replaces the adapter's news while holding a lock on the adapter. The call is made off the UI
 * thread, so anything it touches in views runs there too.
 */
final class WorldNewsUpdateThread extends Thread {

    final PangkerActivity activity;

    public WorldNewsUpdateThread(PangkerActivity pangkeractivity, List<WorldNewsCollection> worldnews) {
        super();
        this.activity = pangkeractivity;
        newsList = worldnews;
    }

    @Override
    public final void run() {
        super.run();
        synchronized (activity.worldAdapter) {
            activity.worldAdapter.setNews(newsList);
        }
    }

    private List<WorldNewsCollection> newsList;
}
