/*
 * Reacts to a pick in the city spinner by refilling the county spinner of the
 * CitySelectionActivity. It reaches that activity through the ProvinceSelectedListener handed to
 * its constructor, and shares state with it there: provinceId is written when a province is
 * picked, and cityId is written here. On each city pick it stores the city position and sets the
 * county prompt. It then chooses the county table by provinceId and passes the row at cityId to
 * the activity's select method. The province must be chosen first, which holds because
 * ProvinceSelectedListener attaches this listener only after it has set provinceId.
 */
package com.selsator.pangker.activity.root;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.R;

/**
 * Listener for the city spinner; a new one is made each time a province is selected, bound to the
 * province listener that created it.
 */
class CitySelectedListener implements AdapterView.OnItemSelectedListener {
//==============================以下为城市列表====================================
	final ProvinceSelectedListener provinceListener;

	 /**
	  * Keeps the province listener only as a path to its activity; no province data is copied, so
	  * each callback sees the provinceId current at that moment.
	  */
	 CitySelectedListener(ProvinceSelectedListener provinceSelectedListener) {
		super();
		// Must be non-null, since every callback dereferences provinceListener.activity.
		this.provinceListener = provinceSelectedListener;
	}

	/**
	 * Takes the city position from sp_city.getSelectedItemPosition() rather than from the position
	 * argument, stores it as cityId, and uses it as the row index into the county table chosen
	 * below.
	 */
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		//根据市的id选择哪个地区
		provinceListener.activity.cityId = provinceListener.activity.sp_city.getSelectedItemPosition();
		//选择了市列表后，则改变地区spinner的选择字符
		provinceListener.activity.sp_county.setPromptId(R.string.city_selection_area);
		
		// Each case maps one provinceId from 0 to 33 to its own county table and hands row cityId
		// of it to select. For example, provinceId 2 with cityId 4 passes countyOfHeBei[4]. cityId
		// must be below that table's length, or the lookup throws ArrayIndexOutOfBoundsException
		// before select runs.
		switch (provinceListener.activity.provinceId) {
		case 0:
			// Every case passes the same spinner and adapter, sp_county and county_adapter; only
			// the table differs.
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfBeiJing[provinceListener.activity.cityId]);
			break;
		case 1:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfTianJing[provinceListener.activity.cityId]);
			break;
		case 2:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHeBei[provinceListener.activity.cityId]);
			break;
		case 3:
			// Case 3 uses countyOfShanXi1 and case 26 uses countyOfShanXi2; these are separate
			// tables, so each position must stay matched to its own table.
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfShanXi1[provinceListener.activity.cityId]);
			break;
		case 4:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfNeiMengGu[provinceListener.activity.cityId]);
			break;
		case 5:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfLiaoNing[provinceListener.activity.cityId]);
			break;
		case 6:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfJiLin[provinceListener.activity.cityId]);
			break;
		case 7:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHeiLongJiang[provinceListener.activity.cityId]);
			break;
		case 8:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfShangHai[provinceListener.activity.cityId]);
			break;
		case 9:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfJiangSu[provinceListener.activity.cityId]);
			break;
		case 10:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfZheJiang[provinceListener.activity.cityId]);
			break;
		case 11:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfAnHui[provinceListener.activity.cityId]);
			break;
		case 12:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfFuJian[provinceListener.activity.cityId]);
			break;
		case 13:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfJiangXi[provinceListener.activity.cityId]);
			break;
		case 14:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfShanDong[provinceListener.activity.cityId]);
			break;
		case 15:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHeNan[provinceListener.activity.cityId]);
			break;
		case 16:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHuBei[provinceListener.activity.cityId]);
			break;
		case 17:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHuNan[provinceListener.activity.cityId]);
			break;
		case 18:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfGuangDong[provinceListener.activity.cityId]);
			break;
		case 19:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfGuangXi[provinceListener.activity.cityId]);
			break;
		case 20:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHaiNan[provinceListener.activity.cityId]);
			break;
		case 21:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfChongQing[provinceListener.activity.cityId]);
			break;
		case 22:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfSiChuan[provinceListener.activity.cityId]);
			break;
		case 23:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfGuiZhou[provinceListener.activity.cityId]);
			break;
		case 24:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfYunNan[provinceListener.activity.cityId]);
			break;
		case 25:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfXiZang[provinceListener.activity.cityId]);
			break;
		case 26:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfShanXi2[provinceListener.activity.cityId]);
			break;
		case 27:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfGanSu[provinceListener.activity.cityId]);
			break;
		case 28:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfQingHai[provinceListener.activity.cityId]);
			break;
		case 29:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfNingXia[provinceListener.activity.cityId]);
			break;
		case 30:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfXinJiang[provinceListener.activity.cityId]);
			break;
		case 31:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfHongKong[provinceListener.activity.cityId]);
			break;
		case 32:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfAoMen[provinceListener.activity.cityId]);
			break;
		// Case 33 is the highest provinceId that refills the county spinner, and the province
		// spinner's positions have to line up with these case numbers for the right table to load.
		case 33:
			provinceListener.activity.select(provinceListener.activity.sp_county, provinceListener.activity.county_adapter, provinceListener.activity.countyOfTaiWan[provinceListener.activity.cityId]);
			break;
		// Any provinceId outside 0 to 33 falls here: cityId and the county prompt have already
		// been updated, but the county spinner keeps whatever data it had.
		default:
			break;
		}
	}

	/**
	 * Nothing is reset when the selection clears, so cityId and the county list keep their last
	 * values.
	 */
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
	
	
}
