/*
 * Orders MsgInfo objects newest first by parsing each time string and comparing the second
 * argument's date to the first's. Arguments that are not MsgInfo fail the cast.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.MsgInfo;
import com.selsator.pangker.util.CommonUtil;

import java.util.Comparator;

final class MsgTimeComparator implements Comparator {

    final NoticeAdapter owner;

    MsgTimeComparator(NoticeAdapter adapter) {
        this.owner = adapter;
    }

    public final int compare(Object object1, Object object2) {
        
        MsgInfo messageInfo = (MsgInfo) object1;
        return CommonUtil.parseDateTime(((MsgInfo) object2).getTime()).compareTo(CommonUtil.parseDateTime(messageInfo.getTime()));
    }
}
