/*
 * Feeds a list of users into contacts_address_item rows, laid out in one of three ways chosen by
 * the type given at construction: phone contacts, drift-bottle users or visitors. Users arrive
 * through setUsers or are dropped through removeUsers, and each call redraws the list. The phone
 * book is read once in the constructor and kept for name lookups. getView reuses the
 * ContactItemHolder kept in a row's tag, then fills the views for the adapter's type. Since type
 * never changes after construction, every row of one adapter takes the same branch.
 */
package com.selsator.pangker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.data.ContactsDao;
import com.selsator.pangker.dao.ContactsServiceImpl;
import com.selsator.pangker.entity.Contacts;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表界面适配器
 */
public final class ContactAddressAdapter extends BasePhotoAdapter{
	
	private Context context;
	private int type=0;//0为手机通讯录，1为漂流瓶信息列表用户，2为来访者列表用户
	/**
	 * Starts empty rather than null, so getCount is 0 before setUsers. setUsers may still replace
	 * it with null, which getCount also treats as 0.
	 */
	private List<SimpleUserInfo> users=new ArrayList<SimpleUserInfo>();
	private ContactsDao contactsDao;
    /**
     * Snapshot of all phone-book contacts taken when the adapter is built, so findContactName does
     * not see later phone-book changes.
     */
    private List<Contacts> contacts;
	
	private View.OnClickListener clickListener;
	
	
	public ContactAddressAdapter(Context context,int type) {
		super(context);
		this.context = context;
		this.type=type;
		contactsDao=new ContactsServiceImpl(context);
		contacts=contactsDao.getAllContacts();
	}
	
	private SimpleUserInfo getUser(int position){
		return users.get(position);
	}
	
	/**
	 * Linear search of the snapshot for the first contact whose phone equals phoneString exactly.
	 * It returns an empty string when none matches, which blanks the name view. phoneString must
	 * not be null, since equals is called on it.
	 */
	public String findContactName(String phoneString){
		for(Contacts contact:contacts){
			if(phoneString.equals(contact.getPhone())){
				return contact.getContactName();
			}
		}
		return "";
	}
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Removes each element that equals, by its equals method, one in delUsers, then redraws.
	 */
	public void removeUsers(List<SimpleUserInfo> delUsers){
		users.removeAll(delUsers);
		notifyDataSetChanged();
	}
	
	public void setUsers(List<SimpleUserInfo> users) {
		this.users = users;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users==null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleUserInfo user = getUser(position);
		ContactItemHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.contacts_address_item, null);
			holder = new ContactItemHolder(this);
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_username);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_user_phone);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_usersign);
			holder.identityText = (TextView) convertView.findViewById(R.id.tv_identity);
			holder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_identity);
			holder.terminateButton = (Button) convertView.findViewById(R.id.btn_termination);
			convertView.setTag(holder);
		}else {
			holder = (ContactItemHolder) convertView.getTag();
		}
		
		// Only the drift-bottle list lets a user be ended, so the button is hidden for the other
		// two types. Visibility is set on every bind because rows are reused.
		if (type==1) {//漂流瓶信息列表可操作用户
			holder.terminateButton.setVisibility(View.VISIBLE);
		}else {
			holder.terminateButton.setVisibility(View.GONE);
		}
		
		switch (type) {
		case 0:{//手机通讯录
			holder.phoneText.setVisibility(View.VISIBLE);
			holder.phoneText.setText(user.getPhone());
			holder.identityText.setVisibility(View.VISIBLE);
			holder.signText.setVisibility(View.GONE);
			//是指是否为攀客用户
			if (user.getIsPangker() == 0) {
				holder.identityText.setText(context.getString(R.string.pangker_not_register));
				holder.identityIcon.setVisibility(View.GONE);
				// A user who has not registered has no nickname, so the name shown is the one
				// saved in the local phone book under the same phone number, or empty if none is
				// saved.
				holder.nameText.setText(findContactName(user.getPhone()));
				holder.avatar.setImageResource(R.drawable.nav_head);//手机通讯录中非攀客用户的默认头像
			}else {
				loadUserHead(user.getUserId(), holder.avatar);
				holder.nameText.setText( user.getNickName() + " ");
				holder.identityIcon.setVisibility(View.VISIBLE);
			    holder.identityIcon.setImageResource(R.drawable.pangker);//攀客用户图标
			    
			    // With a non-blank deal time the text is the last-login label followed by
			    // formatTimeAgo's relative time. A blank one shows the label followed by the
			    // unknown string.
			    if (!CommonUtil.isBlank(user.getDealTime())) {
			    	holder.identityText.setText(context.getString(R.string.invite_last_login_time)+CommonUtil.formatTimeAgo(user.getDealTime()));
				}else {
					holder.identityText.setText(context.getString(R.string.invite_last_login_time)+context.getString(R.string.unknown));
				}
			}
			
			break;
		} 
		case 1:{//漂流瓶用户
			loadUserHead(user.getUserId(), holder.avatar);
		    holder.nameText.setText(user.getNickName()+" ");
		    holder.phoneText.setVisibility(View.GONE);
		    if (!CommonUtil.isBlank(user.getDealTime())) {
		    	holder.signText.setText(context.getString(R.string.drift_time)+CommonUtil.formatTimeAgo(user.getDealTime()));
			}else {
				holder.signText.setText(context.getString(R.string.drift_time)+context.getString(R.string.unknown));
			}
		    // The user is stored in the button's tag, so the single clickListener shared by all
		    // rows can tell which user was tapped.
		    holder.terminateButton.setTag(user);
			holder.terminateButton.setOnClickListener(clickListener);
			break;
		}
		case 2:{//来访者列表用户
			
			loadUserHead(user.getUserId(), holder.avatar);
		    holder.nameText.setText(user.getNickName()+" ");
		    holder.phoneText.setVisibility(View.GONE);
		    if (!CommonUtil.isBlank(user.getDealTime())) {
		    	holder.signText.setText(context.getString(R.string.visit_last_visit_time)+CommonUtil.formatTimeAgo(user.getDealTime()));
			}else {
				holder.signText.setText(context.getString(R.string.visit_last_visit_time)+context.getString(R.string.unknown));
			}
			break;
		}
		default:
			break;
		}
		
		
		return convertView;
	}
}
