// Stand-in for ZBar's Symbol: one code found in a frame, by its decoded text.
package net.sourceforge.zbar;

public class Symbol {

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
