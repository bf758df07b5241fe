/*
 * Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconTextView (not served by any
 * registry). A TextView that layouts can inflate; emoji characters are drawn by the platform's own
 * emoji font instead of the library's bundled images.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context) {
		super(context);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
