package com.syrazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Loads one emoji asset, scaled to the cell size, into its ImageView off the UI thread. The view
 * gets the bitmap only while it still belongs to this task.
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {

	private final Context mContext;
	private final WeakReference<ImageView> imageViewReference;
	private final int mWidth;
	private final int mHeight;

	/** The request key: asset subfolder plus file name, as BitmapWorker builds it. */
	String mData;

	public BitmapWorkerTask(Context context, ImageView imageView, int width,
			int height) {
		mContext = context;
		// The weak reference lets the view be freed while loading; get() then gives null and
		// nothing is set.
		imageViewReference = new WeakReference<ImageView>(imageView);
		mWidth = width;
		mHeight = height;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// For example, "emojis" and "circle.png" give the key "emojiscircle.png". It stays null
		// until the task runs.
		mData = params[0] + params[1];
		try {
			return new Emoji("", params[0], params[1]).getImagebitmap(
					mContext, mWidth, mHeight);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed load leaves the view's placeholder as it is.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		final ImageView imageView = imageViewReference.get();
		// A view reused for a newer request holds that request's AsyncDrawable, so an older task's
		// bitmap is dropped here.
		if (bitmap != null && imageView != null
				&& this == getBitmapWorkerTask(imageView)) {
			imageView.setImageBitmap(bitmap);
		}
	}

	public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof BitmapWorker.AsyncDrawable) {
				return ((BitmapWorker.AsyncDrawable) drawable)
						.getBitmapWorkerTask();
			}
		}
		return null;
	}
}
