/*
 * Encodes text into a QR code with ZXing and copies the module matrix into an Android bitmap, one
 * pixel at a time.
 */
package com.lantelio.tanzl.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRcodeUtils {

	/**
	 * Square black-on-white QR code about size pixels wide; a size smaller than the code itself
	 * gives the code's own minimum size.
	 */
	public static Bitmap createQRCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// Makes the encoder use UTF-8 for the content, so text outside ASCII, such as Chinese, is
		// encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// The writer adds the quiet zone and scales the modules itself. The matrix size is read
		// back afterwards rather than assumed to equal size.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major index: at width 200, pixel (3,2) is entry 403. Set modules are opaque
				// black and all others opaque white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
