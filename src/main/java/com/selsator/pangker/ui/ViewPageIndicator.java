/*
 * LinearLayout subclass that adds nothing beyond the three standard constructors, so layouts and
 * code can build it like a plain LinearLayout.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPageIndicator extends LinearLayout{
	
	public ViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ViewPageIndicator(Context context) {
		super(context);
	}
}
