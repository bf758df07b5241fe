/*
 * Shows one shared resource per list row. getView reuses the ShareInfoHolder kept in the row's tag
 * and chooses between a fixed document icon and a cover image loaded by imageLoader. It then fills
 * the name, publisher, like count, size and share marker. removeShareInfo and setShareInfos change
 * the backing list and call notifyDataSetChanged so the list rebinds.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.ui.CubeImageView;

import java.util.List;

/**
 * 用户资源列表适配器
 */
public final class ShareInfoAdapter extends AbstractImageAdapter {

	private List<ShareInfo> shareInfos = null;
	/**
	 * Holder of the row most recently bound; getView reassigns it on each call.
	 */
	ShareInfoHolder holder;

	public ShareInfoAdapter(Context context, List<ShareInfo> sharedReses,
			ImageLoader imageLoader) {
		super(context, imageLoader);
		this.shareInfos = sharedReses;
	}

	public void removeShareInfo(ShareInfo object) {
		shareInfos.remove(object);
		notifyDataSetChanged();
	}

	public void setShareInfos(List<ShareInfo> shareInfos) {
		this.shareInfos = shareInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shareInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return shareInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Read straight from the list, so the position must lie within 0 to getCount() - 1.
		ShareInfo sharedRes = shareInfos.get(position);
		if (convertView == null) {
			holder = new ShareInfoHolder();
			view = LayoutInflater.from(context).inflate(R.layout.res_mana_item,
					null);

			holder.cover = (CubeImageView) view.findViewById(R.id.iv_article);
			holder.resIcon = (ImageView) view.findViewById(R.id.iv_res);
			holder.nameView = (TextView) view.findViewById(R.id.tv_res_name);
			holder.timeView = (EmojiconTextView) view
					.findViewById(R.id.tv_res_time);
			holder.shareIcon = (ImageView) view.findViewById(R.id.app_share);
			holder.scoreView = (TextView) view.findViewById(R.id.tv_res_score);
			holder.sizeView = (TextView) view.findViewById(R.id.tv_res_size);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ShareInfoHolder) view.getTag();
		}

		// For type 11 the cover is hidden and the document icon shown; every other type loads a
		// cover. Both branches set both visibilities, so a recycled row that changes type shows
		// only one of the two.
		if (sharedRes.getType() == 11) {// type 11为文档
			holder.cover.setVisibility(View.GONE);
			holder.resIcon.setVisibility(View.VISIBLE);
			holder.resIcon.setImageResource(R.drawable.icon_doc);
		} else {
			// The URL appends the resource id, its type and thumbWidth (as the tn parameter) to
			// the base from ServerUrls. photoOptions governs placeholders and caching for the
			// load.
			final String url = ServerUrls.getResCoverUrl()
					+ sharedRes.getResId() + "&type=" + sharedRes.getType()
					+ "&tn=" + thumbWidth;
			holder.cover.setVisibility(View.VISIBLE);
			holder.resIcon.setVisibility(View.GONE);
			imageLoader.displayImage(url, holder.cover, photoOptions);
		}
		// 类型14时隐藏点赞数、文件大小
		if (sharedRes.getType() == 14) {
			// Text is set only for other types; with type 14 the views keep their old text but are
			// GONE.
			holder.scoreView.setVisibility(View.GONE);
			holder.sizeView.setVisibility(View.GONE);
		} else {
			holder.scoreView.setVisibility(View.VISIBLE);
			holder.sizeView.setVisibility(View.VISIBLE);
			holder.scoreView.setText("点赞数:" + sharedRes.getScore());
			// Formatter turns the byte count into a short, locale-aware string.
			String compactSize = Formatter.formatFileSize(context,
					sharedRes.getSize());
			holder.sizeView.setText(compactSize);
		}
		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText("发布人:" + sharedRes.getOwnername());
		// Only flag 1 shows the share icon.
		if (sharedRes.getFlag() == 1) {
			holder.shareIcon.setVisibility(View.VISIBLE);
		} else {
			holder.shareIcon.setVisibility(View.GONE);
		}
		holder.nameView.setText(sharedRes.getName());// 设置文件名
		return view;
	}
}
