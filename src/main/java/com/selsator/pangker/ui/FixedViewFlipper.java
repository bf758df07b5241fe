/*
 * A ViewFlipper whose detach, on API 7 and above, catches an IllegalArgumentException thrown by
 * the platform's detach and reports it to CrashHandler along with this class.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.selsator.pangker.CrashHandler;

public class FixedViewFlipper extends ViewFlipper {

	public FixedViewFlipper(Context context) {
		super(context);
	}

	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (Build.VERSION.SDK_INT >= 7) {
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			} finally {
				// Runs whether or not detach threw, so flipping stops on this path either way.
				super.stopFlipping();
			}
		} else { 
			super.onDetachedFromWindow();
		}
	}

}
