/*
 * Drives a Cube and its CubeRenderer on a recording GL10: touches go through onTouch, time passes
 * by idling the main looper, and each onDrawFrame advances the animation, with rests and taps
 * collected in heard. Checks the order of sides that drags settle on, that a switch ignores
 * touches until it rests, which GL calls a frame makes for textured and cleared sides, and how
 * Texture pads bitmaps.
 */
package com.cybezo.android.opengl.kidsphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.cybezo.android.opengl.RecordingGl;
import com.cybezo.android.opengl.Texture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CubeRendererTest {

    private static final int SIZE = 200;

    private final Cube cube = new Cube(SIZE);
    private final CubeRenderer renderer = new CubeRenderer(cube);
    private final RecordingGl recorder = new RecordingGl();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        cube.setListener(new CubeListener() {
            @Override
            public void cubeFaceChanged(int newSide) {
                heard.add("rest " + newSide);
            }

            @Override
            public void cubeClicked(int side) {
                heard.add("tap " + side);
            }
        });
        // Creating the surface fills the texture slots; the 800-pixel width sets how far a switch
        // slides.
        renderer.onSurfaceCreated(recorder.gl, null);
        renderer.onSurfaceChanged(recorder.gl, 800, 480);
    }

    private void touch(int action, float x) {
        renderer.onTouch(null, MotionEvent.obtain(0, 0, action, x, 240, 0));
    }

    /** Drags by the given share of the cube's width (positive: to the right), then lets it settle. */
    private void dragAndSettle(float share) {
        touch(MotionEvent.ACTION_DOWN, 400);
        touch(MotionEvent.ACTION_MOVE, 400 + share * SIZE);
        touch(MotionEvent.ACTION_UP, 400 + share * SIZE);
        settle();
    }

    private void settle() {
        // Under Robolectric SystemClock moves only when the looper idles; 1000 ms outlasts the 300
        // ms snap and the 600 ms switch, so the next frame finishes the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        renderer.onDrawFrame(recorder.gl);
    }

    @Test
    public void dragsSettleOnTheNearestSideInTheOrderFrontRightBackLeft() {
        // Each -0.6 drag moves 120 pixels left, 120 * 90 / 200 = 54 degrees; 54 rounds to 90, 144
        // to 180, 234 to 270, and 324 to 360, which wraps to 0, giving sides 3, 1, 2, 0.
        dragAndSettle(-0.6f);
        dragAndSettle(-0.6f);
        dragAndSettle(-0.6f);
        dragAndSettle(-0.6f);
        // Dragging right by 0.6 gives 0 - 54 = -54, which settles at -90 and is stored as 270
        // (side 2); then -0.4 adds 36 to reach 306, which rounds back to 270.
        dragAndSettle(0.6f);
        dragAndSettle(-0.4f);
        touch(MotionEvent.ACTION_DOWN, 400);
        // A 5-pixel move stays under the 10-pixel slop, so the release is a tap on side 2.
        touch(MotionEvent.ACTION_MOVE, 405);
        touch(MotionEvent.ACTION_UP, 405);
        assertEquals(List.of("rest 3", "rest 1", "rest 2", "rest 0", "rest 2", "rest 2", "tap 2"), heard);
    }

    @Test
    public void aSwitchSlidesInTheNewFrontAndIgnoresTouchesUntilItRests() {
        dragAndSettle(-0.6f);
        heard.clear();
        cube.switchBackward();
        assertTrue(cube.isSwitching());
        touch(MotionEvent.ACTION_DOWN, 400);
        touch(MotionEvent.ACTION_UP, 400);
        // No time has passed since switchBackward, so this frame leaves the switch at its start.
        renderer.onDrawFrame(recorder.gl);
        assertTrue(cube.isSwitching());
        assertTrue(heard.isEmpty());
        settle();
        assertFalse(cube.isSwitching());
        assertEquals(List.of("rest 0"), heard);
    }

    @Test
    public void aFrameDrawsSixTexturedSidesAndClearDeletesTheTextures() {
        Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        for (int face = 0; face < 4; face++) {
            cube.setImage(face, picture);
        }
        cube.setLogo(picture);
        renderer.onDrawFrame(recorder.gl);
        assertEquals(5, recorder.count("glGenTextures"));
        recorder.calls.clear();
        renderer.onDrawFrame(recorder.gl);
        assertEquals("textures are made once", 0, recorder.count("glGenTextures"));
        // Six sides: four pictures and the logo on top and bottom, each bound to its texture.
        assertEquals(6, recorder.count("glDrawArrays"));
        assertEquals(6, recorder.count("glBindTexture"));
        assertEquals(6, recorder.count("glTexCoordPointer"));

        cube.clear();
        renderer.onDrawFrame(recorder.gl);
        assertEquals(5, recorder.count("glDeleteTextures"));
        recorder.calls.clear();
        renderer.onDrawFrame(recorder.gl);
        // After clear the textures are deleted, so the sides are drawn without binding.
        assertEquals(0, recorder.count("glBindTexture"));
        assertEquals(6, recorder.count("glDrawArrays"));
    }

    @Test
    public void texturePadsToPowersOfTwoAndGivesTheImageArea() {
        Texture texture = new Texture();
        assertTrue(texture.remake(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888), recorder.gl));
        RectF area = texture.getImageArea();
        // A 100 by 300 bitmap pads to 128 by 512, and the image area ends at 99/128 and 299/512.
        assertEquals(99f / 128f, area.right, 1e-6);
        assertEquals(299f / 512f, area.bottom, 1e-6);
        assertTrue(texture.remake(Bitmap.createBitmap(64, 128, Bitmap.Config.ARGB_8888), recorder.gl));
        assertEquals(new RectF(0, 0, 1, 1), texture.getImageArea());
        assertEquals("the old texture is deleted", 1, recorder.count("glDeleteTextures"));
    }
}
