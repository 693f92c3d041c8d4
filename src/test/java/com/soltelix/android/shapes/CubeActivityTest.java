/*
 * Runs CubeActivity as HomeActivity's learn button starts it, and drives its CubeRenderer by hand
 * on a recording GL10 while idling the main looper to pass time. Checks the splash, the pictures
 * and logo loaded on the cube, the sounds played on rests, taps and switches, that next and
 * previous change shapes, and what pause and resume do to sounds and the cube.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.cybezo.android.opengl.RecordingGl;
import com.cybezo.android.opengl.kidsphonics.Cube;
import com.cybezo.android.opengl.kidsphonics.CubeRenderer;
import com.soltelix.android.shapes.photo.sounds.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CubeActivityTest {

    private final RecordingGl recorder = new RecordingGl();
    private ActivityController<CubeActivity> controller;
    private CubeActivity activity;
    private CubeRenderer renderer;

    @Before
    public void startFromHome() {
        // Clears SoundManager's static instance field so that no test starts with the instance an
        // earlier test left.
        ReflectionHelpers.setStaticField(SoundManager.class, "sInstance", null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening the cube screen through the button gives it the intent that HomeActivity builds.
        home.findViewById(R.id.learn_shapes_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(CubeActivity.class, intent).setup().windowFocusChanged(true);
        activity = controller.get();
        // The renderer is found as the touch listener of the main view; the test calls the surface
        // callbacks itself so that frames draw on the recorder.
        renderer = (CubeRenderer) shadowOf((View) activity.findViewById(R.id.main)).getOnTouchListener();
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, 800, 480);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private ShadowSoundPool sounds() {
        // Reads the SoundManager's private pool so that Robolectric's shadow can report which raw
        // resources were played.
        SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(activity), "mSoundPool");
        return shadowOf(pool);
    }

    private Cube cube() {
        return ReflectionHelpers.getField(activity, "mCube");
    }

    private void touch(int action, float x) {
        renderer.onTouch(activity.findViewById(R.id.main), MotionEvent.obtain(0, 0, action, x, 240, 0));
    }

    /** After the splash: the half turn ends on the front side. */
    private void showCube() {
        idle(4000);
        // Idling alone ends nothing, because Cube.update runs only from onDrawFrame; this frame
        // ends the turn and reports the rest.
        renderer.onDrawFrame(recorder.gl);
    }

    private void switchAndSettle(int button) {
        activity.findViewById(button).performClick();
        idle(1000);
        renderer.onDrawFrame(recorder.gl);
    }

    @Test
    public void learnShapesTurnsTheCircleCubeAndSwitchesToTheOvalCube() {
        View splash = activity.findViewById(R.id.splash_screen);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.next_button).getVisibility());
        showCube();
        assertEquals(View.GONE, splash.getVisibility());
        for (int face = 0; face < 4; face++) {
            assertNotNull(cube().getImage(face));
        }
        assertNotNull(cube().getLogo());
        assertTrue(sounds().wasResourcePlayed(R.raw.circle_1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_button).getVisibility());
        recorder.calls.clear();
        renderer.onDrawFrame(recorder.gl);
        assertEquals(6, recorder.count("glBindTexture"));

        touch(MotionEvent.ACTION_DOWN, 400);
        // A 150-pixel drag to the left; after the 300 ms snap, this frame reports the new front
        // side, whose sound is circle_2.
        touch(MotionEvent.ACTION_MOVE, 250);
        touch(MotionEvent.ACTION_UP, 250);
        idle(500);
        renderer.onDrawFrame(recorder.gl);
        assertTrue(sounds().wasResourcePlayed(R.raw.circle_2));
        sounds().clearPlayed();
        touch(MotionEvent.ACTION_DOWN, 400);
        // With no movement the touch is a tap, and the tap plays the sound of the side now in
        // front.
        touch(MotionEvent.ACTION_UP, 400);
        assertTrue("a tap plays the front side", sounds().wasResourcePlayed(R.raw.circle_2));

        activity.findViewById(R.id.next_button).performClick();
        assertTrue(cube().isSwitching());
        // This second click comes while the first switch is still running; the asserts below
        // expect it to have no effect.
        activity.findViewById(R.id.next_button).performClick();
        idle(1000);
        renderer.onDrawFrame(recorder.gl);
        assertFalse(cube().isSwitching());
        assertTrue(sounds().wasResourcePlayed(R.raw.oval_1));
        assertFalse("the second next came while switching", sounds().wasResourcePlayed(R.raw.triangle_1));
    }

    @Test
    public void previousWrapsToTheLastShapeWhichComesBackAfterPauseAndResume() {
        showCube();
        switchAndSettle(R.id.prev_button);
        assertTrue(sounds().wasResourcePlayed(R.raw.rhombus_1));

        controller.pause();
        sounds().clearPlayed();
        // The touch still reaches the renderer, but no sound may play while the activity is
        // paused.
        touch(MotionEvent.ACTION_DOWN, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertFalse("sounds are dropped while paused", sounds().wasResourcePlayed(R.raw.rhombus_1));
        controller.resume();
        // After resume the same shape comes back, so its first sound plays again.
        showCube();
        assertTrue(sounds().wasResourcePlayed(R.raw.rhombus_1));
    }

    @Test
    public void aPauseDuringTheSplashKeepsTheCubeClearedUntilResume() {
        controller.pause();
        // Idling past the splash while paused must leave the cube without pictures and the splash
        // still shown.
        idle(4000);
        assertNull(cube().getImage(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());
        controller.resume();
        showCube();
        assertNotNull(cube().getImage(0));
    }
}
