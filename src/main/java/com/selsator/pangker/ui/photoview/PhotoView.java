/*
 * Turns clicks into onViewTap calls through a click listener set in the constructor.
 */
package com.selsator.pangker.ui.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView for one page of the picture browser that tells a listener when it is tapped.
 */
public class PhotoView extends ImageView {

	private OnViewTapListener tapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnClickListener call replaces this listener and stops tap reports.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tapListener != null)
					tapListener.onViewTap();
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.tapListener = listener;
	}

	/**
	 * Lets go of the picture and the listener when the page is dropped.
	 */
	public void cleanup() {
		tapListener = null;
		// Clearing the drawable drops this view's reference to the picture.
		setImageDrawable(null);
	}
}
