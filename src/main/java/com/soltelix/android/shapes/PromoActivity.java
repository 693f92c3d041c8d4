/*
 * A full-screen landscape promo with three choices; subclasses supply the background, preference
 * key, event prefix and app package names. Each button logs a Flurry event and finishes. "No,
 * Thanks" and a store launch that succeeds store false under the subclass key, so isShowable
 * returns false from then on. The back key is consumed, so only the buttons close the screen.
 */
package com.soltelix.android.shapes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.flurry.android.FlurryAgent;

public abstract class PromoActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo);
		// Captured by the click listeners below, which write the opt-out flag into it.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		findViewById(R.id.root).setBackgroundResource(getBackgroundResource());
        findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onEvent(getEventPrefix() + " 'Remind Later' button was tapped");
				finish();
			}
		});
        findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onEvent(getEventPrefix() + " 'No, Thanks' button was tapped");
				doNotShowAgain(prefs);
				finish();
			}
		});
        findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.onEvent(getEventPrefix() + " 'Get Now' button was tapped");
				// Opens the store page for getFreeAppPackageName through a market URI. Without a
				// store app nothing opens and the promo stays showable.
				try {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFreeAppPackageName())));
					doNotShowAgain(prefs);
				} catch (ActivityNotFoundException e) {
				}
				finish();
			}
		});
        FlurryAgent.onEvent(getEventPrefix() + " was shown");
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returning true consumes the back key, so the promo cannot be dismissed without a button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean isShowable(SharedPreferences prefs) {
		// Defaults to true, so the promo is showable until doNotShowAgain writes false.
		return prefs.getBoolean(getPreferenceKey(), true);
	}
	
	private void doNotShowAgain(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getPreferenceKey(), false);
		// commit writes the flag synchronously before the activity finishes.
		editor.commit();
	}
	
	public abstract String getFreeAppPackageName();
	
	public abstract String getPaidAppPackageName();
	
	protected abstract int getBackgroundResource();

	protected abstract String getPreferenceKey();

	protected abstract String getEventPrefix();
}
