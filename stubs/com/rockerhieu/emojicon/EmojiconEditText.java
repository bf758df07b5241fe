/*
 * Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconEditText (not served by any
 * registry). An EditText that layouts can inflate; emoji characters are drawn by the platform's own
 * emoji font instead of the library's bundled images.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context) {
		super(context);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
