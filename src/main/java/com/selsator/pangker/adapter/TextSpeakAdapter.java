/*
 * Lists speaks, one row each, with expandable content text. getView reuses a SpeakViewHolder kept
 * in the row's tag and renders the content with smileys replaced. It then decides on the handler
 * whether the expand button is needed and binds fresh click, long-click and expand listeners that
 * capture this speak and position. setSpeaks replaces the list and appendSpeaks adds to it; both
 * call notifyDataSetChanged to rebind.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.TextSpeakInfo;
import com.selsator.pangker.ui.AutoLinkTextView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmileyParser;

import java.util.List;

/**
 * 发言列表适配器
 */
public final class TextSpeakAdapter extends BaseAdapter {

	Activity activity;
	private SpeakViewHolder holder;
	private List<TextSpeakInfo> speaks;
    private SmileyParser textFormatter;
    private LayoutInflater inflater;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the adapter.
     */
    Handler handler = new Handler();
    SpeakSelectListener callback;  //回调函数

	public TextSpeakAdapter(Activity activity, List<TextSpeakInfo> speaks,SpeakSelectListener callback) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		this.speaks = speaks;
		textFormatter = new SmileyParser(this.activity);
		this.callback = callback;
	}

	public TextSpeakInfo getSpeak(int position) {
		// With no list set this returns null instead of throwing. An out-of-range position on a
		// non-null list still throws.
		return speaks != null ? speaks.get(position) : null;
	}

	public void setSpeaks(List<TextSpeakInfo> speaks) {
		this.speaks = speaks;
		notifyDataSetChanged();
	}
	
	public void appendSpeaks(List<TextSpeakInfo> list) {
		// Adds to the held list in place, so it needs a non-null list that accepts addAll. The
		// list given to the constructor or setSpeaks is the one modified.
		this.speaks.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so the view can be shown before data arrives.
		return speaks == null ? 0 : speaks.size();
	}

	@Override
	public Object getItem(int position) {
		return getSpeak(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the speak itself rather than from its position.
		return speaks.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextSpeakInfo sp = speaks.get(position);
		View view = null;
		if (convertView == null) {
			holder = new SpeakViewHolder(this);
			view = inflater.inflate(R.layout.res_speak_info, null);

			holder.emojiContent = (EmojiconTextView) view.findViewById(R.id.tv_username);
			holder.linkContent = (AutoLinkTextView) view.findViewById(R.id.tv_res_detail);
			holder.timeView = (TextView) view.findViewById(R.id.tv_res_show);// 展开
			holder.nameView = (TextView) view.findViewById(R.id.tv_res_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SpeakViewHolder) view.getTag();
		}
		
		String content = sp.getContent();
		// The text is set at up to 100 lines, then the item's own maximum line count is applied.
		// The line count (the text's full count) is read on the handler, once the list has laid
		// the row out: a newly inflated row has no lines before that.
		holder.linkContent.setMaxLines(100);
		// Smileys are sized to the text's current size in pixels, cast to int.
		holder.linkContent.replaceText(textFormatter.replaceSmileys(content,(int)holder.linkContent.getTextSize()) );
		
		// 未显示全:显示展开按钮
		// More than ten lines counts as too long, so the expand button is shown.
		BaseImageAdapter.showExpandPastTenLines(handler, holder.linkContent, holder.timeView, sp.getBtnShowText());
		
		// The limit comes from the speak, so a recycled view takes this speak's collapsed or
		// expanded height rather than the previous one's.
		holder.linkContent.setMaxLines(sp.getDescMaxLines());
		
		// New listeners are built on each bind so they capture this row's speak, not the one the
		// recycled view showed last.
		holder.linkContent.setOnClickListener(new SpeakClickListener(this, sp));
		holder.linkContent.setOnLongClickListener(new SpeakLongClickListener(this, sp));
		holder.emojiContent.setText(sp.getUserName() + " ");//姓名显示
		holder.timeView.setTag(Integer.valueOf(position));// 将当前位置的index和展开按钮绑定
		holder.timeView.setOnClickListener(new ExpandClickListener(this, holder.timeView, holder.linkContent, position));
		
		// The speak time string is parsed, then shown as a relative date.
		holder.nameView.setText(CommonUtil.formatRelativeDate(CommonUtil.parseDateTime(sp.getSpeakTime())));

		return view;
	}

}
