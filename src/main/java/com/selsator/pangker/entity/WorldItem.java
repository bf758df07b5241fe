/*
 * Serializable code and display name for one home-header entry. The ITEMCODE constants give the
 * four recognized code strings, and itemName carries the label the world supplies.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * One entry a world offers on its home header, by code, under the name the world gives it: near
 * users, near groups, shared resources and secrets.
 */
public class WorldItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 附近的人 */
	public static final String ITEMCODE0 = "nearuser";
	/** 附近的群组 */
	public static final String ITEMCODE1 = "neargroup";
	/** 旁客分享 */
	public static final String ITEMCODE2 = "share";
	/** 悄悄话 */
	public static final String ITEMCODE3 = "secret";

	private String itemCode;
	private String itemName;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public WorldItem() {
	}

	/**
	 * Neither argument is checked against the ITEMCODE constants, so any code string is accepted.
	 */
	public WorldItem(String itemCode, String itemName) {
		this.itemCode = itemCode;
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
