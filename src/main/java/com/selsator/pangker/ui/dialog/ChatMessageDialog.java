/*
 * Shows a single chat message in a styled dialog with confirm and cancel buttons. The constructor
 * inflates the layout, builds image-loading options shared by the picture branches, and makes
 * cancel a plain dismiss. showChatMessage attaches a fresh confirm listener, makes visible the
 * layout that matches the message's send type, fills it from the message, and finally shows the
 * dialog. Each branch reveals only its own layout and reads its own fields of ChatMessage.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.util.ImageUtil;
import com.selsator.pangker.util.SmileyParser;

/**
 * 有样式的MessageDialog
 * 
 * 
 */
public final class ChatMessageDialog extends Dialog {

	protected Button confirmButton;
	protected Button cancelButton;
	protected Context context;
	private EmojiconTextView titleView;
	private SmileyParser textFormatter;
	protected DisplayImageOptions imageOptions;

	public ChatMessageDialog(Activity context) {
		super(context, R.style.MyDialog);
		// The window feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pangker_chatmessage_dialog);
		this.context = context;
		textFormatter = new SmileyParser(context);
		// Both image branches use these options. A placeholder shows while loading, a failure
		// image shows for an empty URI or an error, results are cached in memory and on disk, and
		// bitmaps decode as RGB_565.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photolist_head)
				.showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// These lookups only find views because setContentView has already run above.
		titleView = (EmojiconTextView) findViewById(R.id.tv_dialog_title);
		confirmButton = (Button) findViewById(R.id.btn_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
		// Cancel only dismisses and reports nothing, unlike confirm, which reports true.
		cancelButton.setOnClickListener(new DismissClickListener2(this));
	}

	public final void showChatMessage(ChatMessage chatMessage,
			final ButtonResultListener buttonResultListener) {
		// A new listener is bound on every call, so only the latest buttonResultListener hears the
		// result; with null, confirm just dismisses.
		ChatMessageConfirmListener confirmListener = new ChatMessageConfirmListener(
				this, buttonResultListener);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmListener);

		// Send type 10 shows the content as text, with smileys replaced at the text view's current
		// size, which is truncated from float pixels to int.
		if (chatMessage.getMsgSendType() == 10) {
			findViewById(R.id.msg_text_layout).setVisibility(View.VISIBLE);
			TextView cs = (TextView) findViewById(R.id.contentto);
			cs.setText(textFormatter.replaceSmileys(chatMessage.getContent(),
					(int) cs.getTextSize()));
		} else if (chatMessage.getMsgSendType() == 14
				|| chatMessage.getMsgSendType() == 11
				|| chatMessage.getMsgSendType() == 13) {
			// Send types 11, 13 and 14 share the file layout and differ only in icon. The switch
			// has no default because the enclosing test already limits the values.
			findViewById(R.id.msg_file_layout).setVisibility(View.VISIBLE);
			ImageView imgFile = (ImageView) findViewById(R.id.image_file);
			switch (chatMessage.getMsgSendType()) {
			case 11:
				imgFile.setImageResource(R.drawable.icon_doc);
				break;
			case 13:
				imgFile.setImageResource(R.drawable.icon_music);
				break;
			case 14:
				imgFile.setImageResource(R.drawable.icon_apk);
				break;
			}
			TextView tvcontent_name = (TextView) findViewById(R.id.content_name);
			tvcontent_name.setText(chatMessage.getContent());
			// The label ends up as a fixed prefix, then the byte count formatted by
			// Formatter.formatFileSize, then a fixed suffix. This replaces the text set just
			// before it.
			TextView contentSize = (TextView) findViewById(R.id.content_size);
			contentSize.setText(chatMessage.getContent());
			contentSize.setText("文件大小："
					+ Formatter.formatFileSize(context,
							chatMessage.getFileSize()) + "0KB/");
		} else if (chatMessage.getMsgSendType() == 12) {
			// Send type 12 loads the picture from the message's file path, passed through
			// ImageUtil.toFileUri, into the cover view.
			findViewById(R.id.msg_pic_layout).setVisibility(View.VISIBLE);
			ImageView imageview = (ImageView) findViewById(R.id.imageCover);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					ImageUtil.toFileUri(chatMessage.getFilepath()), imageview,
					imageOptions);
		} else if (chatMessage.getMsgSendType() == 18) {
			// Send type 18 shows the content as plain text, with no smiley parsing.
			findViewById(R.id.msg_location_layout).setVisibility(View.VISIBLE);
			TextView message = (TextView) findViewById(R.id.text_location);
			message.setText(chatMessage.getContent());
		} else if (chatMessage.getMsgSendType() == 26) {
			findViewById(R.id.msg_secret_layout).setVisibility(View.VISIBLE);
			ImageView imageview = (ImageView) findViewById(R.id.iv_backgroud);
			// Picture source 0 takes a built-in background from WorldSecretInfo.sysGridArray,
			// indexed by the message's picture id; an id outside the array throws
			// ArrayIndexOutOfBoundsException. Sources 1 and 2 leave the image untouched, and any
			// other source gets the default list background.
			if (chatMessage.getSecretPicSource() == 0) {
				int resId = WorldSecretInfo.sysGridArray[chatMessage.getSecretPicId()];
				imageview.setImageResource(resId);
			} else if (chatMessage.getSecretPicSource() != 2
					&& chatMessage.getSecretPicSource() != 1) {
				imageview.setImageResource(R.drawable.itemlist_bg);
			}
			// The secret text goes through the same smiley replacement as send type 10.
			TextView contentSecret = (TextView) findViewById(R.id.content_secret);
			contentSecret.setText(textFormatter.replaceSmileys(chatMessage.getContent(),
					(int) contentSecret.getTextSize()));
		} else if (chatMessage.getMsgSendType() == 27) {
			findViewById(R.id.msg_world_layout).setVisibility(View.VISIBLE);
			ImageView imageview = (ImageView) findViewById(R.id.image_world);
			// Send type 27 shows the file image plus fields 1 and 2 of the content split on '|'.
			// For example, "a|Name|Text" shows Name and Text. Content with fewer than three fields
			// throws ArrayIndexOutOfBoundsException. The pipe is escaped because split takes a
			// regex.
			String filePath = chatMessage.getFilepath();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
					ImageUtil.toFileUri(filePath), imageview, imageOptions);
			((TextView) findViewById(R.id.txt_world_name)).setText(chatMessage
					.getContent().split("\\|")[1]);
			((TextView) findViewById(R.id.txt_world_content))
					.setText(chatMessage.getContent().split("\\|")[2]);
		}
		// Showing comes last so every view is filled first. A send type that matches no branch
		// still shows the dialog, with only the title and buttons.
		show();
	}

	public final void setTitleText(String title) {
		titleView.setText(title + " ");
	}
}
