/*
 * Opens the detail screen for one speak when its content text is tapped, passing the speak under
 * TEXT_SPEAK_INFO_KEY and starting from the adapter's activity. onClick casts the clicked view to
 * AutoLinkTextView, so it must only be attached to one, as TextSpeakAdapter does.
 */
package com.selsator.pangker.adapter;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.resource.ResSpeaktInfoActivity;
import com.selsator.pangker.entity.TextSpeakInfo;
import com.selsator.pangker.ui.AutoLinkTextView;

final class SpeakClickListener implements View.OnClickListener {

    private final TextSpeakInfo speak;
    final TextSpeakAdapter adapter;

    SpeakClickListener(TextSpeakAdapter textSpeakAdapter, TextSpeakInfo speak) {
        this.adapter = textSpeakAdapter;
        this.speak = speak;
    }

    @Override
    public void onClick(View v) {
        AutoLinkTextView contentView = (AutoLinkTextView) v;
        if (!contentView.hasSelection()) {// 没有选中链接时才打开详情
            Intent intent = new Intent(adapter.activity, ResSpeaktInfoActivity.class);
            intent.putExtra("TEXT_SPEAK_INFO_KEY", speak);
            adapter.activity.startActivity(intent);
        }
    }
}
