/*
 * Loads an asset image into an ImageView in the background, with at most one pending load per
 * view. loadBitmap asks cancelPotentialWork whether the view already has a task for the same key.
 * If not, it sets a placeholder AsyncDrawable that points back to a new task before starting that
 * task, so a later call for the same view can find the task and cancel it.
 */
package com.syrazo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapWorker {

	public static void loadBitmap(Context context, String assetSubfolder,
			String fileName, ImageView imageView, int width, int height) {
		// The key is the folder and file name joined with no separator; if it equals the running
		// task's mData, no new task starts.
		if (cancelPotentialWork(assetSubfolder + fileName, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(context,
					imageView, width, height);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					context.getResources(), null, task);
			imageView.setImageDrawable(asyncDrawable);
			task.execute(assetSubfolder, fileName);
		}
	}

	public static boolean cancelPotentialWork(String newData,
			ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = BitmapWorkerTask
				.getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final String data = bitmapWorkerTask.mData;
			// Compared exactly, as asset names are case-sensitive.
			if (!newData.equals(data)) {
				// A different key means the view now shows another image, so the old task is
				// cancelled with interruption allowed and a new load goes ahead.
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			// A weak reference, so the placeholder does not stop a finished or cancelled task from
			// being garbage collected.
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

}
