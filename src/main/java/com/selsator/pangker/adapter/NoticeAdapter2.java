/*
 * Shows notices in a list view, with addNotice inserting each new one at the top. Each getView
 * call inflates a row or recycles one, keeping its views in a NoticeViewHolder2 stored in the row
 * tag. It then resets every view that depends on the notice, because a recycled row still carries
 * the previous notice's visibility, text and listeners. The click and long-click listeners set by
 * the owner are shared by all rows. The small listener classes take this adapter to reach its
 * context and app.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.EmojiTextUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息内容列表适配器，负责显示消息列表
 */
public final class NoticeAdapter2 extends BasePhotoAdapter {
	
	// 消息数据集
	private List<NoticeInfo> notices;
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;
	// 需要用户处理的消息类型
	private final int[] actionTypes = { 10, 31, 41, 51, 52, 54, 43, 71 };

	/**
	 * Application object, cast from the context's application context; TalkClickListener uses it
	 * to reach the activity stack manager.
	 */
	PangkerApplication app;
	/**
	 * Package-visible so the listener classes can start activities from this context.
	 */
	Context context;
	NoticeViewHolder2 holder;

	public NoticeAdapter2(Context context, List<NoticeInfo> aNotices) {
		super(context);
		this.context = context;
		this.notices = aNotices;
		this.app = (PangkerApplication) context.getApplicationContext();
	}

	/**
	 * Linear scan of actionTypes: for example, type 41 matches and returns true, while type 72
	 * returns false.
	 */
	private boolean isActionType(int itemType) {
		boolean isAT = false;
		for (int i = 0; i < actionTypes.length; i++) {
			if (itemType == actionTypes[i]) {
				isAT = true;
				break;
			}
		}
		return isAT;
	}

	public void clear() {
		notices.clear();
		notifyDataSetChanged();
	}

	public void setItemClickListener(View.OnClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	public void setItemLongClickListener(View.OnLongClickListener clickListener) {
		this.itemLongClickListener = clickListener;
	}

	/**
	 * 添加一条信息
	 * 
	 * @param notice
	 */
	public void addNotice(NoticeInfo notice) {
		notices.add(0, notice);
		notifyDataSetChanged();
	}

	/**
	 * 移除一条信息
	 * 
	 * @param notice
	 */
	public void removeNotice(NoticeInfo notice) {
		// List.remove uses equals, so only the first matching notice is removed.
		notices.remove(notice);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeInfo notice = (NoticeInfo) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.noticeinfo_item, null);
			holder = new NoticeViewHolder2(this);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_sysicon);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.msg_layout);
			holder.nameView = (EmojiconTextView) convertView
					.findViewById(R.id.tv_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_timeto);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content1);
			holder.resultView = (TextView) convertView.findViewById(R.id.tv_result);
			holder.intoIcon = (ImageView) convertView.findViewById(R.id.iv_into);
			holder.talkButton = (TextView) convertView.findViewById(R.id.btn_talk);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder2) convertView.getTag();
		}
		// Both branches set visibility because rows are recycled; a new listener bound to this
		// notice is made on each bind.
		if (notice.isTotalk()) {
			holder.talkButton.setVisibility(View.VISIBLE);
			holder.talkButton.setOnClickListener(new TalkClickListener(this,notice));
		} else {
			holder.talkButton.setVisibility(View.GONE);
		}
		// The shared item listeners can read the notice back from this tag on the tapped view.
		holder.msgLayout.setTag(notice);
		// 设置点击效果
		holder.msgLayout.setOnClickListener(itemClickListener);
		holder.msgLayout.setOnLongClickListener(itemLongClickListener);

		// 时间
		holder.timeText.setText(CommonUtil.formatTimeAgo(notice.getTime()));
		// Type 72 text goes through the emoji helper together with the remark; every other type
		// shows the plain notice text.
		if (notice.getType() == 72) {
			EmojiTextUtil.setNoticeText(holder.contentView, notice.getNotice(), notice.getRemark());
		} else {
			holder.contentView.setText(notice.getNotice());
		}
		// String.valueOf turns a null name into the text "null" instead of failing, and a trailing
		// space is added.
		holder.nameView.setText(new StringBuilder(String.valueOf(notice.getOpeUsername())).append(" ").toString());

		// The arrow shows only for a type listed in actionTypes whose status is 0; for example,
		// type 10 with status 0 shows it, status 1 hides it.
		if (isActionType(notice.getType()) && notice.getStatus() == 0) {
			holder.intoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.intoIcon.setVisibility(View.GONE);
		}
		// Any status other than 0 or 1 shows the remark as the result; status 2, for example,
		// shows it.
		if (notice.getStatus() != 0
				&& notice.getStatus() != 1) {
			holder.resultView.setVisibility(View.VISIBLE);
			holder.resultView.setText(notice.getRemark());
		} else {
			holder.resultView.setVisibility(View.GONE);
		}
		
		
		if (notice.isSysType()) {
			holder.iconView.setImageResource(R.drawable.sys_infos);
			holder.iconView.setOnClickListener(null);
		} else {
			ImageLoader.getInstance().displayImage(
					ImageUtil.buildPathUrl(notice.getOpeUserid()),
					holder.iconView, navHeadOptions);
			// The icon listener is set here and cleared on the system branch, so a recycled row
			// does not keep the previous user's listener.
			holder.iconView.setOnClickListener(new NoticeIconClickListener(
					this,notice));
		}
		
		// 备注格式为 "群组ID#显示文字"
		if (notice.getType() == 41
				|| notice.getType() == 43) {
			// This block runs after the status check above and overrides resultView's visibility
			// and text for types 41 and 43.
			holder.resultView.setVisibility(View.VISIBLE);
			TextView contentView = holder.contentView;
			TextView resultView = holder.resultView;
			String remark = notice.getRemark();
			// For the remark 12#Name, the result shows Name, and the listener gets a fresh
			// one-element list whose group has sid 12.
			String[] remarks = remark.split("#");
			resultView.setText(remarks[1]);
			final List delList = new ArrayList();
			GroupLbsInfo grouInfo = new GroupLbsInfo();
			grouInfo.setSid(Long.parseLong(remarks[0]));
			delList.add(grouInfo);
			resultView.setOnClickListener(new GroupInfoClickListener(this,delList));						
		} else if (notice.getStatus() == 0 || notice.getStatus() == 1) {
			holder.resultView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
