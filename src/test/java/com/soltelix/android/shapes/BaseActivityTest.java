/*
 * Starts HomeActivity and checks what the test name says every screen shares: landscape
 * orientation, volume keys on the music stream, a swallowed search key, and analytics log lines
 * for a session start with the app key, an event named after the screen, and a session end after
 * pause and stop.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private static List<String> analytics() {
        // Messages logged under the analytics tag, read from the log that Robolectric captures.
        return ShadowLog.getLogsForTag("FlurryAgent").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void everyScreenIsLandscapeWithMusicVolumeAndAnAnalyticsSession() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        assertEquals(AudioManager.STREAM_MUSIC, home.getVolumeControlStream());
        assertTrue("search key swallowed",
                home.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
        assertTrue(analytics().contains("session start: HomeActivity key " + BaseActivity.APP_ID));
        assertTrue(analytics().contains("event: HomeActivity"));
        // The session end is expected once the activity has been paused and stopped.
        controller.pause().stop();
        assertTrue(analytics().contains("session end: HomeActivity"));
    }
}
