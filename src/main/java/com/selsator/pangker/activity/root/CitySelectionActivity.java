package com.selsator.pangker.activity.root;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.dao.AreaDaoImpl;
import com.selsator.pangker.data.DatabaseAdapter;
import com.selsator.pangker.data.StringMapper;
import com.selsator.pangker.entity.Area;

/**
 * 居住地选择：省、市、区县三级联动；确定后以 "area" 返回一个 Area（id 由本地地区表按名称查出，区县在所选城市下查，
 * 因不同城市有同名区县，如西湖区）。
 */
public class CitySelectionActivity extends ActionBarPopActivity {

	Spinner sp_province, sp_city, sp_county;
	ArrayAdapter<String> province_adapter, city_adapter, county_adapter;
	int provinceId = 0, cityId = 0;

	/** 省份列表，顺序与 CitySelectedListener 的 case 一致 */
	String[] province = { "北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "广西壮族自治区", "海南省", "重庆市", "四川省", "贵州省", "云南省", "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区", "台湾省" };
	/** 每个省份的城市，按省份顺序 */
	String[][] city = {
			{ "北京市" },
			{ "天津市" },
			{ "石家庄市" },
			{ "太原市" },
			{ "呼和浩特市" },
			{ "沈阳市" },
			{ "长春市" },
			{ "哈尔滨市" },
			{ "上海市" },
			{ "南京市" },
			{ "杭州市" },
			{ "合肥市" },
			{ "福州市" },
			{ "南昌市" },
			{ "济南市" },
			{ "郑州市" },
			{ "武汉市" },
			{ "长沙市" },
			{ "广州市", "深圳市" },
			{ "南宁市" },
			{ "海口市" },
			{ "重庆市" },
			{ "成都市" },
			{ "贵阳市" },
			{ "昆明市" },
			{ "拉萨市" },
			{ "西安市" },
			{ "兰州市" },
			{ "西宁市" },
			{ "银川市" },
			{ "乌鲁木齐市" },
			{ "香港特别行政区" },
			{ "澳门特别行政区" },
			{ "台北市" } };
	/** 每个省份各城市的区县，按城市顺序 */
	String[][] countyOfBeiJing = { { "东城区", "西城区", "朝阳区", "海淀区", "丰台区" } };
	String[][] countyOfTianJing = { { "和平区", "河西区", "南开区", "河北区" } };
	String[][] countyOfHeBei = { { "长安区", "桥西区", "新华区", "裕华区" } };
	String[][] countyOfShanXi1 = { { "小店区", "迎泽区", "杏花岭区", "万柏林区" } };
	String[][] countyOfNeiMengGu = { { "新城区", "回民区", "玉泉区", "赛罕区" } };
	String[][] countyOfLiaoNing = { { "和平区", "沈河区", "大东区", "皇姑区" } };
	String[][] countyOfJiLin = { { "南关区", "宽城区", "朝阳区", "二道区" } };
	String[][] countyOfHeiLongJiang = { { "道里区", "南岗区", "道外区", "香坊区" } };
	String[][] countyOfShangHai = { { "黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区" } };
	String[][] countyOfJiangSu = { { "玄武区", "秦淮区", "建邺区", "鼓楼区" } };
	String[][] countyOfZheJiang = { { "上城区", "拱墅区", "西湖区", "滨江区" } };
	String[][] countyOfAnHui = { { "瑶海区", "庐阳区", "蜀山区", "包河区" } };
	String[][] countyOfFuJian = { { "鼓楼区", "台江区", "仓山区", "晋安区" } };
	String[][] countyOfJiangXi = { { "东湖区", "西湖区", "青云谱区", "青山湖区" } };
	String[][] countyOfShanDong = { { "历下区", "市中区", "槐荫区", "天桥区" } };
	String[][] countyOfHeNan = { { "中原区", "二七区", "金水区", "惠济区" } };
	String[][] countyOfHuBei = { { "江岸区", "江汉区", "武昌区", "洪山区" } };
	String[][] countyOfHuNan = { { "芙蓉区", "天心区", "岳麓区", "开福区" } };
	String[][] countyOfGuangDong = { { "越秀区", "海珠区", "天河区", "白云区" }, { "罗湖区", "福田区", "南山区", "宝安区" } };
	String[][] countyOfGuangXi = { { "兴宁区", "青秀区", "江南区", "西乡塘区" } };
	String[][] countyOfHaiNan = { { "秀英区", "龙华区", "琼山区", "美兰区" } };
	String[][] countyOfChongQing = { { "渝中区", "江北区", "南岸区", "沙坪坝区" } };
	String[][] countyOfSiChuan = { { "锦江区", "青羊区", "金牛区", "武侯区" } };
	String[][] countyOfGuiZhou = { { "南明区", "云岩区", "花溪区", "乌当区" } };
	String[][] countyOfYunNan = { { "五华区", "盘龙区", "官渡区", "西山区" } };
	String[][] countyOfXiZang = { { "城关区", "堆龙德庆区", "达孜区" } };
	String[][] countyOfShanXi2 = { { "新城区", "碑林区", "莲湖区", "雁塔区" } };
	String[][] countyOfGanSu = { { "城关区", "七里河区", "西固区", "安宁区" } };
	String[][] countyOfQingHai = { { "城东区", "城中区", "城西区", "城北区" } };
	String[][] countyOfNingXia = { { "兴庆区", "西夏区", "金凤区" } };
	String[][] countyOfXinJiang = { { "天山区", "沙依巴克区", "新市区", "水磨沟区" } };
	String[][] countyOfHongKong = { { "中西区", "湾仔区", "东区", "南区" } };
	String[][] countyOfAoMen = { { "花地玛堂区", "圣安多尼堂区", "大堂区" } };
	String[][] countyOfTaiWan = { { "中正区", "大同区", "中山区", "松山区" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_selection);
		getCustomActionBar().setTitle(R.string.city_selection_title);
		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_county = (Spinner) findViewById(R.id.sp_county);
		province_adapter = newAdapter();
		city_adapter = newAdapter();
		county_adapter = newAdapter();
		sp_province.setAdapter(province_adapter);
		sp_city.setAdapter(city_adapter);
		sp_county.setAdapter(county_adapter);
		sp_province.setPromptId(R.string.city_selection_province);
		select(sp_province, province_adapter, province);
		sp_province.setOnItemSelectedListener(new ProvinceSelectedListener(this));
		Button okButton = (Button) findViewById(R.id.btn_city_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnArea();
			}
		});
	}

	private ArrayAdapter<String> newAdapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** 用 items 重新填充下拉框并选中第一项 */
	void select(Spinner spinner, ArrayAdapter<String> adapter, String[] items) {
		adapter.clear();
		for (String item : items) {
			adapter.add(item);
		}
		adapter.notifyDataSetChanged();
		spinner.setSelection(0);
	}

	/** 把选中的省、市、区县返回给调用者 */
	void returnArea() {
		String provinceName = (String) sp_province.getSelectedItem();
		String cityName = (String) sp_city.getSelectedItem();
		String countyName = (String) sp_county.getSelectedItem();
		if (provinceName == null || cityName == null) {
			return;
		}
		StringMapper areaLookup = new AreaDaoImpl(this);
		Area area = new Area();
		area.setProvinceID(areaLookup.convertValue(provinceName));
		area.setCityID(areaLookup.convertValue(cityName));
		area.setAreaID(countyName != null ? countyId(countyName, area.getCityID()) : "");
		String address = provinceName.equals(cityName) ? cityName : provinceName + "-" + cityName;
		if (countyName != null) {
			address = address + "-" + countyName;
		}
		area.setAreaAddress(address);
		Intent data = new Intent();
		data.putExtra(Area.AREA_TAG, area);
		setResult(RESULT_OK, data);
		finish();
	}

	/** 城市下该名称区县的 id，没有时为 "" */
	private String countyId(String countyName, String cityId) {
		DatabaseAdapter adapter = new DatabaseAdapter(this);
		adapter.open();
		Cursor cursor = adapter.database.rawQuery("select areaid from area where areaName = ? and fatherid = ?",
				new String[] { countyName, cityId });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
			adapter.close();
		}
	}
}
