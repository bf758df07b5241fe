/*
 * Step source for DrawView: a count, and for each index an icon, a label layout and the label's
 * top-left position.
 */
package com.selsator.pangker.ui.guideview;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public interface GuideProvider {
    int getCount();
    Drawable getDrawable2(int item);
    Point getPosition(int item);
    Layout getLayout(int item);
}
