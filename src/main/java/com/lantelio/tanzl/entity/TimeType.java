/*
 * Plain holder for one start/end pair used in JSON. The no-argument constructor lets Gson create
 * an instance and then fill its fields.
 */
package com.lantelio.tanzl.entity;

/**
 * One range: "HH:mm" times, or "yyyy-MM-dd" days for day_date. The fields are public so that
 * Gson built with excludeFieldsWithModifiers(PRIVATE) or (PROTECTED) still writes them.
 */
public class TimeType {

	public String start;
	public String end;

	public TimeType() {
	}

	public TimeType(String start, String end) {
		this.start = start;
		this.end = end;
	}

}
