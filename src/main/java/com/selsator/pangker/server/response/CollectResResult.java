/*
 * One page of collected resources on top of BaseResult.
 */
package com.selsator.pangker.server.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏资源查询结果：一页收藏，totalCount 为全部条数。
 */
public class CollectResResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed total, null until setTotalCount runs.
	 */
	private Long totalCount;
	/**
	 * Starts as an empty list, so iterating is safe without a reply, though setCollectList can
	 * still store null.
	 */
	private List<CollectResInfo> collectList = new ArrayList<CollectResInfo>();

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public List<CollectResInfo> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<CollectResInfo> collectList) {
		this.collectList = collectList;
	}
}
