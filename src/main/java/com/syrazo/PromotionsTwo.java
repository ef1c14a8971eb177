/*
 * Second promotions screen built like Promotions but with a shorter list: promoLauncher maps three
 * button ids to a web page or store pages, logging one Flurry event per tap, and back returns to
 * MainActivity with a fade.
 */
package com.syrazo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class PromotionsTwo extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.promotionstwo);
		
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
	}
	
	public void back(View v)
  {
  	Intent home = new Intent(this, MainActivity.class);
  	FlurryAgent.onEvent("BackToApp", null);
  	startActivity(home);
  	finish();
  	this.overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
  	
  }

	public void promoLauncher(View view) {

		String urlTwo;
		Intent intentTwo;

		Intent intent =  new Intent(Intent.ACTION_VIEW);
		// Ids with no matching case fall through without starting anything or logging an event.
		switch (view.getId()) {
		case R.id.exclusive: urlTwo ="http://eepurl.com/example";
		intentTwo = new Intent(Intent.ACTION_VIEW);
		intentTwo.setData(Uri.parse(urlTwo));
		startActivity(intentTwo);
		FlurryAgent.onEvent("ExclusiveEmojis", null); break;
		case R.id.smartcollections: intent.setData(Uri.parse("market://details?id=com.syrazo.smartcollections"));
		startActivity(intent);
		FlurryAgent.onEvent("SmartCollections", null); break;
		case R.id.collections: intent.setData(Uri.parse("market://details?id=com.syrazo.collections"));
		startActivity(intent);
		FlurryAgent.onEvent("Collections", null); break;

		}

	}

	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
