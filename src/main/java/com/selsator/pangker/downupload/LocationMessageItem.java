/*
 * Chat row for location and related message kinds, laid out by the message's send type.
 * bindMessage sets the status icon and click targets for types 18, 9, 20 and 26, uses a
 * direction-based layout for all other types, and always renders the content with smileys.
 * Clicking a type 18 row parses 'latitude,longitude' and opens PoiInfoActivity with a Location.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.pangker.PoiInfoActivity;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;

/**
 * @category 位置信息
 */
public final class LocationMessageItem extends BaseChatItem {
    private ChatItemViewHolder2 holder;
    private SmileyParser textFormatter;

    public LocationMessageItem(ChatItemViewHolder2 holder, Activity activity, ContextHolder photoHolder) {
        super(activity, photoHolder, null);
        // 赋值操作
        this.activity = activity;
        this.app = (PangkerApplication) this.activity.getApplication();
        this.textFormatter = new SmileyParser(this.activity);
        this.holder = holder;
        // The progress bar and icon may be missing from this holder's layout, hence the null
        // checks; when present, both start hidden for this row.
        if (this.holder.progressBar != null) {
            this.holder.progressBar.setVisibility(View.GONE);
        }
        if (this.holder.iconView != null) {
            this.holder.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定消息
     */
    public void bindMessage(ChatMessage msg) {
        super.chatMessage = msg;

        if (chatMessage.getMsgSendType() == 18) {
            // 设置点击事件
            holder.contentView.setOnClickListener(this);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.toolbar_but_gps_p);
        } else if (chatMessage.getMsgSendType() == 9) {
            // 设置点击事件
            holder.contentView.setOnClickListener(this);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.msg_touch);
        } else if (chatMessage.getMsgSendType() == 20) {
            // 设置点击事件
            holder.contentView.setOnClickListener(this);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.icon_call);
        } else if (chatMessage.getMsgSendType() == 26) {
            holder.rootView.setOnClickListener(this);
            // Picture source 0 picks a built-in image by index from WorldSecretInfo.sysGridArray;
            // sources 1 and 2 leave the thumbnail unchanged, and any other value uses main_bg.
            if (this.chatMessage.getSecretPicSource() == 0)
                holder.thumbView.setImageResource(WorldSecretInfo.sysGridArray[this.chatMessage.getSecretPicId()]);
            else if (!((this.chatMessage.getSecretPicSource() == 2) || (this.chatMessage.getSecretPicSource() == 1)))
                holder.thumbView.setImageResource(R.drawable.main_bg);
            holder.titleView.setText(this.chatMessage.getWorldName() + "•悄悄话分享");
        } else {
            holder.subtitleView.setOnClickListener(this);
            // For direction "0" the status icon shows only for send type 19; other directions hide
            // both the progress bar and the icon.
            if (chatMessage.getDirection().equals("0")) {
                if (chatMessage.getMsgSendType() == 19) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
            }
        }
        // The subtitle's text size in pixels sets the smiley image height, so the emoticons match
        // the text.
        int textHeight = (int) holder.subtitleView.getTextSize();
        holder.subtitleView.setText(textFormatter.replaceSmileys(chatMessage.getContent(), textHeight));
        // Type 26 rows take their text colour from the message; all other rows are set to black.
        if (chatMessage.getMsgSendType() == 26) {
            holder.subtitleView.setTextColor(chatMessage.getTextColor());
        } else {
            holder.subtitleView.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onTaskMissing() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (chatMessage.getMsgSendType() == 18) {
            String address;
            // The coordinate string comes from the file path, or from the chat file URL name when
            // the path is blank.
            if (CommonUtil.isBlank(chatMessage.getFilepath())) {
                address = chatMessage.getChatFileURLName();
            } else {
                address = chatMessage.getFilepath();
            }
            if (!CommonUtil.isBlank(address)) {
                // Expects 'latitude,longitude'. For example, '39.9,116.4' gives latitude 39.9 and
                // longitude 116.4; a string with no comma, or with non-numbers, throws.
                String[] split = address.split(",");
                Location location = new Location();
                // The address text is the content minus its first two characters; content shorter
                // than two characters throws.
                location.setAddress(chatMessage.getContent().substring(2));
                location.setLatitude(Double.parseDouble(split[0]));
                location.setLongitude(Double.parseDouble(split[1]));
                Intent intent = new Intent();
                intent.setClass(activity, PoiInfoActivity.class);
                intent.putExtra("PoiItem", location);
                activity.startActivity(intent);
            }
        }
    }
}
