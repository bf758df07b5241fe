/*
 * Runnable queued by CommentPanel.addComment that appends one comment, shows the comment area,
 * rebinds the adapter, clears the input box and raises the shown count.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.server.response.Commentinfo;
import com.selsator.pangker.util.CommonUtil;

final class CommentInsertTask implements Runnable {
    final CommentPanel panel;
    private final Commentinfo comment;

    CommentInsertTask(CommentPanel panel, Commentinfo comment) {
        this.panel = panel;
        this.comment = comment;
    }

    @Override
    public final void run() {
        panel.commentAdapter.addComment(comment);
        panel.commentLayout.setVisibility(0);
        panel.commentView.setAdapter(panel.commentAdapter);
        panel.activity.resListener.inputEditor.setText("");
        // The count is parsed back from the label text, so "4" becomes "5".
        int count = CommonUtil.parseInteger(panel.countView.getText().toString()).intValue() + 1;
        panel.countView.setText(String.valueOf(count));
    }
}
