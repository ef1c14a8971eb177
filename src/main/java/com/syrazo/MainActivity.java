/*
 * Hosts the main emoji browser: a ViewPager whose adapter shows one page per asset folder in
 * Config, styled light or dark from a stored preference. Two shared-preference values, the emoji
 * size and the black-background flag, choose the theme at creation, are mirrored in and changed
 * through the options menu, and are passed into each Emoji2Share when an emoji is tapped. When
 * another app launched this activity to pick or get an image, a tapped emoji goes back to that
 * caller instead of being shared. Layout click handlers open store pages, promotion screens, a
 * share chooser and a help dialog, and Flurry sessions run from onStart to onStop.
 */
package com.syrazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrazo.Emoji2Share.Size;
import com.flurry.android.FlurryAgent;

import java.io.IOException;

/**
 * Implements OnEmojiSelectedListener so the EmojiSetFragment pages can report taps to
 * onEmojiSelected.
 */
public class MainActivity extends ActionBarActivity implements EmojiSetFragment.OnEmojiSelectedListener
{
	/**
	 * The name for this app. Used to link to it in the app store.
	 */
	private static final String APP_NAME = "com.syrazo";

	private static final String APP_TITLE = "Emoji World";
	private static final String APP_EMAIL_BODY = "Hey! Check out this new app I found.  It has the best hd " +
			"emojis! ";

	private static final String APP_EMAIL_SUBJECT = " - Emojis For Everyone!";
	private static final String EMAIL = "feedback@apps.example";
	private static final String MARKET_NAME = "https://market.android.com/details?id=";
	private static final String PROMOLINK3 = "com.syrazo.collections";
	private ViewPager mPager;
	private EmojiSetsAdapter mAdapter;
	private SharedPreferences mSharedPrefs;
	private static final String TWITTER = "https://twitter.com/example_handle";
	/**
	 * Set only in onCreate, from the launching intent; onEmojiSelected reads it to decide between
	 * returning and sharing the emoji.
	 */
	private boolean mPickImage = false;
	/**
	 * Action bar background colors loaded from resources in onCreate; darkColor is used while the
	 * black background is on.
	 */
	private int lightColor;

	private int darkColor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Preferences are read before super.onCreate and setContentView because setTheme only
		// affects views inflated after it; the flag defaults to false, which gives the light
		// theme.
		mSharedPrefs = getSharedPreferences(Preferences.PREFERENCES_NAME, MODE_PRIVATE);
		boolean blackBackground = mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
		setTheme(blackBackground ? R.style.Theme_Base_AppCompat : R.style.Theme_Base_AppCompat_Light);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		 darkColor = this.getResources().getColor(R.color.dark_color);
		 lightColor = this.getResources().getColor(R.color.light_color);
		

		final ActionBar actionbar;
		 actionbar = this.getSupportActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowTitleEnabled(false);
		// Hides the home icon and title so the banner image set below fills the action bar.
		actionbar.setDisplayShowCustomEnabled(true);
		
		
		ImageView banner = new ImageView(this);
		banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        banner.setImageDrawable(getResources().getDrawable(R.drawable.emojibar));
       
		actionbar.setCustomView(banner);
       
        // Intent from other apps
        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        // Example: action PICK with type image/png sets the flag; the same action with a null type
        // or video/mp4 leaves it false.
        if((Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)) && type != null &&
           type.startsWith("image/"))
        {
            mPickImage = true;
        }

		mPager = (ViewPager) findViewById(R.id.emojiset_pager);
		// The adapter gets the background flag once here; later changes reach it through
		// notifyStyleChanged in onOptionsItemSelected.
		mAdapter = new EmojiSetsAdapter(this, getSupportFragmentManager(), Config.EMOJI_ASSET_FOLDERS,
				getIsBlackBackground());
		mPager.setAdapter(mAdapter);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getIsBlackBackground() ? darkColor : lightColor));
		 AppRater.app_launched(this);
		 

		
	}


	@Override
	public void onStart()
	{

		super.onStart();

		try
		{
			// The housekeeper checks a stored deletion time and the task is executed only when
			// that check is true, so starts before that time do no cleanup.
			EmojiTmpFolderHousekeeper task = new EmojiTmpFolderHousekeeper(this);
			boolean timeToDeleteOldFiles = task.isTimetoDeleteOldFiles();
			if( timeToDeleteOldFiles )
			{
				task.execute();
			}
		}
		catch (IOException e)
		{
			// An IOException from creating or checking the housekeeper is shown in a short toast
			// and does not stop the start; the analytics session below still begins.
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error_has_occured) + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		// Paired with onEndSession in onStop, so each visible period of the activity is one
		// session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		

	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		
		// getEmojiSize falls back to Large and the flag to false, and savePrefs writes both back,
		// so from the first menu creation on the defaults are stored explicitly.
		Size currentSize = getEmojiSize();
		boolean currentIsBlackBackground = getIsBlackBackground();
		savePrefs(currentSize, currentIsBlackBackground);
		menu.findItem(R.id.blackBackground).setChecked(currentIsBlackBackground);
		// Only one size item is checked: the one stored, Large where none was picked.
		switch( currentSize )
		{
			case Small:
				menu.findItem(R.id.itemSmall).setChecked(true);
				 
				break;
			case Medium:
				menu.findItem(R.id.itemMedium).setChecked(true);
				
				break;
			case Large:
				menu.findItem(R.id.itemLarge).setChecked(true);
				
				break;
		}

		return true;
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
         super.onCreateContextMenu(menu, v, menuInfo);
       
      }


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// One editor gathers the size and background changes and is committed once after all
		// branches; the mail and link items write nothing to it.
		Editor edit = mSharedPrefs.edit();

		// The size items share a group, so the group id selects this branch and the item id picks
		// the ordinal; for example itemMedium stores Size.Medium.ordinal().
		if(item.getGroupId() == R.id.emoji_size)
		{
			item.setChecked(true);
			if(item.getItemId() == R.id.itemLarge)
			{
				edit.putInt(Preferences.KEY_SIZE, Size.Large.ordinal());
				FlurryAgent.onEvent("LargeEmojis", null);
			}
			if(item.getItemId() == R.id.itemMedium)
			{
				edit.putInt(Preferences.KEY_SIZE, Size.Medium.ordinal());
				FlurryAgent.onEvent("MediumEmojis", null);
			}
			if(item.getItemId() == R.id.itemSmall)
			{
				edit.putInt(Preferences.KEY_SIZE, Size.Small.ordinal());
				FlurryAgent.onEvent("SmallEmojis", null);
			}
		}



		if(item.getItemId() == R.id.blackBackground)
		{
			// Uses the stored flag, not the item's own state, and stores its inverse: stored false
			// makes the item checked and true is written, since the editor is not committed yet.
			item.setChecked(!getIsBlackBackground());
			edit.putBoolean(Preferences.KEY_BLACK_BG, item.isChecked());
		}

		if(item.getItemId() == R.id.requestEmoji)
		{
			FlurryAgent.onEvent("RequestEmoji", null);
			
			// A mailto URI with a fixed subject and empty body, opened with ACTION_VIEW so the
			// system picks the mail app.
			String URI = "mailto:feedback@apps.example" + 
            "?subject=" + "Request Emoji" +
            "&body=" + "";
			Intent emailIntent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse(URI);
			emailIntent.setData(data);
			startActivity(emailIntent);
			

		}
		
		if(item.getItemId() == R.id.twitter)
		{
			FlurryAgent.onEvent("Twitter", null);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(TWITTER));
			startActivity(i);
			

		}

		// commit is synchronous, so the getters below already read the new values.
		edit.commit();
		
		Size currentSize = getEmojiSize();
		boolean currentIsBlackBackground = getIsBlackBackground();
		savePrefs(currentSize, currentIsBlackBackground);
		// The adapter is told the background flag after every selection, even when only a size or
		// a link item was chosen.
		mAdapter.notifyStyleChanged(currentIsBlackBackground);

		
		return true;

	}

	public boolean getIsBlackBackground()
	{
		return mSharedPrefs.getBoolean(Preferences.KEY_BLACK_BG, false);
	}

	public Size getEmojiSize()
	{
		// The size is kept as an enum ordinal with Large as default; an index not below
		// Size.values().length throws rather than mapping to a size.
		int sizeIndex = mSharedPrefs.getInt(Preferences.KEY_SIZE, Size.Large.ordinal());
		if(sizeIndex >= Size.values().length)
		{
			throw new IllegalStateException("Emoji size is unknown!");
		}
		else
		{
			return Size.values()[sizeIndex];
		}
	}

	/**
	 * Writes both values in one commit; callers pass values they just read, which stores the
	 * defaults once they have been used.
	 */
	private void savePrefs(Size size, boolean blackBg)
	{
		Editor edit = mSharedPrefs.edit();

		edit.putBoolean(Preferences.KEY_BLACK_BG, blackBg);
		edit.putInt(Preferences.KEY_SIZE, size.ordinal());
		edit.commit();
	}

	@Override
	public void onEmojiSelected(Emoji emoji)
	{


		// Size and background are read at tap time, so the latest menu choice applies to every
		// emoji shared after it.
		Emoji2Share emoji2share = new Emoji2Share(this, emoji.getAssetSubFolder(), emoji.getFileName(),
				getEmojiSize(), getIsBlackBackground());
		// With mPickImage set, returnImage hands the image back to the requesting app; otherwise
		// share offers it to other apps.
		if(mPickImage)
		{
			emoji2share.returnImage(this);
		}
		else
		{
			emoji2share.share();
		}
		

	}


	/**
	 * promo, promo2, promo3, share, more and help take a View so layouts can bind them as onClick
	 * handlers.
	 */
	public void promo(View v)
  {
  	
  	Intent i = new Intent(Intent.ACTION_VIEW);   
  	i.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
  	startActivity(i);
  	
  	FlurryAgent.onEvent("AppPromo", null);

  }
  
  public void promo2(View v)
  {
  	
  	Intent promotions = new Intent(this, Promotions.class);
  	startActivity(promotions);
  	// Called right after startActivity so the fade animations replace the default transition.
  	this.overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
  	FlurryAgent.onEvent("Promotions", null); 

  }
  public void promo3(View v)
  {
  	
  	Intent promotions = new Intent(this, PromotionsTwo.class);
  	startActivity(promotions);
  	this.overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
  	FlurryAgent.onEvent("PromotionsTwo", null); 

  }
  
 
  public void share(View v){
		FlurryAgent.onEvent("ShareApp", null);
		// Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app on each
		// share.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, APP_TITLE + APP_EMAIL_SUBJECT);
		// The store link is built from MARKET_NAME and APP_NAME, for example ending in
		// details?id=com.syrazo.
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, APP_EMAIL_BODY + "\n\n" + MARKET_NAME + APP_NAME);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, APP_TITLE + APP_EMAIL_SUBJECT);
		startActivity(Intent.createChooser(sharingIntent, "Share This App:"));
		
		
	}

public void more(View v){
	FlurryAgent.onEvent("MoreApps", null); 
  	Intent i = new Intent(Intent.ACTION_VIEW);   
  	i.setData(Uri.parse("market://search?q=pub:Emoji+World"));
  	startActivity(i);
  	
  }

  public void help(View v)
  {



  	// The help dialog is built in code: a vertical layout with a title line and two numbered
  	// methods, shown in a dialog without a title bar.
  	TitlelessDialog titlelessDialog = new TitlelessDialog(this);

  	LinearLayout ll=new LinearLayout(this);
  	ll.setOrientation(LinearLayout.VERTICAL);
  	ll.setPadding(10,5,10,5);

  	TextView titleView = new TextView(this);
  	titleView.setText(APP_TITLE + " How To");
  	titleView.setPadding(0, 0, 0, 15);
  	titleView.setTextSize(22);
  	ll.addView(titleView);

  	TextView description = new TextView(this);
  	description.setTextSize(16);

  	String aboutText = "";


  	aboutText += "\nMethod 1:\nTo share a emoji, simply tap it, then select the chat app"  
  			+ " you want to share it with!\n\n"; 
  	aboutText += "Method 2:\nUsing your favorite chat app, go to attach an image."
  			+ " Choose Emoji World then pick one to share!\n";


  	description.setText(aboutText);
  	ll.addView(description);

  	titlelessDialog.setContentView(ll);

  	titlelessDialog.show();

  }
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
