/*
 * A RelativeLayout that adds no behaviour; its three constructors pass straight to the platform
 * ones.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FriendCircleLayout extends RelativeLayout {

    public FriendCircleLayout(Context context) {
        super(context);
    }

    public FriendCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
