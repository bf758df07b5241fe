package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that tells its listener whenever its size changes (e.g. the soft keyboard opening makes
 * it shorter).
 */
public class ResizeLayout extends LinearLayout {

	private OnPairChangedListener resizeListener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnPairChangedListener listener) {
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
