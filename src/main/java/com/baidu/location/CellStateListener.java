/*
 * Forwards telephony callbacks into the shared CellStateManager, updating the location and signal
 * strength of its current cell.
 */
package com.baidu.location;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

//当基站信息更新了
final class CellStateListener extends PhoneStateListener {
    final CellStateManager owner;

    public CellStateListener(CellStateManager cellState) {
        owner = cellState;
    }

    @Override
    public final void onCellLocationChanged(CellLocation cellLocation) {
        if (cellLocation != null) {
            try {
                // The callback's argument is only checked for null. The location is re-read from
                // the telephony manager, and any exception from the update is dropped.
                owner.updateCellLocation(owner.telephonyManager.getCellLocation());
            } catch (Exception e) {
            }
        }
    }

    //新的信号强弱信息到达
    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (owner.currentCell != null) {
            // GSM cells store the GSM signal strength and CDMA cells the CDMA dBm. Cells of other
            // types, or no current cell, leave the value unchanged.
            if (owner.currentCell.networkType == 'g') {
                owner.currentCell.signalStrength = signalStrength.getGsmSignalStrength();
            } else if (owner.currentCell.networkType == 'c') {
                owner.currentCell.signalStrength = signalStrength.getCdmaDbm();
            }
        }

    }
}
