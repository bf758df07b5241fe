/*
 * Holds the widgets and per-row helper objects for one chat list row, adding many views for file
 * transfer, voice, location and friend-request messages to the base chat holder. Its widget and
 * helper fields are public and start null. The constructor only records the adapter, so the code
 * that builds a row must look up and assign whichever fields its layout has before they are read.
 */
package com.selsator.pangker.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.downupload.AddFriendHolder;
import com.selsator.pangker.downupload.ChatAcceptVoiceUI;
import com.selsator.pangker.downupload.DownloadFileHolder;
import com.selsator.pangker.downupload.FileTransferItem;
import com.selsator.pangker.downupload.LocationMessageItem;
import com.selsator.pangker.downupload.ReceivingFileItem;
import com.selsator.pangker.downupload.SendFileHolder;
import com.selsator.pangker.downupload.SimpleDownloadHolder;
import com.selsator.pangker.downupload.VoiceReceiveItem;

public final class ChatItemViewHolder2 extends ChatViewHolder {
	/**
	 * Set to the same adapter passed to the base constructor, so it refers to the same object as
	 * the inherited owner field.
	 */
	final ChatMessageAdapter2 owner2;
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public Button actionButton;
	public ImageView statusIcon, thumbView;

	public SimpleDownloadHolder simpleDownloadHolder;
	public FileTransferItem fileTransferItem;

	public Button retryButton2;
	public ProgressBar progressBar;
	public View rootView, contentView;
	public TextView timeView;
	public TextView sizeView;
	public TextView nameView, contactPhoneView;
	public Button cancelButton;

	public VoiceReceiveItem voiceReceiveItem;
	public DownloadFileHolder downloadFileHolder;
	public SendFileHolder sendFileHolder;
	public ChatAcceptVoiceUI voiceAcceptUI;
	public ReceivingFileItem receivingFileItem;
	public LocationMessageItem messageItem;
	public AddFriendHolder addFriendHolder;

	public ChatItemViewHolder2(ChatMessageAdapter2 adapter) {
		super(adapter);
		this.owner2 = adapter;
	}
}
