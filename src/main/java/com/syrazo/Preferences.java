package com.syrazo;

public class Preferences {
	static final String PREFERENCES_NAME = "emoji_defaults";
	
	/**
	 * key to identify shared preference of emoji size.
	 */
	static final String KEY_SIZE = "size";
	
	/**
	 * key to identify shared preference of emoji background style.
	 */
	static final String KEY_BLACK_BG = "black_bg";
	
	/**
	 * Stores the time used to decide when old temporary emoji files are deleted.
	 */
	static final String KEY_OLD_FILES_DELETE_TIME = "old_files_delete_time";
	
}
