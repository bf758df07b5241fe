/*
 * Stand-in for the Baidu location SDK's cell state manager (the SDK is not served): keeps the
 * device's current cell (from its TelephonyManager), the cells seen before it and a change count.
 */
package com.baidu.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;
import java.util.List;

final class CellStateManager {

	/** How long a cell reading counts as fresh, in ms. */
	static long cellValidTime = 3000L;

	TelephonyManager telephonyManager;
	CellSnapshot currentCell;
	List<CellSnapshot> cellHistory = new ArrayList<CellSnapshot>();
	int changeCount;
	int changeRound;

	CellStateManager(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		currentCell = new CellSnapshot(this);
	}

	/** Starts a new round once the count has run past 100. */
	void handleCountOverflow() {
		changeCount = 0;
		changeRound++;
	}

	/** Takes a new reading of the device's cell; a changed cell moves the old one into the history. */
	void updateCellLocation(CellLocation cellLocation) {
		if (!(cellLocation instanceof GsmCellLocation))
			return;
		GsmCellLocation gsm = (GsmCellLocation) cellLocation;
		CellSnapshot snapshot = new CellSnapshot(this);
		snapshot.lac = gsm.getLac();
		snapshot.cid = gsm.getCid();
		snapshot.networkType = 'g';
		String operator = telephonyManager.getNetworkOperator();
		if (operator != null && operator.length() >= 5) {
			try {
				snapshot.mcc = Integer.parseInt(operator.substring(0, 3));
				snapshot.mnc = Integer.parseInt(operator.substring(3));
			} catch (NumberFormatException e) {
			}
		}
		if (!snapshot.isValid())
			return;
		if (currentCell != null && currentCell.isValid() && !currentCell.sameCell(snapshot)) {
			cellHistory.add(currentCell);
			if (cellHistory.size() > 3)
				cellHistory.remove(0);
			changeCount++;
		}
		snapshot.signalStrength = currentCell == null ? -1 : currentCell.signalStrength;
		currentCell = snapshot;
	}
}
