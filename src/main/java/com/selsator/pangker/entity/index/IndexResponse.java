/*
 * Wraps one index result in three fields: a success flag, the data payload with its user list, and
 * an error object, each set and read through plain accessors.
 */
package com.selsator.pangker.entity.index;

import java.io.Serializable;

public class IndexResponse implements Serializable{
	 private boolean success;
	 private data data;
	 private error error;
	 
	 
	public data getData() {
		return data;
	}
	public error getError() {
		return error;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setData(data data) {
		this.data = data;
	}
	public void setError(error error) {
		this.error = error;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	 
	 
}
