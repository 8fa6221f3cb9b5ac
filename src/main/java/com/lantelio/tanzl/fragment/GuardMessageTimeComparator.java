/*
 * Sorts guard messages by their time value in descending text order.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.GuardMessageDTO;

import java.util.Comparator;

class GuardMessageTimeComparator implements Comparator<GuardMessageDTO> {
    final GuardFragment fragment;

    GuardMessageTimeComparator( final GuardFragment guardFragment ) {
        fragment = guardFragment;
    }

    /**
     * Times are compared as text, with object2 first to reverse the order. For equal-length digits
     * such as 200 and 150, 200 sorts first; a null time is compared as the text null.
     */
    public int compareTime( GuardMessageDTO object1, GuardMessageDTO object2 ) {
        String time1 = object1.getTime() + "";
        String time2 = object2.getTime() + "";
        return time2.compareTo( time1 );
    }

    @Override
    public int compare( GuardMessageDTO object1, GuardMessageDTO object2 ) {
        return this.compareTime( object1, object2 );
    }
}
