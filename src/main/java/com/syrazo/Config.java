package com.syrazo;

public class Config {

	public static final String[] EMOJI_ASSET_FOLDERS = { "emojis" };
	
	/**
	 * Pixel edge lengths picked by the ordinal of Emoji2Share.Size, so Small, Medium and Large
	 * give 96, 144 and 256. Keep one entry per enum value.
	 */
	public static final int[] EMOJI_SIZES_PX = {96,144,256};
	
	public static final String DEBUG_TAG = "emoji";
	
	/** how many days will the old emoji files be maintained on SD card?*/
	public static final int MAX_EMOJI_TMP_FILE_AGE_DAYS = 7;
	
	/** minimum period between two housekeeping runs that delete old emoji files*/
	public static final int EMOJI_TMP_FILE_DELETE_CHECK_PERIOD_DAYS = 1;
}
