package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The name group lists give to an ImageViewRadian with rounded corners.
 */
public class RoundedCornerImageView extends ImageViewRadian {

	public RoundedCornerImageView(Context context) {
		super(context);
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
