/*
 * Lays out shared resources three per grid row. getCount returns the row count, while getItem and
 * getShareCount work on the flat list of items. getView builds a row's views once, caching them in
 * a ShareGridHolder set as the tag. It then fills the three slots from items position*3 to
 * position*3+2 and hides slots past the end of the list. Each filled icon carries its absolute
 * index and ShareInfo as tags, so the shared listeners can tell which item was touched.
 * removeShareInfo and setShareInfos change the data and call notifyDataSetChanged to rebind the
 * grid.
 */
package com.selsator.pangker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.response.ShareInfo;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

/**
 * 分享资源网格视图适配器
 */
public final class ShareGridAdapter extends BasePhotoAdapter {
	private Activity activity;
	/**
	 * Holds the holder of the row most recently bound; getView replaces it on every call.
	 */
	ShareGridHolder holder = null;
	private List<ShareInfo> shareInfos;

	private int sideLength;// 图片的边长

	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	/**
	 * The four id arrays are parallel: entry i of each names a view of slot i. All must stay three
	 * long to match ShareGridHolder's arrays and the three-item row.
	 */
	private final int[] gridIconIds = { R.id.iv_gridview1, R.id.iv_gridview2,
			R.id.iv_gridview3 };
	private final int[] gridNameIds = { R.id.tv_gridview1, R.id.tv_gridview2,
			R.id.tv_gridview3 };
	private final int[] shareIconIds = { R.id.iv_share1, R.id.iv_share2,
			R.id.iv_share3 };
	private final int[] countViewIds = { R.id.tv_counts1, R.id.tv_counts2,
			R.id.tv_counts3 };

	public ShareGridAdapter(Activity activity, List<ShareInfo> shareInfos) {
		super(activity);
		this.activity = activity;
		this.shareInfos = shareInfos;
		// Read once in pixels and truncated to int, this is the thumbnail size requested for every
		// slot.
		sideLength = (int) activity.getResources().getDimension(
				R.dimen.photo_side_length_middle);
	}

	public int getShareCount() {
		return shareInfos.size();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setItemLongClickListener(
			View.OnLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void removeShareInfo(ShareInfo object) {
		// Removes the first entry equal to the given object, if there is one. The grid is rebound
		// either way.
		shareInfos.remove(object);
		notifyDataSetChanged();
	}

	/**
	 * 设置分享数据
	 */
	public void setShareInfos(List<ShareInfo> shareInfos) {
		this.shareInfos = shareInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Integer ceiling of size / 3: 7 items gives 9 / 3 = 3 rows, 6 gives 2, and 0 gives 0.
		return (shareInfos.size() + 2) / 3;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat list; getView calls it with absolute item indexes, not row positions.
		return shareInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int index;
		// Absolute index of this row's first item.
		int index0 = position * 3;
		if (convertView == null) {
			holder = new ShareGridHolder(this);
			view = LayoutInflater.from(activity).inflate(
					R.layout.resmamnger_pic_item, null);
			// 初始化
			for (index = 0; index < gridIconIds.length; index++) {
				holder.icons[index] = (ImageView) view
						.findViewById(gridIconIds[index]);
				holder.shareIcons[index] = (ImageView) view
						.findViewById(shareIconIds[index]);
				holder.nameViews[index] = (EmojiconTextView) view
						.findViewById(gridNameIds[index]);
				holder.countViews[index] = (TextView) view
						.findViewById(countViewIds[index]);
			}
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ShareGridHolder) view.getTag();
		}

		// 3个数据
		ShareInfo[] shareInfoArray = new ShareInfo[3];
		for (index = 0; index < gridIconIds.length; index++) {
			// This test is the same as index0 + index < getShareCount(). With 7 items, row 2 has
			// index0 = 6, so only slot 0 gets an item and slots 1 and 2 stay null.
			if (index0 <= getShareCount() - 1 - index) {
				shareInfoArray[index] = (ShareInfo) getItem(index0 + index);
			}
		}

		for (index = 0; index < shareInfoArray.length; index++) {
			if (shareInfoArray[index] != null) {
				holder.icons[index].setVisibility(View.VISIBLE);
				// Both tags are rewritten on every bind, so a recycled icon never points at a
				// previous item.
				holder.icons[index].setTag(R.id.tag_index, index0 + index);
				holder.icons[index]
						.setTag(R.id.tag_shareinfo, shareInfoArray[index]);

				holder.nameViews[index].setVisibility(View.VISIBLE);
				holder.icons[index].setOnClickListener(itemClickListener);
				holder.icons[index].setOnLongClickListener(itemLongClickListener);
				// 加载网络图片
				final String url = ImageUtil
						.buildThumbUrl(shareInfoArray[index].getResId(),
								sideLength);
				holder.nameViews[index].setText(shareInfoArray[index].getName());
				loadImageUrl(url, holder.icons[index]);

				// Only flag 1 shows the forward icon; any other value hides it.
				if (shareInfoArray[index].getFlag() == 1) {// 分享标志
					holder.shareIcons[index].setVisibility(View.VISIBLE);
					holder.shareIcons[index]
							.setImageResource(R.drawable.icon24_forward);
				} else {
					holder.shareIcons[index].setVisibility(View.GONE);
				}

				// The count label appears only when an entry holds more than one picture, and it
				// shows that number.
				if (shareInfoArray[index].getMultisize() > 1) {
					holder.countViews[index].setVisibility(View.VISIBLE);
					holder.countViews[index].setText("（共"
							+ shareInfoArray[index].getMultisize() + "张）");
				} else {
					holder.countViews[index].setVisibility(View.GONE);
				}
			} else {
				// Unlike PicInfoAdapter's INVISIBLE, GONE removes empty slots from the layout. All
				// four views are hidden so no stale content survives recycling.
				holder.icons[index].setVisibility(View.GONE);
				holder.nameViews[index].setVisibility(View.GONE);
				holder.shareIcons[index].setVisibility(View.GONE);
				holder.countViews[index].setVisibility(View.GONE);
			}
		}

		return view;
	}
}
