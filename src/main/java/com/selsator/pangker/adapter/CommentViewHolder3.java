/*
 * Holds references to the views of one comment row together with the SecretCommentAdapter that
 * created it; it carries fields only, with no behaviour.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.ImageViewRadian;

final class CommentViewHolder3 {
    ImageViewRadian avatar;
    EmojiconTextView nameText;
    TextView timeText;
    EmojiconTextView contentText;
    TextView replyText;
    LinearLayout replyLayout;
    ImageView genderIcon;
    ImageView levelIcon;
    final SecretCommentAdapter adapter;

    CommentViewHolder3(SecretCommentAdapter adapter) {
        this.adapter = adapter;
    }
}
