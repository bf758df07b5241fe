/*
 * Serializable type with no fields; only its serialVersionUID is declared.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * A resource of a relative.
 */
public class RelativesResInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
