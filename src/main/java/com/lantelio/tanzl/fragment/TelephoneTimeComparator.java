/*
 * Orders TelephoneDTO items by their time, compared as text.
 */
package com.lantelio.tanzl.fragment;

import com.lantelio.tanzl.dto.TelephoneDTO;

import java.util.Comparator;

class TelephoneTimeComparator implements Comparator {
final TelephoneQueryFragment telephoneQueryFragment;

	TelephoneTimeComparator(TelephoneQueryFragment telephoneQueryFragment) {
		this.telephoneQueryFragment = telephoneQueryFragment;
	}

	public int compareByTime(TelephoneDTO d1, TelephoneDTO d2) {
		// Both times go through String.valueOf and compare as text. "123" vs "130" gives '2' <
		// '3', so it is negative; but "9" vs "10" puts "10" first, since '1' < '9'. So the order
		// is numeric only when the times have equal digit counts.
		return String.valueOf(d1.getTime()).compareTo(String.valueOf(d2.getTime()));
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// This is a raw Comparator; any element that is not a TelephoneDTO throws
		// ClassCastException here.
		return this.compareByTime((TelephoneDTO) arg0, (TelephoneDTO) arg1);
	}
}
