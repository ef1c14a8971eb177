/*
 * Shows the emojis of one asset subfolder in a grid and forwards taps to the host activity, which
 * must implement OnEmojiSelectedListener or the cast fails. Style arrives through the arguments
 * set by newInstance. After that, the fragment follows changes as an Observer of the pager
 * adapter's StyleObservable. Titles always use the color opposite to the background, so they stay
 * readable in both themes.
 */
package com.syrazo;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class EmojiSetFragment extends Fragment implements Observer {
	private String mAssetSubfolder;
	private GridView mEmojisGrid;
	private boolean mBlackBackground;
	private int mDarkColor;
	private int mLightColor;

	public EmojiSetFragment() {
	}

	/**
	 * 
	 * @param assetSubfolder
	 * @param blackBackGround
	 * @return a new fragment for an emoji set
	 */
	public static EmojiSetFragment newInstance(String assetSubfolder,
			boolean blackBackGround) {
		EmojiSetFragment f = new EmojiSetFragment();
		// Supply the asset subfolder and background style as arguments.
		Bundle args = new Bundle();
		args.putString("assetSubfolder", assetSubfolder);
		args.putBoolean("blackBackground", blackBackGround);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments exist only when the fragment was made through newInstance; the framework
		// restores them when it recreates the fragment.
		Bundle args = getArguments();
		mAssetSubfolder = args.getString("assetSubfolder");
		mBlackBackground = args.getBoolean("blackBackground");
		mDarkColor = getResources().getColor(R.color.dark_color);
		mLightColor = getResources().getColor(R.color.light_color);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		try {
			final EmojisAdapter adapter = new EmojisAdapter(getActivity(),
					mAssetSubfolder, mBlackBackground ? mLightColor : mDarkColor);
			mEmojisGrid = (GridView) inflater.inflate(R.layout.emoji_grid, null);
			mEmojisGrid.setBackgroundColor(mBlackBackground ? mDarkColor
					: mLightColor);

			ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					// Cell width is the grid's measured width divided by the column count,
					// rounding down; for example 720 pixels over 3 columns gives 240.
					int emojiWidth = mEmojisGrid.getWidth()
							/ getResources()
									.getInteger(R.integer.grid_num_columns);
					adapter.setEmojiWidth(emojiWidth);
					// The adapter is attached only once the width is known, so no cell is ever
					// laid out with its default width of zero.
					mEmojisGrid.setAdapter(adapter);

					// The listener removes itself after the first layout so the adapter is not
					// reset on every pass; the method was renamed in Jelly Bean, hence the version
					// check.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						mEmojisGrid.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					} else {
						mEmojisGrid.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				}

			};

			mEmojisGrid.getViewTreeObserver().addOnGlobalLayoutListener(
					listener);

			mEmojisGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Emoji e = adapter.getItem(position);
					((OnEmojiSelectedListener) getActivity())
							.onEmojiSelected(e);
				}
			});

		} catch (IOException e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}

		return mEmojisGrid;
	}

	@Override
	public void update(Observable observable, Object data) {
		// The data argument is ignored; the new style is read from the observable itself.
		mBlackBackground = ((EmojiSetsAdapter.StyleObservable) observable).isBlackBackground();

		mEmojisGrid
				.setBackgroundColor(mBlackBackground ? mDarkColor : mLightColor);
		((EmojisAdapter) mEmojisGrid.getAdapter())
				.setTitleTextColor(mBlackBackground ? mLightColor : mDarkColor);
		((EmojisAdapter) mEmojisGrid.getAdapter()).notifyDataSetInvalidated();

	}

	public interface OnEmojiSelectedListener {

		/**
		 * fires when emoji is selected from the set of emojis
		 * 
		 * @param emoji
		 */
		public void onEmojiSelected(Emoji emoji);
	}
}
