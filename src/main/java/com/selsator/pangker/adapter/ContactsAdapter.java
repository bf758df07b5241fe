/*
 * Shows a contact list of UserItem entries, each with a display name, signature, distance from the
 * user's current position and head image. getView reuses rows through an ItemViewHolder and fills
 * them from the item at that position. setUsers and updateRemark change the data and trigger a
 * redraw. The distance comes from the application's current location and the contact's coordinates
 * through DistanceUtil.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;

import java.util.List;

public final class ContactsAdapter extends BasePhotoAdapter {

	private Context context;
	private PangkerApplication application;
	private List<UserItem> users;
	/**
	 * A shared field reassigned on every getView call, so it refers to the row being bound only
	 * during that call.
	 */
	private ItemViewHolder holder;

	public ContactsAdapter(Context context, List<UserItem> users) {
		super(context);
		this.context = context;
		this.users = users;
		this.application = (PangkerApplication) context.getApplicationContext();
	}

	private UserItem getUser(int position) {
		return users.get(position);
	}

	public final List<UserItem> getUsers() {
		return this.users;
	}

	/**
	 * Edits the remark of the item in place in the shared list, so position must be within the
	 * list.
	 */
	public final void updateRemark(int position, String remark) {
		this.users.get(position).setrName(remark);
		super.notifyDataSetChanged();
	}

	public final void setUsers(List<UserItem> users) {
		this.users = users;
		super.notifyDataSetChanged();
	}

	public final int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.users == null ? 0 : this.users.size();
	}

	public final Object getItem(int position) {
		return this.getUser(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup viewgroup) {

		UserItem user = this.getUser(position);
		if (convertView == null) {

			holder = new ItemViewHolder(this);

			convertView = LayoutInflater.from(this.context).inflate(R.layout.contacts_address_item, null);
			holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.tv_username);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_hint);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_usersign);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.extraView = (TextView) convertView.findViewById(R.id.tv_distance);

			convertView.setTag(holder);

		} else {

			holder = (ItemViewHolder) convertView.getTag();
		}

		// With a blank remark the username is shown alone and the hint is hidden. Otherwise the
		// remark is the main text and the username appears in the hint in parentheses, e.g. remark
		// "Bob" with username "b01" gives "Bob " and "(b01)".
		if (CommonUtil.isBlank(user.getrName())) {
			holder.contentView.setText(user.getUserName() + " ");
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.contentView.setText(user.getrName() + " ");
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText("(" + user.getUserName() + ")");
		}

		holder.subtitleView.setText(user.getSign());
		// The distance is shown only when both coordinates are set, and the view is hidden
		// otherwise so a recycled row drops an old value.
		if (user.getLatitude() != null && user.getLongitude() != null) {
			holder.extraView.setVisibility(View.VISIBLE);
			double selfLatitude = this.application.getCurrentLocation().getLatitude();
			double selfLongitude = this.application.getCurrentLocation().getLongitude();
			double friendLatitude = user.getLatitude().doubleValue();
			double friendLongitude = user.getLongitude().doubleValue();
			double distance = DistanceUtil.distanceMeters(selfLatitude, selfLongitude, friendLatitude, friendLongitude);
			holder.extraView.setText(DistanceUtil.formatDistanceDetailed(distance));
		} else {
			holder.extraView.setVisibility(View.GONE);
		}

		loadUserHead(user.getUserId(), holder.iconView);

		return convertView;
	}

	/**
	 * Only delegates to the base class.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
