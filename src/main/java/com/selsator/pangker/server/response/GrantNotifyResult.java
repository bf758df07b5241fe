/*
 * Carries four grant objects together with the error code and message inherited from the base
 * result. It is either built empty and filled through setters, or built in one step by the
 * six-argument constructor.
 */
package com.selsator.pangker.server.response;

public class GrantNotifyResult extends BaseResult {
	/**
	 * Fixed at 1, so serialized forms stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private PangkerCallgrant callgrant;
	private PangkerDriftgrant driftgrant;
	private PangkerLocationgrant locationgrant;
	private PangkerFootprintgrant footprintgrant;

	/**
	 * Leaves all four grants null and the error fields at whatever the base class sets.
	 */
	public GrantNotifyResult() {

	}

	public GrantNotifyResult(int errorCode, String errorMessage,
			PangkerCallgrant callgrant, PangkerDriftgrant driftgrant,
			PangkerLocationgrant locationgrant,
			PangkerFootprintgrant footprintgrant) {
		// The base constructor runs first, so the code and message assigned next replace any
		// defaults it set.
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.callgrant = callgrant;
		this.driftgrant = driftgrant;
		this.locationgrant = locationgrant;
		this.footprintgrant = footprintgrant;
	}

	public PangkerCallgrant getCallgrant() {
		return callgrant;
	}

	public PangkerDriftgrant getDriftgrant() {
		return driftgrant;
	}

	public PangkerFootprintgrant getFootprintgrant() {
		return footprintgrant;
	}

	public PangkerLocationgrant getLocationgrant() {
		return locationgrant;
	}

	public void setCallgrant(PangkerCallgrant callgrant) {
		this.callgrant = callgrant;
	}

	public void setDriftgrant(PangkerDriftgrant driftgrant) {
		this.driftgrant = driftgrant;
	}

	public void setFootprintgrant(PangkerFootprintgrant footprintgrant) {
		this.footprintgrant = footprintgrant;
	}

	public void setLocationgrant(PangkerLocationgrant locationgrant) {
		this.locationgrant = locationgrant;
	}

}
