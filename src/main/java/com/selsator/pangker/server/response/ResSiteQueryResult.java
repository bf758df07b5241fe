/*
 * Bean that one directory listing is read into: the directory id, a resource type, the sub
 * directories, the resources and a total count, on top of BaseResult's status. Plain fields with
 * getters and setters, with no checks.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.DirInfo;
import java.util.List;

/**
 * Contents of one directory of a user's resource site: its sub directories and its resources.
 */
public class ResSiteQueryResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private String dirid;
	private int resType;
	private List<DirInfo> dirinfos;
	private List<ResInfo> resinfos;
	/**
	 * Held apart from resinfos and never derived from its size, so it can differ from the number
	 * of entries in that list.
	 */
	private int totalcount;

	public String getDirid() {
		return dirid;
	}

	public void setDirid(String dirid) {
		this.dirid = dirid;
	}

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public List<DirInfo> getDirinfos() {
		return dirinfos;
	}

	public void setDirinfos(List<DirInfo> dirinfos) {
		this.dirinfos = dirinfos;
	}

	public List<ResInfo> getResinfos() {
		return resinfos;
	}

	public void setResinfos(List<ResInfo> resinfos) {
		this.resinfos = resinfos;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
