/*
 * Timer task that lowers the notice's countdown by one on each run and pushes the rebuilt notice
 * text to the screen through setNoticeContentAsync.
 */
package com.selsator.pangker.activity.chatmeetting;

import java.util.TimerTask;

final class NoticeTickTask extends TimerTask
{
    final ChatRoomNoticeActivity activity;

    NoticeTickTask(ChatRoomNoticeActivity chatroomnoticeactivity)
    {
        activity = chatroomnoticeactivity;
    }

    @Override
    public final void run()
    {
        String s = activity.tag;
        activity.countdown = activity.countdown - 1;
        // The new count is placed between the two fixed text parts, e.g. a countdown of 10 becomes
        // 9 and "9" is inserted.
        activity.setNoticeContentAsync((new StringBuilder("\u53d1\u8a00\u901a\u77e5:")).append(String.valueOf(activity.countdown)).append("s\u540e\u53d6\u6d88\u672c\u6b21\u53d1\u8a00\u8d44\u683c!").toString());
    }
}
