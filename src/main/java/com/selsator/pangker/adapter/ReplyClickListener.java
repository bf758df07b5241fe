/*
 * Click handler bound to one comment: a tap passes that comment's reply user id, converted to a
 * string, to SecretCommentAdapter.replyToUser.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.server.response.SecretCommentInfo;

final class ReplyClickListener implements View.OnClickListener {

    private final SecretCommentInfo comment;
    final SecretCommentAdapter adapter;

    ReplyClickListener(SecretCommentAdapter adapter, SecretCommentInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.replyToUser(String.valueOf(comment.getReplyUid()));

    }
}
