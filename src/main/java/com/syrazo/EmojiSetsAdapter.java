/*
 * Pages through emoji sets, one EmojiSetFragment per asset folder, and shares a single
 * StyleObservable among them. getItem builds each page with the current style and registers it as
 * an observer. notifyStyleChanged then pushes a new style to every page created so far.
 */
package com.syrazo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Observable;

public class EmojiSetsAdapter extends FragmentPagerAdapter {

	private String[] mAssetFolders;
	private StyleObservable mObservable;

	public EmojiSetsAdapter(Context context, FragmentManager fm,
			String[] assetFolders, boolean blackBackground) {
		super(fm);
		mAssetFolders = assetFolders;
		mObservable = new StyleObservable(blackBackground);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager rebuild its pages whenever the data set
		// changes, not reuse stale ones.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mAssetFolders.length;

	}

	@Override
	public Fragment getItem(int position) {

		EmojiSetFragment fragment = EmojiSetFragment.newInstance(
				mAssetFolders[position], mObservable.isBlackBackground());

		mObservable.addObserver(fragment);
		return fragment;

	}

	public void notifyStyleChanged(boolean blackBackground) {
		mObservable.setStyle(blackBackground);
		// Observable notifies only when setChanged was called, so passing the current style again
		// reaches no observer.
		mObservable.notifyObservers();
	}

	public class StyleObservable extends Observable {

		private boolean mBlackBackground;

		public boolean isBlackBackground() {
			return mBlackBackground;
		}

		public void setStyle(boolean blackBackground) {
			// The flag starts false, so constructing with false marks no change, while true does.
			if (mBlackBackground != blackBackground) {
				mBlackBackground = blackBackground;
				setChanged();
			}
		}

		public StyleObservable(boolean blackBackground) {
			setStyle(blackBackground);
		}
	}

}
