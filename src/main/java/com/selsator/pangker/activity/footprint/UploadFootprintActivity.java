/*
 * Posts a footprint at the current location: the typed text, longitude, latitude and, once the
 * geocoder has answered, the address. The location is read once from the application when the
 * screen opens. submit refuses blank text or a missing location. uiCallBack closes the screen only
 * on error code 1.
 */
package com.selsator.pangker.activity.footprint;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.map.AddressCallback;
import com.selsator.pangker.map.AddressResolver;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 发地贴：在当前位置留下一条足迹（内容、经纬度、具体位置），发布后出现在足迹列表中。
 */
public class UploadFootprintActivity extends ActionBarPopActivity implements SupportCallback {

	EditText contentEdit;
	private Location location;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_footprint);
		getCustomActionBar().setTitleRes(R.string.main_action_more_footprint);
		// Read once, so a position change while the screen is open is not picked up.
		location = mApplication.getCurrentLocation();
		contentEdit = (EditText) findViewById(R.id.et_footprint_content);
		final TextView locationText = (TextView) findViewById(R.id.tv_footprint_location);
		if (location == null) {
			locationText.setText(R.string.footprint_no_location);
		} else {
			// the place of the current location, as the geocoder names it
			new AddressResolver(this).requestAddress(location, this, new AddressCallback() {
				@Override
				public void onAddressResolved(String resolved, String cityCode) {
					address = resolved;
					locationText.setText(resolved);
				}
			});
		}
		((Button) findViewById(R.id.btn_footprint_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	final void submit() {
		// Trimmed first, so text made only of spaces counts as blank.
		String content = contentEdit.getText().toString().trim();
		if (CommonUtil.isBlank(content)) {
			showToast(R.string.footprint_empty_content);
		} else if (location == null) {
			showToast(R.string.footprint_no_location);
		} else {
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("uid", mApplication.getUserId2()));
			parameters.add(new Parameter("content", content));
			parameters.add(new Parameter("ctrlon", String.valueOf(location.getLongitude())));
			parameters.add(new Parameter("ctrlat", String.valueOf(location.getLatitude())));
			parameters.add(new Parameter("realPoi", address == null ? "" : address));
			new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getFootprintUploadUrl(), parameters,
					true, getResourcesMessage(R.string.please_wait), 1);
		}
	}

	@Override
	public void uiCallBack(Object response, int tag) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		BaseResult result = JsonParser.parse(response.toString(), BaseResult.class);
		// Only error code 1 counts as success. Any other code shows the server message and keeps
		// the typed text for another try.
		if (result != null && result.getErrorCode() == 1) {
			showToast(R.string.footprint_upload_success);
			finish();
		} else {
			showToast(result != null ? result.getErrorMessage() : getString(R.string.upload_fail));
		}
	}
}
