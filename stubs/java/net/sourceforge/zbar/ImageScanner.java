// Stand-in for ZBar's ImageScanner, over zxing core: scanImage hands the frame's luminance plane,
// within the image's crop, to zxing's QR code reader (PlanarYUVLuminanceSource, HybridBinarizer,
// QRCodeReader) and keeps the decoded text as the results. Only QR codes are read. The density
// settings (setConfig) steer ZBar's own sampling and have no counterpart in zxing, so they are
// accepted and change nothing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {

	private final QRCodeReader reader = new QRCodeReader();
	private List<Symbol> results = new ArrayList<Symbol>();

	public int setConfig(int symbology, int config, int value) {
		return 0;
	}

	public int scanImage(Image image) {
		results = new ArrayList<Symbol>();
		if (image.cropW > 0 && image.cropH > 0) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
					image.cropX, image.cropY, image.cropW, image.cropH, false);
			try {
				Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
				results.add(new Symbol(result.getText()));
			} catch (ReaderException e) {
				// no QR code in the frame
			} finally {
				reader.reset();
			}
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return new SymbolSet(results);
	}
}
