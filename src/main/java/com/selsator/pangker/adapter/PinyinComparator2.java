/*
 * Orders UserItem objects by pinyin header string, treating a null header as the empty string so
 * it sorts before any non-empty header; SelectableUserAdapter sorts its users with it.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.UserItem;

import java.util.Comparator;

final class PinyinComparator2 implements Comparator {
    final SelectableUserAdapter adapter;

    PinyinComparator2(SelectableUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object o, Object o2) {
        UserItem s1 = (UserItem) o;
        UserItem s2 = (UserItem) o2;

        return (s1.getPinyinHeader() == null ? "" : s1.getPinyinHeader())
                .compareTo(s2.getPinyinHeader() == null ? "" : s2.getPinyinHeader());
    }
}
