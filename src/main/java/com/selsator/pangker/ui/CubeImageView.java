/*
 * Adds no behaviour to ImageView: each of its three constructors passes its arguments to the
 * matching super constructor.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 立方体图像控件
 */
public class CubeImageView extends ImageView {

	public CubeImageView(Context context) {
		super(context);
	}

	public CubeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CubeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
