/*
 * Describes one emoji asset by its title, subfolder and file name, and turns it into a bitmap of
 * an exact pixel size. getImagebitmap decodes the asset at the display's own density and then
 * stretches the result to the requested width and height. calculateInSampleSize picks a
 * power-of-two downsampling factor from the bounds held in the options it is given.
 */
package com.syrazo;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class Emoji {
	private String title;
	private String fileName;
	private String assetSubFolder;

	public Emoji(String title, String assetSubFolder, String fileName) {
		this.title = title;
		this.fileName = fileName;
		this.assetSubFolder = assetSubFolder;
	}

	public String getTitle() {
		return title;
	}

	public String getFileName() {
		return fileName;
	}

	public String getAssetSubFolder() {
		return assetSubFolder;
	}

	public Bitmap getImagebitmap(Context context, int reqWidth, int reqHeight)
			throws IOException {
		AssetManager assetManager = context.getAssets();
		// Opening and closing at once makes a missing asset throw IOException before any options
		// are built or decoding starts.
		assetManager.open(assetSubFolder + "/" + fileName).close();
		InputStream inputStream;

		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// inDensity and inTargetDensity are equal, so the decoder applies no density scaling; the
		// only resizing is the createScaledBitmap call below.
		options.inDensity = dm.densityDpi;
		options.inScreenDensity = dm.densityDpi;
		options.inTargetDensity = dm.densityDpi;

		options.inSampleSize = Emoji.calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		inputStream = assetManager.open(assetSubFolder + "/" + fileName);
		Log.d(Config.DEBUG_TAG, "scaling image to " + reqWidth + " X "
				+ reqHeight);
		// createScaledBitmap forces exactly reqWidth by reqHeight, even if that changes the aspect
		// ratio, with filtering off.
		Bitmap image = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(
				inputStream, null, options), reqWidth, reqHeight, false);
		inputStream.close();
		return image;
	}

	/**
	 * reqWidth and reqHeight must be nonzero, because both are used as divisors. Example: outWidth
	 * 1024, outHeight 512, request 256 by 256: 4 > 2 picks width, halfHeight is 512, 512/1 > 256
	 * gives 2, and 512/2 is not above 256, so the result is 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		int comparingMaxDimension = height, maxDim = height;
		// The side with the larger integer ratio to its request decides the factor; ties go to
		// height.
		if ((width / reqWidth) > (height / reqHeight)) {
			comparingMaxDimension = width;
			maxDim = reqWidth;
		} else {
			comparingMaxDimension = height;
			maxDim = reqHeight;
		}
		if (comparingMaxDimension > maxDim) {

			final int halfHeight = comparingMaxDimension / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps the compared dimension larger than the requested one.
			while ((halfHeight / inSampleSize) > maxDim) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

}
