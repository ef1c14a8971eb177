/*
 * Shows a promotions screen whose buttons, wired from its layout, open store pages of other apps
 * or a web sign-up page and log one Flurry event per tap. promoLauncher dispatches on the clicked
 * view's id, and back returns to MainActivity with a fade. The Flurry session starts in onStart
 * and ends in onStop.
 */
package com.syrazo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class Promotions extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.promotions);
		
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}

	public void back(View v)
  {
  	// back starts MainActivity and then finishes this screen so it is not left on the back stack;
  	// the fade is set after both calls.
  	Intent home = new Intent(this, MainActivity.class);
  	FlurryAgent.onEvent("BackToApp", null);
  	startActivity(home);
  	finish();
  	this.overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
  	
  }

  public void promoLauncher(View view) {

  	String urlTwo;
  	Intent intentTwo;

  	// One ACTION_VIEW intent serves all the store-page cases, each setting its own market URI; the
  	// web sign-up case builds its own separate intent.
  	Intent intent =  new Intent(Intent.ACTION_VIEW);
  	// An id that matches no case does nothing: no intent is started and no event is logged. Each
  	// matching case logs its event only after startActivity returns.
  	switch (view.getId()) {
  	case R.id.exclusive: urlTwo ="http://eepurl.com/example";
  	intentTwo = new Intent(Intent.ACTION_VIEW);
  	intentTwo.setData(Uri.parse(urlTwo));
  	startActivity(intentTwo);
  	FlurryAgent.onEvent("ExclusiveEmojis", null); break;
  	case R.id.designer: intent.setData(Uri.parse("market://details?id=com.empiresmobile.emojidesigner"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Designer", null); break;
  	case R.id.halloween: intent.setData(Uri.parse("market://details?id=com.syrazo.halloweenemojis"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Halloween", null); break;
  	case R.id.lovemojistwo: intent.setData(Uri.parse("market://details?id=com.syrazo.lovemojistwo"));
  	startActivity(intent);
  	FlurryAgent.onEvent("LovemojisTwo", null); break;
  	case R.id.weed: intent.setData(Uri.parse("market://details?id=com.dirtyemojiapps.weed"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Weed", null); break;
  	case R.id.angry: intent.setData(Uri.parse("market://details?id=com.syrazo.angryemojis"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Angry", null); break;
  	case R.id.sad: intent.setData(Uri.parse("market://details?id=com.syrazo.sademojis"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Sad", null); break;
  	case R.id.dirty: intent.setData(Uri.parse("market://details?id=com.dirtyemojiapps.dirtyhd"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Dirty", null); break;
  	case R.id.flirty: intent.setData(Uri.parse("market://details?id=com.dirtyemojiapps.flirty"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Flirty", null); break;
  	case R.id.shady: intent.setData(Uri.parse("market://details?id=com.textsmileys.shady"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Shady", null); break;
  	case R.id.animated: intent.setData(Uri.parse("market://details?id=com.syrazo.animated"));
  	startActivity(intent);
  	FlurryAgent.onEvent("Animated", null); break;

  	}

  		

  
  	
  }
  	
  	

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
