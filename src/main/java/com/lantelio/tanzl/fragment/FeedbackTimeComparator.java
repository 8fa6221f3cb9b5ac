/*
 * Sorts feedback in descending order of the string form of each time value.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.FeedbackDTO;

import java.util.Comparator;

class FeedbackTimeComparator implements Comparator {
    final SetAdviceFeedbackFragment fragment;

    FeedbackTimeComparator(SetAdviceFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    public int compareByTime(FeedbackDTO f1, FeedbackDTO f2) {
        String s1 = String.valueOf(f1.getTime());
        String s2 = String.valueOf(f2.getTime());
        // The arguments are swapped to give descending order. For times 200 and 150,
        // "150".compareTo("200") is negative, so the 200 entry comes first.
        return s2.compareTo(s1);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTime((FeedbackDTO) o1, (FeedbackDTO) o2);
    }
}
