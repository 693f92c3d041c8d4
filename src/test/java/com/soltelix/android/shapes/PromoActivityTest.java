/*
 * Checks the math promo's three buttons and the back key against the default shared preferences
 * that decide whether a promo shows again. Get now opens a store page and hides the promo for
 * good. Remind later keeps it and no thanks hides it. With activity checking on and no store app,
 * get now still closes the screen and keeps the promo.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MathPromoActivity startPromo() {
        return Robolectric.buildActivity(MathPromoActivity.class).setup().get();
    }

    @Test
    public void getNowOpensTheFreeAppsStorePageAndNeverShowsAgain() {
        MathPromoActivity promo = startPromo();
        // The screen's root background must be the promo_math drawable.
        assertEquals(R.drawable.promo_math,
                shadowOf(promo.findViewById(R.id.root).getBackground()).getCreatedFromResId());
        promo.findViewById(R.id.yes_button).performClick();
        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened with a market details URI.
        assertEquals(Uri.parse("market://details?id=zok.android.numbers"), store.getData());
        assertTrue(promo.isFinishing());
        assertFalse(promo.isShowable(prefs));
    }

    @Test
    public void remindLaterKeepsThePromoAndNoThanksStopsIt() {
        MathPromoActivity later = startPromo();
        later.findViewById(R.id.later_button).performClick();
        assertTrue(later.isFinishing());
        assertTrue(later.isShowable(prefs));

        MathPromoActivity no = startPromo();
        no.findViewById(R.id.no_button).performClick();
        assertTrue(no.isFinishing());
        assertFalse(no.isShowable(prefs));
        // A DotsPromoActivity made without starting it still reads its own unset flag.
        assertTrue("each promo keeps its own flag", new DotsPromoActivity().isShowable(prefs));
    }

    @Test
    public void backIsSwallowed() {
        MathPromoActivity promo = startPromo();
        // Both the down and the up of back are sent, and neither closes the screen.
        promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        promo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(promo.isFinishing());
    }

    @Test
    public void getNowWithoutAStoreAppClosesAndKeepsThePromo() {
        // With checkActivities on, starting an intent no activity resolves throws, as it would
        // with no store app installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MathPromoActivity promo = startPromo();
        promo.findViewById(R.id.yes_button).performClick();
        assertTrue(promo.isFinishing());
        assertTrue(promo.isShowable(prefs));
    }
}
