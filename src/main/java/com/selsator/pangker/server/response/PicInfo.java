package com.selsator.pangker.server.response;

import java.io.Serializable;

public class PicInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
