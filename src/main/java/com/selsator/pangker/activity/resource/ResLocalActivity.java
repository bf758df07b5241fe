/*
 * Adds nothing to ResLocalManagerActivity except the nested ResLocalModel enum, so all screen
 * behaviour comes from the parent class.
 */
package com.selsator.pangker.activity.resource;

/**
 * The phone's local resources screen; it also names the modes the local resource screens open in
 * (passed as the "ResMiddleManager_Flag" extra).
 */
public class ResLocalActivity extends ResLocalManagerActivity {

	public enum ResLocalModel {
		/** plain browsing of one's own files */
		seeStatu,
		/** choosing files to delete */
		Edit,
		/** picking a file for another screen, which gets it back as the result */
		change,
		/** picking a file to upload */
		upLoad
	}
}
