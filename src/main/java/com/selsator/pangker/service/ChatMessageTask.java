/*
 * Builds, off the UI thread, a chat message that carries a contact's name and phone number for a
 * given user, then saves it through the app's chat manager on the UI thread. doInBackground fills
 * the ChatMessage from the contacts store, the application and the user-item DAO. onPostExecute
 * receives that same object and hands it to the chat manager, so the save always follows the
 * build.
 */
package com.selsator.pangker.service;

import android.os.AsyncTask;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.response.PUser;
import com.selsator.pangker.util.CommonUtil;

final class ChatMessageTask extends AsyncTask
{
    private final PUser user;
    final ContactsSyncManager owner;

    ChatMessageTask(ContactsSyncManager contactsSyncManager, PUser puser)
    {
        owner = contactsSyncManager;
        user = puser;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        ChatMessage chatmsg = new ChatMessage();
        String content = owner.getContactsStore().getContactName(user.getPhone());
        // Content takes the form name;phone, for example a stored name Ann with phone 5551234
        // gives "Ann;5551234".
        chatmsg.setContent((new StringBuilder(String.valueOf(content))).append(";").append(user.getPhone()).toString());
        chatmsg.setDirection("1");
        chatmsg.setMsgSendType(22);
        chatmsg.setMyUserId(owner.app.getUserId2());
        chatmsg.setUserId(user.getUid());
        chatmsg.setUserName(user.getNickName());
        UserItem userItem = ContactsSyncManager.getUserItemDao(owner).getUserItem(user.getUid(), owner.app.getClientDeviceId());
        if (userItem != null)
            chatmsg.setSign(userItem.getSign());
        chatmsg.setFlagRead(1);
        chatmsg.setTime(CommonUtil.getCurrentDateTime());
        return chatmsg;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        ChatMessage chatmsg = (ChatMessage)obj;
        super.onPostExecute(chatmsg);
        owner.app.getChatManager().saveMessage(chatmsg);
    }
}
