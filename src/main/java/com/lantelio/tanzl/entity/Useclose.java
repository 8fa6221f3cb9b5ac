/*
 * Mutable record of a TimeType list close, a Number list day and an int open; both lists are
 * stored and returned by reference and start null under the no-argument constructor.
 */
package com.lantelio.tanzl.entity;

import java.util.List;

public class Useclose {

	public List<TimeType> close;
	public List<Number> day;
	public int open;

	public Useclose() {

	}

	public Useclose(List<TimeType> close, List<Number> day, int open) {

		this.close = close;
		this.day = day;
		this.open = open;

	}

	public List<TimeType> getClose() {
		return close;
	}

	public List<Number> getDay() {
		return day;
	}

	public int getOpen() {
		return open;
	}

	public void setClose(List<TimeType> close) {
		this.close = close;
	}

	public void setDay(List<Number> day) {
		this.day = day;
	}

	public void setOpen(int open) {
		this.open = open;
	}

}
