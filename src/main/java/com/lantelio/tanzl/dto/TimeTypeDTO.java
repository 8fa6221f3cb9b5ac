/*
 * Serializable DTO that holds one start/end pair as plain strings; nothing here parses or checks
 * their format. compareTo returns 0 for every argument, so any two instances compare as equal.
 */
package com.lantelio.tanzl.dto;

/**
 * One range as read from the server: "HH:mm" times, or "yyyy-MM-dd" days.
 */
public class TimeTypeDTO extends IDto {
	/**
	 * Fixed, so stored serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 2871934026518457213L;
	public String start;
	public String end;

	public TimeTypeDTO() {
	}

	public TimeTypeDTO(String start, String end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

}
