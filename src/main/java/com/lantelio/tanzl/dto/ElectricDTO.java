/*
 * Holds a charging state and a battery level as two package-private ints, with plain accessors and
 * a toString that prints both.
 */
package com.lantelio.tanzl.dto;

/**
 * state   0未充电，1充电, 2充满电
 * power   电量百分比，100为满电
 */
public class ElectricDTO extends IDto{
	private static final long serialVersionUID = 879066760663984160L;
	int	state;
	int	power;
	
	public ElectricDTO() {
		super();
	}

	/**
	 * Takes state first and power second; both are ints, so swapped arguments compile unnoticed.
	 */
	public ElectricDTO(int state, int power) {
		super();
		this.state = state;
		this.power = power;
	}

	@Override
	public int compareTo(IDto another) {
		return 0;
	}

	public int getPower() {
		return power;
	}

	public int getState() {
		return state;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public String toString() {
		return "ElectricDTO [state=" + state + ", power=" + power + "]";
	}
}
