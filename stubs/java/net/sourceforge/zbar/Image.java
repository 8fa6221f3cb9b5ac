// Stand-in for ZBar's Image: a camera frame to scan. Its data begins with the Y800 (8-bit
// luminance) plane, as an NV21 preview buffer does. setCrop(x, y, w, h) limits the scan to that
// rectangle, clipped to the frame; a new Image is not cropped.
package net.sourceforge.zbar;

public class Image {

	final int width;
	final int height;
	int cropX;
	int cropY;
	int cropW;
	int cropH;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		cropW = width;
		cropH = height;
	}

	public void setCrop(int x, int y, int w, int h) {
		cropX = Math.max(0, Math.min(x, width));
		cropY = Math.max(0, Math.min(y, height));
		cropW = Math.max(0, Math.min(w, width - cropX));
		cropH = Math.max(0, Math.min(h, height - cropY));
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void destroy() {
		data = null;
	}
}
