/*
 * Renders an asset emoji as a PNG with a solid background and hands it on either as an activity
 * result or through a share chooser. returnImage and share each build a Handler on the calling
 * thread, so they need a thread with a Looper, usually the main thread. Both start a worker thread
 * running InsertImageRunnable. That runnable builds the bitmap, writes it to a temp file in the
 * housekeeper's folder, and posts a message back: WHAT_OK with the file Uri, or WHAT_ERROR.
 */
package com.syrazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Emoji2Share {

	private final String mAssetName;
	private String mAssetFolder;
	private Context mContext;
	private final boolean mBlackBackground;
	private Size mSize;

	public enum Size {
		Small, Medium, Large;
	};

	public Emoji2Share(Context context, String assetFolder, String assetName,
			Size size, boolean blackBackground) {
		mContext = context;
		mAssetName = assetName;
		mAssetFolder = assetFolder;
		mBlackBackground = blackBackground;
		mSize = size;
	}

	/**
	 * Draws the decoded emoji at the origin over a bitmap of the same size filled with the chosen
	 * color, so transparent pixels show that color.
	 */
	private Bitmap createBitmap() throws IOException {
		int size = getSizeInPixels();
		Bitmap image = new Emoji("", mAssetFolder, mAssetName).getImagebitmap(
				mContext, size, size);

		Bitmap newBitmap = Bitmap.createBitmap(image.getWidth(),
				image.getHeight(), image.getConfig());
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(mBlackBackground ? mContext.getResources().getColor(
				R.color.dark_color) : mContext.getResources().getColor(
				R.color.light_color));
		canvas.drawBitmap(image, 0, 0, null);
		return newBitmap;
	}

	public void returnImage(final Activity activity) {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// If the activity is already finishing, the result is dropped without any message.
				if (!activity.isFinishing()) {
					if (msg.what == WHAT_OK) {
						Uri uriToImage = (Uri) msg.obj;
						Intent data = new Intent();
						// The caller receives the file Uri typed as image/png, with RESULT_OK.
						data.setDataAndType(uriToImage, "image/png");
						activity.setResult(Activity.RESULT_OK, data);
						activity.finish();
					} else {
						Toast.makeText(mContext, R.string.error_has_occured,
								Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}

		});

		InsertImageRunnable runnable = new InsertImageRunnable(handler);
		new Thread(runnable).start();

	}

	public void share() {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == WHAT_OK) {
					Uri uriToImage = (Uri) msg.obj;
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
					shareIntent.setType("image/png");
					// The chooser title comes from the send_to string resource; a failed render
					// shows only a short error toast.
					mContext.startActivity(Intent.createChooser(shareIntent,
							mContext.getResources().getText(
									R.string.send_to)));
				} else {
					Toast.makeText(mContext, R.string.error_has_occured,
							Toast.LENGTH_SHORT).show();
				}
				return true;
			}

		});

		InsertImageRunnable runnable = new InsertImageRunnable(handler);
		new Thread(runnable).start();
	}

	final int WHAT_OK = 1;
	final int WHAT_ERROR = 2;

	private class InsertImageRunnable implements Runnable {
		private Message mMessage;

		public InsertImageRunnable(Handler handler) {
			// The message is taken from the handler on the calling thread; run fills in what and
			// obj and then sends it back to that handler.
			mMessage = handler.obtainMessage();
		}

		@Override
		public void run() {
			try {
				Bitmap emojiBitmap = createBitmap();

				File emojifolder = EmojiTmpFolderHousekeeper
						.getTmpEmojiFolder(mContext);

				// createTempFile gives each share a unique image*.png name; these files live in
				// the folder that EmojiTmpFolderHousekeeper prunes by age.
				File imageFile = File.createTempFile("image", ".png",
						emojifolder);
				FileOutputStream outputStream = new FileOutputStream(imageFile);
				// For PNG the quality argument has no effect, since the format is lossless.
				boolean success = emojiBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						outputStream);
				outputStream.close();
				emojiBitmap.recycle();

				if (success) {
					Uri uri = Uri.fromFile(imageFile);
					mMessage.obj = uri;
					mMessage.what = WHAT_OK;
				} else {
					mMessage.what = WHAT_ERROR;
				}

			} catch (Exception e) {
				mMessage.what = WHAT_ERROR;
				e.printStackTrace();
			}
			mMessage.sendToTarget();

		}
	}

	/**
	 * Maps the enum ordinal to Config.EMOJI_SIZES_PX: Small is 96, Medium is 144 and Large is 256
	 * pixels, used for both width and height.
	 */
	private int getSizeInPixels() {
		if (mSize.ordinal() < Config.EMOJI_SIZES_PX.length) {
			return Config.EMOJI_SIZES_PX[mSize.ordinal()];
		} else {
			throw new IllegalArgumentException("Unknown size!");
		}
	}

}
