/*
 * Feeds a list view with one row per document. getView inflates a row only when no recycled view
 * is passed, caches its child views in a DocViewHolder stored as the view's tag, then fills name,
 * size, type icon, counters, share marker and rating from the DocInfo at that position. setDocs
 * swaps the backing list by reference and calls notifyDataSetChanged so the list re-queries
 * getCount and getView. The held list must not be null while the view is shown, because getCount
 * calls size on it.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.DocInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.util.List;

/**
 * 文档列表适配器
 */
public final class DocInfoAdapter extends BaseAdapter {

	private Context context = null;
	private List<DocInfo> docs = null;

	public DocInfoAdapter(Context context, List<DocInfo> docs) {
		this.context = context;
		this.docs = docs;
	}

	private DocInfo getDoc(int position) {
		return docs.get(position);
	}

	public void setDocs(List<DocInfo> docs) {
		this.docs = docs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return docs.size();
	}

	@Override
	public Object getItem(int position) {
		return getDoc(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the position, so an item's id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocInfo doc = getDoc(position);
		DocViewHolder holder;
		View view = null;
		// A null convertView means there is no row to recycle: inflate the layout and look up each
		// child once. Otherwise reuse the holder saved in the tag.
		if (convertView == null) {
			holder = new DocViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.res_file_list_item, null);

			holder.icon = (ImageView) view.findViewById(R.id.iv_fileicon);
			holder.nameView = (EmojiconTextView) view
					.findViewById(R.id.tv_file_name);
			holder.sizeView = (TextView) view.findViewById(R.id.tv_file_size);
			holder.collectView = (TextView) view
					.findViewById(R.id.res_tv_collect);
			holder.commentView = (TextView) view
					.findViewById(R.id.res_tv_comment);
			holder.loadTimesView = (TextView) view
					.findViewById(R.id.res_tv_loadtimes);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar_show);
			holder.shareIcon = (ImageView) view.findViewById(R.id.iv_share);
			holder.likeView = (TextView) view.findViewById(R.id.tv_res_like);

			view.setTag(holder);
		} else {
			holder = (DocViewHolder) convertView.getTag();
			view = convertView;
		}
		// A null entry leaves the recycled row's previous content in place.
		if (doc != null) {
			holder.movingRes = doc;
			holder.nameView.setText(doc.getDocname());
			// The size is reduced to a whole byte count, with the fraction dropped by longValue,
			// before Formatter turns it into a short, locale-aware string.
			String compactSize = Formatter.formatFileSize(context, new Double(
					doc.getFileSize().doubleValue()).longValue());
			holder.sizeView.setText(compactSize);

			// A blank format and document formats both get the document icon. So does any format
			// that no other branch matches, so every row's icon is replaced on each bind.
			if (CommonUtil.isBlank(doc.getFileFormat())
					|| FileUtil.isDocFormat(doc.getFileFormat())) {
				holder.icon.setImageResource(R.drawable.icon_doc);
			} else if (FileUtil.isVideoFormat(doc.getFileFormat())) {
				holder.icon.setImageResource(R.drawable.icon_vedio);
			} else if (FileUtil.isArchiveFormat(doc.getFileFormat())) {
				holder.icon.setImageResource(R.drawable.icon_rar);
			} else {
				holder.icon.setImageResource(R.drawable.icon_doc);
			}

			// Each of the three counters is passed through CommonUtil.formatFileSize and shown
			// wrapped in parentheses.
			holder.collectView.setText("("
					+ CommonUtil.formatFileSize(doc.getFavorTimes()) + ")");
			holder.commentView.setText("("
					+ CommonUtil.formatFileSize(doc.getCommentTimes()) + ")");
			holder.loadTimesView.setText("("
					+ CommonUtil.formatFileSize(doc.getDownloadTimes()) + ")");
			// Both branches set the visibility, so a recycled row never keeps a stale share icon.
			if (doc.getIsShare()) {
				holder.shareIcon.setVisibility(View.VISIBLE);
			} else {
				holder.shareIcon.setVisibility(View.GONE);
			}
			
			//设置评分  无评分时显示 评分数
			if(doc.getAppraiseTimes() == 0){
				holder.ratingBar.setRating(doc.getScore());
			}else{
				// The cast applies to the score alone, so the division is done in float. For
				// example, score 18 over 4 appraisals gives 18 / 8 = 2.25 stars. With zero
				// appraisals the raw score is used instead, which also avoids dividing by zero.
				holder.ratingBar.setRating((float) doc.getScore()/(2*doc.getAppraiseTimes()));
			}
			// The label shows the raw score, while the rating bar above may show the scaled value.
			holder.likeView.setText("(" + doc.getScore() + ")");
		}
		return view;
	}

}
