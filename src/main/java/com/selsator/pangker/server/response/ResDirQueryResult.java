/*
 * BaseResult carrying the list of DirInfo directories; it is null until setDirinfos runs, so check
 * it before iterating.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.DirInfo;
import java.util.List;

/**
 * Directories of a user (DirQueryByType, ResDirQueryByDir).
 */
public class ResDirQueryResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private List<DirInfo> dirinfos;

	public List<DirInfo> getDirinfos() {
		return dirinfos;
	}

	public void setDirinfos(List<DirInfo> dirinfos) {
		this.dirinfos = dirinfos;
	}
}
