/*
 * A dialog that closes on outside touches and lists DirInfo entries through a DirAdapter, with an
 * item click listener supplied by the caller. setDirList, setItems and showDirs all feed the list
 * through one adapter that is built lazily; showDirs also opens the dialog.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.DirAdapter;
import com.selsator.pangker.entity.DirInfo;

import java.util.List;

public final class ListDialog extends Dialog {

	private DirAdapter adapter;
	private ListView listView;
	private TextView titleView;

	public ListDialog(Context context) {
		super(context, R.style.MyDialog);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.list_dialog);
		listView = (ListView) findViewById(R.id.listView);
		titleView = (TextView) findViewById(R.id.txtPopTitle);
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		if (listView != null)
			listView.setOnItemClickListener(listener);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	public void setDirList(List<DirInfo> dirs) {
		// The adapter is built once, from the first list; later calls reuse it and only swap the
		// data through setDirs, so getDirAdapter returns null until the first call.
		if (adapter == null) {
			adapter = new DirAdapter(getContext(), dirs);
			listView.setAdapter(adapter);
		}
		adapter.setDirs(dirs);
	}

	public void setItems(List<DirInfo> dirs) {
		setDirList(dirs);
	}

	public DirAdapter getDirAdapter() {
		return adapter;
	}

	/** 显示目录列表 */
	public void showDirs(List<DirInfo> dirs) {
		setDirList(dirs);
		show();
	}
}
