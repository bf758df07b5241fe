/*
 * Handles province picks. It stores the position as activity.provinceId, sets the city spinner
 * prompt and refills the city spinner from city[provinceId]. It then attaches a
 * CitySelectedListener, which reads that provinceId.
 */
package com.selsator.pangker.activity.root;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.R;

//==============================以下为省份列表====================================
class ProvinceSelectedListener implements AdapterView.OnItemSelectedListener {
	final CitySelectionActivity activity;

	ProvinceSelectedListener(CitySelectionActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		//根据省的id选择哪个市
		activity.provinceId = activity.sp_province.getSelectedItemPosition();
		//选择了省列表后，则改变spinner的选择字符
		activity.sp_city.setPromptId(R.string.city_selection_city);
		activity.select(activity.sp_city, activity.city_adapter, activity.city[activity.provinceId]);
		// A new city listener is attached after each refill, replacing the one set before.
		activity.sp_city.setOnItemSelectedListener(new CitySelectedListener(this));
	}

	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
