/*
 * Background thread that writes one batch of news rows into the activity's newsCollectionStore.
 * Callers build it with the list and start it. While writing, run holds the store's monitor, so
 * the write does not interleave with other code that synchronizes on the same store.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.entity.WorldNewsCollection;

import java.util.List;

/**
 * Saves the news rows into the local store while holding a lock on the store, off the UI thread,
 * so later pages can be served from the store.
 */
final class WorldNewsCacheThread extends Thread {

    final PangkerActivity activity;

    public WorldNewsCacheThread(PangkerActivity pangkeractivity, List<WorldNewsCollection> worldnews) {
        super();
        this.activity = pangkeractivity;
        newsList = worldnews;
    }

    @Override
    public final void run() {
        super.run();
        synchronized (activity.newsCollectionStore) {
            activity.newsCollectionStore.saveWorldNewsCollections(newsList);
        }
    }

    private List<WorldNewsCollection> newsList;
}
