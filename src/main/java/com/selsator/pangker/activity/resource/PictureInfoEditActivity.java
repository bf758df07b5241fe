/*
 * Edits a picture resource on top of ResInfoEditActivity. onCreate wires the type row, the
 * location rows and the more icon to one click listener and builds a PictureInfoImageGrid. The
 * response tagged REQUEST_INFO then fills resInfo, the description and the grid. The picked type
 * index and the location text are kept in fields and reach the server only when addUpdateParams
 * appends them to the update parameters. The location text comes from locate, from the input
 * dialog listener or from the address returned for request 17.
 */
package com.selsator.pangker.activity.resource;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResInfoQueryByIDResult;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 编辑自己的图片资源：名称、描述（见 ResInfoEditActivity），以及图片分类和拍摄地点；上方显示资源的图片。
 */
public class PictureInfoEditActivity extends ResInfoEditActivity {

	/**
	 * Responses with this code are parsed here as a ResInfoQueryByIDResult; every other code is
	 * passed on to ResInfoEditActivity.uiCallBack.
	 */
	private static final int REQUEST_INFO = 2;

	ResInfo resInfo;
	/**
	 * Location text sent as "location"; addUpdateParams leaves it out while it is null or blank.
	 */
	String valueText;
	TextView valueView;
	TextView typeView;
	String[] typeNames;
	/**
	 * -1 means no type is chosen; any value of 0 or more is used as an index into typeNames when
	 * the update is sent.
	 */
	int typeIndex = -1;
	View anchorView;
	View.OnTouchListener touchListener = new PictureInfoEditTouchListener(this);
	DisplayImageOptions displayOptions;
	private PictureInfoImageGrid imageGrid;

	@Override
	protected int layoutId() {
		return R.layout.picture_info_edit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Nothing below runs without an entity to edit.
		if (resShowEntity == null) {
			return;
		}
		// One drawable covers loading, an empty URI and failure; images are cached in memory and
		// on disk and decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_failed).showImageForEmptyUri(R.drawable.load_failed).showImageOnFail(R.drawable.load_failed).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		typeNames = getResources().getStringArray(R.array.pic_edit_types);
		anchorView = findViewById(R.id.et_res_name);
		typeView = (TextView) findViewById(R.id.tv_type);
		valueView = (TextView) findViewById(R.id.location_info);
		View.OnClickListener clickListener = new PictureInfoEditClickListener(this);
		for (int id : new int[] { R.id.location_info, R.id.type_layout, R.id.tv_type, R.id.location_select_layout,
				R.id.iv_more }) {
			findViewById(id).setOnClickListener(clickListener);
		}
		findViewById(R.id.ly_pic_edit).setOnTouchListener(touchListener);
		imageGrid = new PictureInfoImageGrid(this, (TableLayout) findViewById(R.id.table_pic_edit));
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (requestCode != REQUEST_INFO) {
			super.uiCallBack(response, requestCode);
			return;
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		ResInfoQueryByIDResult result = JsonParser.fromJson(response.toString(), ResInfoQueryByIDResult.class);
		if (result != null && result.isSuccess() && result.getResinfo() != null) {
			resInfo = result.getResinfo();
			// The server description fills the field only while it is still empty, so text the
			// user has already typed is not overwritten.
			if (descEdit.length() == 0 && resInfo.getPicDesc() != null) {
				descEdit.setText(resInfo.getPicDesc());
			}
			// A blank name list is passed to the grid as null rather than as an empty string.
			imageGrid.setImages(CommonUtil.isBlank(resInfo.getMultipicnames()) ? null : resInfo.getMultipicnames());
		}
	}

	@Override
	protected void addUpdateParams(List<Parameter> list) {
		if (typeIndex >= 0) {
			list.add(new Parameter("pictype", typeNames[typeIndex]));
		}
		if (!CommonUtil.isBlank(valueText)) {
			list.add(new Parameter("location", valueText));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored, so every dialog this screen creates is the picture type list.
		return new AlertDialog.Builder(this).setTitle(R.string.pic_edit_type)
				.setItems(typeNames, new PictureInfoEditTypeListener(this)).create();
	}

	final void hideInput(View view) {
		hideSoftInput(view);
	}

	/** 用当前位置作为拍摄地点 */
	final void locate() {
		Location location = mApplication.getCurrentLocation();
		if (location == null) {
			showToast("暂时无法定位");
			return;
		}
		// Coordinates are joined longitude first: longitude 120.5 and latitude 30.2 give
		// "120.5,30.2".
		valueText = location.getLongitude() + "," + location.getLatitude();
		valueView.setText(valueText);
	}

	/** 手动输入拍摄地点 */
	final void showMoreMenu() {
		new InputDialog(this).showWithHint(valueText == null ? "" : valueText, getString(R.string.pic_edit_location), 50,
				new PictureInfoEditTextListener(this));
	}

	/** 查看第 position 张图片 */
	final void showPicture(int position) {
		// Does nothing until the info answer has set resInfo, because the URL is built from it.
		if (resInfo == null) {
			return;
		}
		// Names are separated by ";", so "a.jpg;b.jpg" with position 1 opens b.jpg. With no names,
		// the single thumbnail of the resource ID is used instead. Both URLs are sized to the
		// screen width.
		String[] names = CommonUtil.isBlank(resInfo.getMultipicnames()) ? new String[0] : resInfo.getMultipicnames().split(";");
		String url = names.length == 0 ? ImageUtil.buildThumbUrl(resInfo.getResID(), ImageUtil.getScreenWidth(this))
				: ImageUtil.buildNamedThumbUrl(resInfo.getSid(), names[position], ImageUtil.getScreenWidth(this));
		ImageUtil.openPictureBrowser(this, url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 17, the returned Location's address becomes the location text, not its
		// coordinates.
		if (requestCode == 17 && resultCode == RESULT_OK && data != null && data.getSerializableExtra("Location") != null) {
			valueText = ((Location) data.getSerializableExtra("Location")).getAddress();
			valueView.setText(valueText);
		}
	}
}
