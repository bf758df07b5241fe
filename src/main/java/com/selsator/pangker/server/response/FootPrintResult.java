/*
 * Result wrapper for a page of footprint entries, adding a resource id, the overall total and the
 * page size to the base result.
 */
package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

public class FootPrintResult extends BaseResult {
	private Long resId;// 资源ID
	private Long totalCount;// 查询到的总数据条数
	/**
	 * Set on its own; nothing here keeps it equal to footPrints.size().
	 */
	private Integer count;// 与offset & length对应，即当前得到的数据集有多少条。

	/**
	 * Starts empty, so the getter returns a list rather than null until a setter passes null; the
	 * getter hands out this same list, so adding to it changes the result.
	 */
	private List<FootPrintInfo> footPrints = new ArrayList<FootPrintInfo>();

	public Integer getCount() {
		return count;
	}

	public List<FootPrintInfo> getFootPrints() {
		return footPrints;
	}

	public Long getResId() {
		return resId;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setFootPrints(List<FootPrintInfo> footPrints) {
		this.footPrints = footPrints;
	}

	public void setResId(Long resId) {
		this.resId = resId;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

}
