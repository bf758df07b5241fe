package com.selsator.pangker.ui;

import android.view.View;

/**
 * The name some screens give to PullRefreshListener: told with the refreshing view when the user
 * pulls it to refresh.
 */
public interface OnRefreshListener<V extends View> extends PullRefreshListener<V> {
}
