/*
 * Runs on the given looper and applies two message kinds to MainActivity. Message 260 refreshes
 * the message badge. Message 256 carries a connection status string in obj, which picks the
 * conversation tab's title. Any other message is ignored.
 */
package com.selsator.pangker.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainHandler extends Handler {

    private final MainActivity activity;

    MainHandler(MainActivity activity, Looper mainLooper) {
        super(mainLooper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 260:
            activity.refreshMessageBadge();
            break;
        case 256:
            // obj must be non-null for message 256, since its text is read with toString. Status
            // strings not listed below change nothing.
            String result = msg.obj.toString();
            if ("OF_LOGIN_SUCESS".equals(result)) {
                // The title changes only while tab 0 is shown. A status that arrives on another
                // tab is not applied, and the tab keeps its earlier title.
                if (activity.tabIndex == 0) {
                    activity.conversationTabTitle = activity.loggedInTitle;
                    activity.titleView.setText(activity.conversationTabTitle);
                }
            } else if ("OF_LOGIN_FAIL".equals(result)) {
                if (activity.tabIndex == 0) {
                    activity.conversationTabTitle = activity.disconnectedTitle;
                    activity.titleView.setText(activity.disconnectedTitle);
                }
            } else if ("OF_LOGIN_NONETWORK".equals(result)) {
                if (activity.tabIndex == 0) {
                    activity.conversationTabTitle = activity.noNetworkTitle;
                    activity.titleView.setText(activity.noNetworkTitle);
                }
            } else if ("OF_LOGIN_LOGDING".equals(result)) {
                if (activity.tabIndex == 0) {
                    // The loading status shows receiveMessageTabTitle.
                    activity.conversationTabTitle = activity.receiveMessageTabTitle;
                    activity.titleView.setText(activity.receiveMessageTabTitle);
                }
            }
            break;
        default:
            break;
        }
    }
}
