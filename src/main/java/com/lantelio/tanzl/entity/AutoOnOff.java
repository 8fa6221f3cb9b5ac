/*
 * Mutable holder for two strings, on and off, and an int open; all three fields are public, so the
 * getters and setters are optional access paths.
 */
package com.lantelio.tanzl.entity;

public class AutoOnOff {

	public String on;
	public String off;
	public int open;

	public AutoOnOff() {
	}

	public AutoOnOff(String on, String off, int open) {
		this.on = on;
		this.off = off;
		this.open = open;
	}

	public String getOff() {
		return off;
	}

	public String getOn() {
		return on;
	}

	public int getOpen() {
		return open;
	}

	public void setOff(String off) {
		this.off = off;
	}

	public void setOn(String on) {
		this.on = on;
	}

	public void setOpen(int open) {
		this.open = open;
	}

}
