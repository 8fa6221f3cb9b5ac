// Stand-in for ZBar's Config: the scanner settings the app sets (sampling density per axis).
package net.sourceforge.zbar;

public class Config {

	public static final int X_DENSITY = 0x100;
	public static final int Y_DENSITY = 0x101;

	private Config() {
	}
}
