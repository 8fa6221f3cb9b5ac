/*
 * Loads images from a local file or a URL into bitmaps and puts them on views. lessenUriImage
 * decodes a file twice: first only its size, then with a sample size taken from its height.
 * loadImageBitmapone fetches a URL and decodes the stream. setPictrue runs that fetch on a new
 * thread and posts the result back to the view as its background. showImageView and
 * showImageViewHead pass the URL to xUtils BitmapUtils, which shows error_image while loading and
 * on failure, and their callbacks put the bitmap on the ImageView or on the view's background.
 */
package com.lantelio.tanzl.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lantelio.tanzl.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadImageView {


	static Drawable drawable = null;

	/**
	 * 根据路径缩放图片
	 *
	 * @param uri
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Bitmap lessenUriImage(String uri) {
		// Target height in pixels; the sample size is the source height divided by this and
		// truncated.
		int size = 320;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With this flag set, the first decode reads no pixels and only fills outWidth and
		// outHeight in opts.
		opts.inJustDecodeBounds = true;
		Bitmap bmPic = BitmapFactory.decodeFile(uri, opts);
		opts.inJustDecodeBounds = false;
		// For example, a 1000-pixel-high image gives 1000 / 320 = 3.125, truncated to 3, so
		// sampling yields roughly 333 pixels of height.
		int scaleX = (int) (opts.outHeight / (float) size);
		// A height under 320, or a first pass that read no size, gives zero or less here; sample
		// size 1 keeps the full resolution.
		if (scaleX > 0) {
			opts.inSampleSize = scaleX;
		} else {
			opts.inSampleSize = 1;
		}
		;
		// The second pass decodes the pixels with the chosen sample size.
		bmPic = BitmapFactory.decodeFile(uri, opts);
		// A missing or undecodable file gives no bitmap.
		if (bmPic == null) {
			return null;
		}
		int dstWidth = bmPic.getWidth();
		int dstHeight = bmPic.getHeight();
		// The decoded size is only logged to standard output; no further scaling is done.
		System.out.println(dstWidth + " " + dstHeight);
		return bmPic;
	}

	/**
	 * 在网上加载图片
	 *
	 * @param path
	 * @return
	 */
	public static Bitmap loadImageBitmapone(String path) {
		Bitmap bitmap = null;
		URL url;
		try {
			url = new URL(path);
			// Any IOException, from a malformed URL through to a broken read, makes the method
			// return null.
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();
			// decodeStream can also return null when the data is not an image.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Downloads on a thread of its own and sets the background on the view's thread once the
	 * image is fetched or the download fails.
	 */
	public static void setPictrue(final View view, final String url) {
		new Thread() {
			@Override
			public void run() {
				// The result, null included, is wrapped in a BitmapDrawable and set as the
				// background.
				final Bitmap bitmap = loadImageBitmapone(url);
				view.post(new Runnable() {
					@Override
					public void run() {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}
		}.start();
	}

	public static void showImageView(final Context context, View view, String url) {
		// A new BitmapUtils is built on each call.
		BitmapUtils bu = new BitmapUtils(context);
		//显示的设置
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.error_image)); //加载过程中的图片
		config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.error_image));//加载失败显示的图片
		//加载网络图片
		bu.display(view, url, config, new BitmapLoadCallBack<View>() {
			@Override
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onLoadCompleted(View view, String url,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				int sdk = Build.VERSION.SDK_INT;
				// image is non-null only for ImageView targets, and it controls the null checks
				// below.
				ImageView image = view instanceof ImageView ? (ImageView) view : null;
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(new BitmapDrawable(bitmap));
				} else {
					// For views other than ImageView, API levels up to DONUT use
					// setBackgroundDrawable and later levels use setBackground.
					if (sdk <= Build.VERSION_CODES.DONUT) {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						view.setBackground(new BitmapDrawable(bitmap));
					}
				}
				// For an ImageView, a null bitmap is replaced with error_image; a non-null bitmap
				// is set again as a fresh drawable.
				if (image != null && bitmap == null) {
					image.setImageDrawable(context.getResources().getDrawable(R.drawable.error_image));
				}
				if (image != null && bitmap != null) {
					image.setImageDrawable
							(new BitmapDrawable(bitmap));
				}
				// The view is made visible after every completed load, whatever its type.
				view.setVisibility(View.VISIBLE);
			}

			@Override
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onLoadFailed(View v, String url, Drawable d) {
				int sdk = Build.VERSION.SDK_INT;
				// d is the failure drawable that BitmapUtils passes in; it is applied with the
				// same split by type and API level.
				if (v instanceof ImageView) {
					((ImageView) v).setImageDrawable(d);
				} else {
					if (sdk <= Build.VERSION_CODES.DONUT) {
						v.setBackgroundDrawable(d);
					} else {
						v.setBackground(d);
					}
				}
			}

			;

			@Override
			public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
				// This only hands the progress values to the base class.
				super.onLoading(container, uri, config, total, current);
			}
		});
	}

	public static void showImageViewHead(final Context context, final ImageView imageView, String url) {
		BitmapUtils bu = new BitmapUtils(context);
		//显示的设置
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.error_image)); //加载过程中的图片
		config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.error_image));//加载失败显示的图片
		//加载网络图片
		bu.display(imageView, url, config, new BitmapLoadCallBack<View>() {
			@Override
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onLoadCompleted(View view, String url,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				int sdk = Build.VERSION.SDK_INT;
				// The view is cast to ImageView before the type check, and unlike showImageView, a
				// null bitmap gets no error_image replacement here.
				ImageView image = ((ImageView) view);
				if (view instanceof ImageView) {
					((ImageView) view).setImageDrawable(new BitmapDrawable(bitmap));
				} else {
					if (sdk <= Build.VERSION_CODES.DONUT) {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else {
						view.setBackground(new BitmapDrawable(bitmap));
					}
				}

				image.setVisibility(View.VISIBLE);
			}

			@Override
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			public void onLoadFailed(View v, String url, Drawable d) {
				int sdk = Build.VERSION.SDK_INT;
				if (v instanceof ImageView) {
					((ImageView) v).setImageDrawable(d);
				} else {
					if (sdk <= Build.VERSION_CODES.DONUT) {
						v.setBackgroundDrawable(d);
					} else {
						v.setBackground(d);
					}
				}
			}

			;

			@Override
			public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
				super.onLoading(container, uri, config, total, current);
			}
		});
	}


}
