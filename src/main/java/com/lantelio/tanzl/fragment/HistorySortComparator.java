/*
 * Orders MainFragment's HistorylocationDTO track points by time. It compares the string form of
 * each time character by character rather than numerically. Both arguments must be
 * HistorylocationDTO or the cast throws.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.HistorylocationDTO;

import java.util.Comparator;

/**
 * 历史轨迹排序
 */
class HistorySortComparator implements Comparator {
    final MainFragment mainFragment;

    HistorySortComparator(MainFragment mainfragment) {
        mainFragment = mainfragment;
    }

    public int compareByTime(HistorylocationDTO p1, HistorylocationDTO p2) {
        return String.valueOf(p1.getTime()).compareTo(String.valueOf(p2.getTime()));
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((HistorylocationDTO) o1, (HistorylocationDTO) o2);
    }

}
