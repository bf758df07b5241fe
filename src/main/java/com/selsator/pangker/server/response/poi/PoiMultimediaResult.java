/*
 * Returns a list of Multimedia entries with a page count, through plain accessors and no logic.
 */
package com.selsator.pangker.server.response.poi;

import com.selsator.pangker.server.response.BaseResult;

import java.util.List;

public class PoiMultimediaResult extends BaseResult {
	private int pagecount;
	/**
	 * Null until set, while pagecount defaults to 0, so an unfilled result reads as no pages.
	 */
	private List<Multimedia> multimediaList;

	public List<Multimedia> getMultimediaList() {
		return multimediaList;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setMultimediaList(List<Multimedia> multimediaList) {
		this.multimediaList = multimediaList;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

}
