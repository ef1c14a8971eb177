/*
 * Lists the image files of one asset subfolder, sorted by name, as Emoji items for a grid. Each
 * title comes from a string resource named after the folder and the file's base name, or is empty
 * if there is none. getView reuses item views through a ViewHolder, sizes each image as a square
 * of mEmojiWidth, and leaves decoding to BitmapWorker, which cancels stale loads on reused views.
 */
package com.syrazo;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class EmojisAdapter extends BaseAdapter {

	private final ArrayList<Emoji> emojis = new ArrayList<Emoji>();
	private Context context;
	private String mEmojiAssetSubFolder;
	private int mEmojiWidth;
	private int mTitleTextColor;

	public EmojisAdapter(Context context, String emojiAssetSubFolder,
			int titleTextColor) throws IOException {

		this.context = context;
		this.mTitleTextColor=titleTextColor;
		this.mEmojiAssetSubFolder = emojiAssetSubFolder;
		AssetManager assetManager = context.getAssets();
		String[] emojiFileNames = assetManager.list(emojiAssetSubFolder);
		// sort the list of emoji names
		Arrays.sort(emojiFileNames);
		for (String emojiFileName : emojiFileNames) {
			// Every file needs an extension: with no dot, lastIndexOf returns -1 and substring
			// throws, which aborts the constructor. For example smile.png gives the base name
			// smile.
			String name = emojiFileName.substring(0,
					emojiFileName.lastIndexOf("."));
			// For folder emojis and file smile.png the resource name is emojis_smile;
			// getIdentifier returns 0 when no such string exists.
			int resId = context.getResources().getIdentifier(
					emojiAssetSubFolder + "_" + name, "string",
					context.getPackageName());

			String title;
			if (resId != 0) {
				title = context.getString(resId);
			} else {
				title = "";
			}
			Emoji e = new Emoji(title, emojiAssetSubFolder, emojiFileName);

			emojis.add(e);
		}
	}

	/**
	 * Must be set before the grid draws cells, since the default width of 0 would give zero-sized
	 * images.
	 */
	public void setEmojiWidth(int width) {
		this.mEmojiWidth = width;
	}
	
	/**
	 * Takes effect on cells only when they are rebuilt, because getView applies the color on each
	 * call.
	 */
	public void setTitleTextColor(int color){
		mTitleTextColor=color;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Emoji getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.emoji_grid_item, null);

			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);

			vh.image = (ImageView) convertView.findViewById(R.id.emoji_image);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final Emoji emoji = getItem(position);
		vh.title.setText(emoji.getTitle());
		vh.title.setTextColor(mTitleTextColor);
		// Layout params are replaced on every bind, so a reused view always takes the current
		// width.
		vh.image.setLayoutParams(new LinearLayout.LayoutParams(mEmojiWidth,
				mEmojiWidth));
		BitmapWorker.loadBitmap(context, mEmojiAssetSubFolder,
				emoji.getFileName(), vh.image, mEmojiWidth, mEmojiWidth);
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView title;
	}

}
