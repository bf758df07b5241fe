/*
 * Serializable wrapper that lets a whole list of ResShowEntity be stored and read back as one
 * object.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The list of resources that the resource screens page through, as the application keeps it in
 * its preferences.
 */
public class ResShowObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ResShowEntity> entities;

	public List<ResShowEntity> getEntities() {
		return entities;
	}

	/**
	 * Keeps the given list reference as is; null is accepted.
	 */
	public void setEntities(List<ResShowEntity> entities) {
		this.entities = entities;
	}
}
