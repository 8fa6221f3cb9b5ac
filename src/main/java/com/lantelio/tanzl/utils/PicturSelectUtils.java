/*
 * Starts system activities from a fragment, so results return to that fragment's onActivityResult
 * with request code 1, 2 or 3. Camera and crop write their results to files on external storage
 * rather than returning image data in the Intent.
 */
package com.lantelio.tanzl.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * Picture sources for the fragments' onActivityResult: 1 camera, 2 gallery, 3 crop.
 */
public class PicturSelectUtils {

	/**
	 * Prefix of the last crop output file, <external storage>/name_xiaotan.jpg.
	 */
	public static String name;

	/**
	 * The camera writes to <external storage>/xiaotan.jpg.
	 */
	public static void openCameraImage(Fragment fragment, Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is fixed, so each new photo replaces the previous one.
		File file = new File(Environment.getExternalStorageDirectory(), "xiaotan.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// Started through the fragment, not the activity, so the result reaches the fragment's
		// onActivityResult.
		fragment.startActivityForResult(intent, 1);
	}

	public static void openLocalImage(Fragment fragment) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		fragment.startActivityForResult(intent, 2);
	}

	public static void cropImage(Fragment fragment, Activity activity, Uri uri) {
		// The millisecond time gives each crop a new file. name is static, so only the latest
		// crop's file name can be rebuilt from it.
		name = String.valueOf(System.currentTimeMillis());
		File file = new File(Environment.getExternalStorageDirectory(), name + "_xiaotan.jpg");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// With aspect 1:1, the crop is scaled to 320 by 320 pixels.
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// return-data false makes the crop write to EXTRA_OUTPUT instead of putting a bitmap in
		// the result Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		fragment.startActivityForResult(intent, 3);
	}

	/**
	 * Half the width and height, for map marker icons.
	 */
	public static Bitmap small(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		// Produces a new bitmap at half size, so 64x48 becomes 32x24. The filter flag smooths the
		// scaling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
