/*
 * Marker type for page indicators; it adds nothing to ViewPager's page change callbacks.
 */
package com.selsator.pangker.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
}
