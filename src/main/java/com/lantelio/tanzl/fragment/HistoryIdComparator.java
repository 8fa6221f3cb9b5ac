/*
 * Orders HistorylocationDTO records by id, casting each raw Object to that type, so only such
 * records may be sorted with it.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.HistorylocationDTO;

import java.util.Comparator;

class HistoryIdComparator implements Comparator {
    final MainFragment fragment;

    HistoryIdComparator(MainFragment instance) {
        this.fragment = instance;
    }

    /**
     * Ids are compared as strings, so the order is lexical: 10 sorts before 9.
     */
    public int compareIds(HistorylocationDTO dto1, HistorylocationDTO dto2) {
        String id1 = dto1.getId() + "";
        String id2 = dto2.getId() + "";
        return id1.compareTo(id2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareIds((HistorylocationDTO) o1, (HistorylocationDTO) o2);
    }
}
