/*
 * Tests HomeActivity under Robolectric: the app and crash reporting at launch, the three buttons
 * and what they open, the rating request that default shared preferences control through a run
 * count and a first-run time, and the chain of promos that back walks through. The chain skips
 * promos whose apps are installed or whose showable flag is false, and home finishes when none is
 * left. Robolectric gives each test a fresh application, so preferences and started activities
 * begin empty.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * One day in milliseconds, used to backdate firstRunTimestamp.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void launcherStartsWithCrashReportingAndShowsTheThreeButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShapesApp);
        assertNotNull(ACRA.getErrorReporter());
        // The launcher activity is looked up from the package manager, so the manifest's launcher
        // entry decides which class starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.soltelix.android.shapes");
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals("Learn shapes", ((Button) home.findViewById(R.id.learn_shapes_button)).getText().toString());
        assertEquals("Find shapes", ((Button) home.findViewById(R.id.find_shapes_button)).getText().toString());
        assertEquals("More games", ((Button) home.findViewById(R.id.more_games_button)).getText().toString());
    }

    @Test
    public void buttonsStartTheGamesAndTheStoreSearch() {
        HomeActivity home = startHome();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.learn_shapes_button).performClick();
        assertEquals(CubeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.find_shapes_button).performClick();
        assertEquals(PhotoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.more_games_button).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Soltelix"), store.getData());
    }

    @Test
    public void ratingRequestShowsOnceAfterFiveDaysAndFiveRuns() {
        startHome();
        // The first start counts one run and shows no dialog.
        assertEquals(1, prefs.getInt("run_count", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Backdating by five days meets the time rule, so runs two to four show that the run count
        // alone still holds the dialog back.
        prefs.edit().putLong("firstRunTimestamp", System.currentTimeMillis() - 5 * DAY).commit();
        for (int run = 2; run <= 4; run++) {
            startHome();
        }
        assertNull("four runs are not enough", ShadowAlertDialog.getLatestAlertDialog());
        // The fifth run meets both rules and shows the dialog.
        HomeActivity fifth = startHome();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Like this app?", shadowOf(dialog).getTitle().toString());
        assertEquals(fifth.getString(R.string.please_rate), shadowOf(dialog).getMessage().toString());
        assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Rate it", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued click handling before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.soltelix.android.shapes"),
                shadowOf(fifth).getNextStartedActivity().getData());

        // reset forgets the dialog already shown, so a null below means the sixth run showed none.
        ShadowAlertDialog.reset();
        startHome();
        assertNull("shown only once", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeButtonsWithoutAStoreAppKeepHomeRunning() {
        // With activity checking on, starting an intent that no activity resolves throws, as it
        // would on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Four earlier runs and a five-day-old first run make this start the fifth run, which
        // shows the rating dialog whose Rate it button is pressed below.
        prefs.edit().putInt("run_count", 4).putLong("firstRunTimestamp", System.currentTimeMillis() - 5 * DAY).commit();
        HomeActivity home = startHome();
        home.findViewById(R.id.more_games_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither store intent resolves, yet home must not finish.
        assertFalse(home.isFinishing());
    }

    @Test
    public void ratingRequestWaitsForFiveWholeDays() {
        // Nine earlier runs pass the count rule, but the first run lies one minute short of five
        // days, so no dialog shows.
        prefs.edit().putInt("run_count", 9).putLong("firstRunTimestamp", System.currentTimeMillis() - 5 * DAY + 60000).commit();
        startHome();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registering the package with the shadow package manager makes it count as installed for
        // HomeActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private String promoStartedOnBack(HomeActivity home) {
        // Back must be consumed and must start a promo for a result with request code 0; the
        // promo's class name is returned.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        return started.intent.getComponent().getClassName();
    }

    @Test
    public void backStartsTheFirstEligiblePromoAndItsResultClosesHome() {
        HomeActivity home = startHome();
        assertEquals(DotsPromoActivity.class.getName(), promoStartedOnBack(home));
        assertFalse(home.isFinishing());
        // Any result from the promo, here a cancel, finishes home.
        shadowOf(home).receiveResult(new Intent(home, DotsPromoActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void promosOfInstalledOrDismissedAppsAreSkipped() {
        HomeActivity home = startHome();
        // With the dots app installed its promo is skipped and the shapes promo comes next; each
        // further install or cleared flag moves one step down the chain.
        install("com.anahoret.android.dots");
        assertEquals(ShapesPromoActivity.class.getName(), promoStartedOnBack(home));
        install("com.anahoret.android.shapes");
        assertEquals(MathPromoActivity.class.getName(), promoStartedOnBack(home));
        install("zok.android.numbers");
        // One more installed package and the letters promo's flag set to false leave the phonics
        // promo next.
        prefs.edit().putBoolean("promo_letters_showable", false).commit();
        assertEquals(PhonicsPromoActivity.class.getName(), promoStartedOnBack(home));

        prefs.edit().putBoolean("promo_phonics_showable", false).commit();
        // Back is sent as a full down and up through dispatchKeyEvent rather than as a direct
        // onKeyDown call.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertTrue("with no promo left, back leaves home", home.isFinishing());
    }
}
