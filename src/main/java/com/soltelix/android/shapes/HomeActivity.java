/*
 * Home screen with buttons that open the shape cube, the photo game and the store's publisher
 * search. Each creation bumps a run counter in preferences, and the first resume stores a
 * first-run time. Once both pass four, a rating dialog is shown a single time. Pressing back
 * starts the first showable promo whose free and paid apps are both absent, and the home screen
 * finishes when that promo returns.
 */
package com.soltelix.android.shapes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity {

    private static final String RUN_COUNT_KEY = "run_count";

	/**
	 * Any result for this request finishes the home screen, so back leads through a promo to exit.
	 */
	private static final int PROMO_ACTIVITY_REQUEST = 0;

    private SharedPreferences mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		findViewById(R.id.learn_shapes_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(CubeActivity.class);
			}
		});

		findViewById(R.id.find_shapes_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(PhotoActivity.class);
			}
		});

        findViewById(R.id.more_games_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.onEvent("More Games button was pressed");
                startActivity(Uri.parse("market://search?q=pub:Soltelix"));
            }
        });

        // Counted in onCreate, so each recreation of the activity counts as another run.
        increaseRunCount();
	}

    private void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /** Opens a store page; without a store app nothing opens. */
    private void startActivity(Uri storeUri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkForRatingRequest();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            // || stops at the first promo started, so at most one opens, tried in the order
            // written; if none qualifies, back behaves as usual.
            if (showPromo(new DotsPromoActivity()) ||
                    showPromo( new ShapesPromoActivity()) ||
                    showPromo(new MathPromoActivity()) ||
                    showPromo(new LettersPromoActivity()) ||
                    showPromo(new PhonicsPromoActivity())) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PROMO_ACTIVITY_REQUEST) {
			finish();
		}
	}

	/**
	 * Scans every installed application's package name; a null name never counts as installed.
	 */
	private boolean isInstalled(String packageName) {
		if (packageName != null) {
			List<ApplicationInfo> list = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo ai : list) {
				if (packageName.equals(ai.packageName)) return true;
			}
		}
		return false;
	}

    /**
     * The instance only answers these queries and supplies its class; the system creates the
     * activity that is actually shown.
     */
    private boolean showPromo(PromoActivity promoActivity) {

        if (promoActivity.isShowable(mPreferences)
                && !isInstalled(promoActivity.getFreeAppPackageName())
                && !isInstalled(promoActivity.getPaidAppPackageName())) {
            startActivityForResult(new Intent(this, promoActivity.getClass()), PROMO_ACTIVITY_REQUEST);
            return true;
        }

        return false;
    }

    private void checkForRatingRequest() {
        if (mPreferences.getBoolean("ratingRequestShown", false)) {
            return;
        }
        // Days are checked first, so the first-run time is stored even while the run count is low.
        // The flag is saved before the dialog so it never returns; five full days and five runs
        // qualify.
        if (getDaysCountSinceFirstRun() > 4 && getRunCount() > 4) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("ratingRequestShown", true);
            editor.commit();
            showRatingRequestDialog();
        }
    }

    private void increaseRunCount() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(RUN_COUNT_KEY, getRunCount()+1);
        editor.commit();
    }

    public long getDaysCountSinceFirstRun() {
        long time = mPreferences.getLong("firstRunTimestamp", 0);
        if (time == 0) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong("firstRunTimestamp", new Date().getTime());
            editor.commit();
            return 0;
        }
        // Whole days by integer division by 86,400,000 ms, so 4.9 days counts as 4.
        return (new Date().getTime() - time) / (1000 * 60 * 60 * 24);
    }

    private void showRatingRequestDialog() {
        FlurryAgent.onEvent("Request for rating");
        DialogInterface.OnClickListener rateClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FlurryAgent.onEvent("Rate button pressed");
                // The rate button opens this app's store page; the other button only dismisses.
                startActivity(Uri.parse("market://details?id=com.soltelix.android.shapes"));
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.like_this_app)
                .setMessage(getString(R.string.please_rate))
                .setPositiveButton(getString(R.string.rate_it), rateClickListener )
                .setNegativeButton(R.string.no_thanks, null)
                .show();
    }

    private int getRunCount() {
        return mPreferences.getInt(RUN_COUNT_KEY, 0);
    }
}
