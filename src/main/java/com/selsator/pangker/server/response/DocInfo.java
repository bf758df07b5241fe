/*
 * Document resource with a name and an Integer type code, on top of the fields inherited from
 * MovingRes; FILE_NAME and FILE_PATH are string key constants that no member of this class reads.
 */
package com.selsator.pangker.server.response;

/**
 * 文档实体
 * 
 * 
 */
public class DocInfo extends MovingRes {

	/**
	 * Key值
	 */
	public static final String FILE_NAME = "file_name";
	public static final String FILE_PATH = "file_path";

	private static final long serialVersionUID = 1L;

	private String docname;
	private Integer doctype;

	public String getDocname() {
		return docname;
	}

	public Integer getDoctype() {
		return doctype;
	}

	public void setDocname(String docname) {
		this.docname = docname;
	}

	public void setDoctype(Integer doctype) {
		this.doctype = doctype;
	}

}
