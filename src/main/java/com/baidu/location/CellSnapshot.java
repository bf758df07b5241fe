/*
 * Records one cell tower's identifiers, signal strength and creation time, and turns them into
 * lookup keys and query-style fragments. Each snapshot reads state shared through its owning
 * CellStateManager: the telephony manager, the current cell, the cell history list and two change
 * counters. toString walks the history and writes each entry relative to this snapshot. It may
 * also call the owner's overflow handler before reporting the counters.
 */
package com.baidu.location;

import android.telephony.NeighboringCellInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

//基站信息存储
public final class CellSnapshot {
    final CellStateManager owner;
    public int lac;
    public int cid;
    public int mcc;
    public int mnc;
    public long timestamp;
    public int signalStrength;
    public char networkType;

    //生成一个基站快照
    public CellSnapshot(CellStateManager cellState) {
        owner = cellState;
        // -1 marks an unknown id, so a new snapshot fails isValid until lac and cid are filled in.
        lac = -1;
        cid = -1;
        mcc = -1;
        mnc = -1;
        timestamp = 0L;
        signalStrength = -1;
        networkType = '\0';
        // This replaces the zero set above, so the timestamp is the creation time in milliseconds
        // that isFresh and toString measure from.
        timestamp = System.currentTimeMillis();
    }

    //如果当前基站未超过有效时长,就认为基站没有更新
    public final boolean isFresh() {
        return System.currentTimeMillis() - timestamp < CellStateManager.cellValidTime;
    }

    //判断两个基站是否一样
    public final boolean sameCell(CellSnapshot other) {
        // mcc is not compared, so two snapshots that differ only in mcc count as the same cell.
        return lac == other.lac && cid == other.cid && mnc == other.mnc;
    }

    public final boolean isValid() {
        // lac may be zero but cid must be positive.
        if (lac < 0 || cid <= 0)
            return false;
        return true;
    }

    //生成一个基站信息的KEY值，用来索引
    public final String toKey() {
        // Each id gets a fixed offset and a letter separator. cid 100, lac 20, mnc 0 and mcc 460
        // give "123H65K54Q663".
        StringBuffer stringBuffer = new StringBuffer(128);
        stringBuffer.append(cid + 23).append("H");
        stringBuffer.append(lac + 45).append("K");
        stringBuffer.append(mnc + 54).append("Q");
        stringBuffer.append(mcc + 203);
        return stringBuffer.toString();
    }

    public final String getNeighborCells() {
        try {
            List<NeighboringCellInfo> cellInfos = owner.telephonyManager.getNeighboringCellInfo();
            // Returns null when the list is null or empty, and also when any call in the block
            // throws.
            if (cellInfos == null || cellInfos.isEmpty()) return null;
            String result = "&nc=";
            Iterator<NeighboringCellInfo> iterator = cellInfos.iterator();
            // count caps the output at eight neighbours, because the ninth entry reaches the
            // break. Only the first entry lacks a leading ';'. A neighbour's lac is left blank
            // when it matches this cell's. With own lac 10 and neighbours (10,5,-70) and
            // (11,6,-80), the result is "&nc=|5|-70;11|6|-80".
            int count = 0;
            while (iterator.hasNext()) {
                NeighboringCellInfo info = iterator.next();
                if (count == 0) {
                    if (info.getLac() != lac) {
                        result = result + info.getLac() + "|" + info.getCid() + "|" + info.getRssi();
                    } else {
                        result = result + "|" + info.getCid() + "|" + info.getRssi();
                    }
                } else if (count < 8) {
                    if (info.getLac() != lac) {
                        result = result + ";" + info.getLac() + "|" + info.getCid() + "|" + info.getRssi();
                    } else {
                        result = result + ";|" + info.getCid() + "|" + info.getRssi();
                    }
                } else {
                    break;
                }
                ++count;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer(128);
        stringBuffer.append("&nw=");
        // The network type comes from the owner's current cell, not from this snapshot.
        stringBuffer.append(owner.currentCell.networkType);
        // A fixed locale keeps the %d output independent of the device's default locale.
        stringBuffer.append(String.format(Locale.CHINA, "&cl=%d|%d|%d|%d&cl_s=%d",
                mcc, mnc, lac, cid, signalStrength));
        stringBuffer.append("&cl_t=");
        stringBuffer.append(timestamp);
        if (owner.cellHistory != null && owner.cellHistory.size() > 0) {
            int cellCount = owner.cellHistory.size();
            stringBuffer.append("&clt=");
            // In each history entry, a field equal to this snapshot's own value is left empty
            // between the '|' separators, so repeats of the current cell shrink to bare
            // separators.
            for (int i = 0; i < cellCount; i++) {
                StringBuffer cellBuffer = stringBuffer;
                CellSnapshot snapshot = (CellSnapshot) owner.cellHistory.get(i);
                if (snapshot.mcc != mcc)
                    cellBuffer.append(snapshot.mcc);
                cellBuffer.append("|");
                if (snapshot.mnc != mnc)
                    cellBuffer.append(snapshot.mnc);
                cellBuffer.append("|");
                if (snapshot.lac != lac)
                    cellBuffer.append(snapshot.lac);
                cellBuffer.append("|");
                if (snapshot.cid != cid)
                    cellBuffer.append(snapshot.cid);
                cellBuffer.append("|");
                // Every entry but the last carries its absolute timestamp in seconds. The last
                // carries its age in seconds instead.
                if (i != cellCount - 1) {
                    cellBuffer.append(snapshot.timestamp / 1000L);
                } else {
                    cellBuffer.append((System.currentTimeMillis() - snapshot.timestamp) / 1000L);
                }
                cellBuffer.append(";");
            }

        }

        // handleCountOverflow runs before the counters are read, so the &cs value below uses
        // whatever counters it leaves.
        if (owner.changeCount > 100) {
            owner.handleCountOverflow();
        }

        // changeRound is shifted above the low byte. changeCount 5 and changeRound 2 give 5 + 512
        // = 517.
        stringBuffer.append("&cs=" + (owner.changeCount + (owner.changeRound << 8)));

        return stringBuffer.toString();
    }

}
