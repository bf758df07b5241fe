/*
 * Subclass that adds no fields or methods to MovingRes, only its own serialVersionUID.
 */
package com.selsator.pangker.server.response;

/**
 * A picture found by a search; like the documents, music and applications it carries the fields
 * of MovingRes.
 */
public class PicInfo extends MovingRes {
	private static final long serialVersionUID = 1L;
}
