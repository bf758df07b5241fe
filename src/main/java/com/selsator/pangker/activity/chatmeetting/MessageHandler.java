/*
 * Handler for the chat room menu screen that reacts to message codes. It enables the voice switch
 * for 100 and disables it for 203, handles room status for 101, and refreshes the member count for
 * 102 and the host views for 136. It finishes the screen for 119 and 132, and other codes are
 * ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.selsator.pangker.group.SP2CRoom_Status_Resp;

final class MessageHandler extends Handler {
  final ChatRoomMenuActivity activity;

  MessageHandler(ChatRoomMenuActivity chatroommenuactivity) {
    activity = chatroommenuactivity;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
    case 100:
      activity.voiceSwitch.setEnabled(true);
      break;

    case 203:
      activity.voiceSwitch.setEnabled(false);
      break;

    case 101:
      String s = activity.tag;
      SP2CRoom_Status_Resp sp2croom_status_resp = (SP2CRoom_Status_Resp) message.obj;
      // Only member operations 22 and 23 trigger onVoiceSwitched; other status responses do
      // nothing.
      if (sp2croom_status_resp.getMembersOp() == 23
          || sp2croom_status_resp.getMembersOp() == 22) {
        activity.onVoiceSwitched();
      }
      break;

    case 102:
      TextView textview = activity.userCountText;
      // Shows the size of the current group's conlist, e.g. five entries display as "5"; this
      // needs a current group to exist.
      String s1 = String.valueOf(activity.mApplication.getCurrentUserGroup().getConlist().size());
      textview.setText(s1);
      break;

    case 136:
      // Passes the current group's emcee id converted to text.
      activity.refreshHostViews(String.valueOf(activity.mApplication.getCurrentUserGroup()
          .getEmceeUid()));
      break;

    case 119:
    case 132:
      activity.finish();
      break;
    }
  }
}
