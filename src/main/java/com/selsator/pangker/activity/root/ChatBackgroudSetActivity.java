package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;

/**
 * 聊天背景设置：选一张内置背景（"chat_bg_type" 1，"chat_bg_selected" 为序号），或恢复默认（无背景）；
 * 选好后以 RESULT_OK 返回，聊天界面按这两个偏好加载背景。
 */
public class ChatBackgroudSetActivity extends ActionBarPopActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_background_set);
		getCustomActionBar().setTitle(R.string.chat_background_title);
		GridView gridView = (GridView) findViewById(R.id.gv_chat_background);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return AppConstants.backgroundResIds.length;
			}

			@Override
			public Object getItem(int position) {
				return AppConstants.backgroundResIds[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(
						ChatBackgroudSetActivity.this);
				imageView.setLayoutParams(new AdapterView.LayoutParams(getResourceDimen(R.dimen.avatar_side_length),
						getResourceDimen(R.dimen.avatar_side_length)));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(AppConstants.backgroundResIds[position]);
				return imageView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				saveBackground(position);
			}
		});
		Button defaultButton = (Button) findViewById(R.id.btn_chat_background_default);
		defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBackground(-1);
			}
		});
	}

	/** position -1 为默认（无背景） */
	void saveBackground(int position) {
		getSharedPreferencesUtil().putInt2("chat_bg_type", 1);
		getSharedPreferencesUtil().putInt2("chat_bg_selected", position);
		showToast(position < 0 ? R.string.change_chat_background_default : R.string.set_success);
		setResult(RESULT_OK);
		finish();
	}
}
