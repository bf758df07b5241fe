/*
 * Holds one place's address as strings from street up to country, each starting as the placeholder
 * "未知", and builds display text from them. getAddressCityArea, getAddressProvinceCityArea and
 * getAddressCityChanged combine the city, area and province fields with SPLIT or a prompt prefix.
 * The class also publishes key strings and positions 0 to 4 for the five address levels.
 */
package com.selsator.pangker.entity;

import com.selsator.pangker.util.CommonUtil;

import java.io.Serializable;

/**
 * 保存地址信息
 */
public class DetailedAddress implements Serializable{
	
	/**
	 * Key names for the five address levels; their positions are listed in ROUTE_INDEX to
	 * COUNTRY_INDEX below.
	 */
	public static final String ROUTE = "street"; // 街道名
	public static final String SUBLOCALITY = "district";// 商圈
	public static final String LOCALITY = "city";// 市区
	public static final String CITY_CODE = "city_code";// 市区代码
	public static final String ADMINISTRATICE_AREA_LEVEL_1 = "province";// 省
	public static final String COUNTRY = "country";// 国家
	
	private String id;//唯一标识
	/**
	 * Every text part starts as the same placeholder as ADDRESS_UN_KNOW, so an unset part prints
	 * as "未知" rather than null.
	 */
	private String addressStreetZip = "未知";//邮编门牌地址
	private String addressStreet = "未知";//门牌地址
	private String street = "未知";//街道名称
	private String area = "未知";//商圈
	private String city = "未知";//市区
	private String city_code = "未知";//市区代码
	private String province = "未知";//省
	private String country = "未知";//国家
	
	public static final String LONG_NAME = "long_name";
	public static final String SHORT_NAME = "short_name";
	public static final String TYPES = "types";
	
	public static final String ADDRESS_CITY_CHANGED="我现在在";//提示信息
	public static final String ADDRESS_UN_KNOW="未知";//未知名
	
	public static final int ROUTE_INDEX=0;
	public static final int SUBLOCALITY_INDEX=1;
	public static final int LOCALITY_INDEX=2;
	public static final int ADMINISTRATICE_AREA_LEVEL_1_INDEX=3;
	public static final int COUNTRY_INDEX=4;
	
	public static final String SPLIT=".";
	
	//获取当前城区及地区
	public String getAddressCityArea(){
		// For city "C" and area "A" this returns "C.A".
		return getCity()+SPLIT+getArea();
	}
	
	//获取当前省市区域
	public String getAddressProvinceCityArea(){
		// SPLIT sits only between province and city, while city and area are joined directly:
		// province "P", city "C" and area "A" give "P.CA".
		return getProvince()+SPLIT+getCity()+getArea();
	}
	
	//获取当前通知消息记录
	public String getAddressCityChanged(){
		// Prefixes the city with the prompt, so city "C" yields "我现在在C".
		return ADDRESS_CITY_CHANGED+getCity();
	}
	

	public String getAddressStreet() {
		return addressStreet;
	}

	public String getAddressStreetZip() {
		return addressStreetZip;
	}

	public String getArea() {
		return area;
	}

	public String getCity() {
		return city;
	}

	
	public String getCity_code() {//市区代码
		return city_code;
	}

	public String getCountry() {
		return country;
	}

	public String getId() {
		return id;
	}

	public String getProvince() {
		return province;
	}
	public String getStreet() {
		return street;
	}

	public void setAddressStreet(String addressStreet) {
		// Blank input is ignored and the previous value is kept; the other setters store any
		// value, including null.
		if(!CommonUtil.isBlank(addressStreet))
		this.addressStreet = addressStreet;
	}

	public void setAddressStreetZip(String addressStreetZip) {
		this.addressStreetZip = addressStreetZip;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCity_code(String cityCode) {
		city_code = cityCode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStreet(String street) {
		this.street = street;
	}

}
