/*
 * Drives Find shapes end to end under Robolectric. It presses the home button and starts the photo
 * activity from the intent that click produces. It then attaches a bitmap-backed surface holder,
 * taps at screen coordinates and checks which items show and which sounds play. A media info
 * provider records each raw clip the player opens by name and gives it 300 ms; soundsAfterPlaying
 * advances the main looper so the playlists finish before the record is read and cleared. App
 * singletons are cleared before each test, and every activity started through start is destroyed
 * after it.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.soltelix.android.shapes.photo.AppContext;
import com.soltelix.android.shapes.photo.AppContextFactory;
import com.soltelix.android.shapes.photo.ApplicationMode;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.CircleVo;
import com.soltelix.android.shapes.photo.sounds.SoundManager;
import com.soltelix.android.shapes.photo.view.ScreenItemsHolder;
import com.soltelix.android.shapes.photo.view.impl.PhonicsSurfaceView;
import com.soltelix.android.shapes.photo.view.impl.PhonicsSurfaceViewHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Find shapes, started from home: hints, right and wrong taps, the medal, the next mode and its return. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PhotoActivityTest {
    // Host screen 800x480: the 1024x600 photo is fitted with scale 0.78125 and offset (0, 5.625).
    static final float SCALE = 0.78125f, OFFSET_Y = 5.625f;
    /**
     * Filled by the media info provider and emptied by soundsAfterPlaying, so each sound assertion
     * sees only what played since the previous one.
     */
    final List<String> played = new ArrayList<>();
    /**
     * Controllers destroyed in tearDown; one destroyed early must be removed first, as the test
     * does before restarting.
     */
    final List<ActivityController<PhotoActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so the AppContextFactory and SoundManager
        // instances are made again for this test's application.
        resetStatics();
        recordSounds(played);
    }

    /** The host's media: every raw sound lasts 300 ms; the name of each one opened is added to played. */
    static void recordSounds(List<String> played) throws Exception {
        // Keys are android.resource URIs built from each raw field's id, so a player opened with
        // such a URI is mapped back to the field name; any other source is recorded as null.
        Map<DataSource, String> names = new HashMap<>();
        for (Field f : R.raw.class.getFields()) {
            names.put(DataSource.toDataSource("android.resource://com.soltelix.android.shapes/" + f.getInt(null)), f.getName());
        }
        // Each opened source gets a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(names.get(ds));
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    /** App singletons keep the first test's context; Robolectric does not reset them. */
    static void resetStatics() throws Exception {
        // Only fields typed as the class itself are cleared; set(null, null) needs them to be
        // static.
        for (Class<?> c : new Class<?>[] {AppContextFactory.class, SoundManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<PhotoActivity> c : started) {
            // Pause, stop, destroy keeps the lifecycle order for each activity still running.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void findShapesWinsMedalAndMovesToTheNextModeWhichComesBack() throws Exception {
        // The intent from this click is kept and reused to restart the photo screen at the end.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.find_shapes_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());

        PhotoActivity photo = start(intent);
        PhonicsSurfaceView view = surface(photo);
        ScreenItemsHolder items = view.getItemsHolder();
        // The screen opens with the start phrase and the first circle hint, each followed by a
        // pause clip; the circle medal is not yet shown.
        assertEquals("phrase_start pause can_you_find_circle_0 pause", soundsAfterPlaying());
        assertFalse(items.getItemByID(ScreenItemsHolder.MEDAL_CIRCLE).isVisible());

        AppContext game = appContext(photo);
        assertEquals(ApplicationMode.CIRCLE, game.getMode());
        assertEquals(game.getPhotoName(), shownPhoto(view));
        // Keeps the last non-circle shape of the first photo; with none, wrong stays null and the
        // next line throws.
        BaseVo wrong = null;
        for (BaseVo vo : game.getActualShapes()) {
            if (!(vo instanceof CircleVo)) wrong = vo;
        }
        // Item ids are shape kinds, taken from the hint's prefix: a hint such as square_pie gives
        // the id square.
        String wrongId = wrong.getAudioHint().split("_")[0];
        tap(view, wrong);
        assertTrue(items.getItemByID(wrongId).isVisible());
        // A wrong tap shows that shape while the oops phrase, its hint and the reminder play, then
        // hides it again.
        assertTrue(soundsAfterPlaying().matches("phrase_oops_\\d pause " + wrong.getAudioHint() + " pause we_are_looking_circle pause"));
        assertFalse(items.getItemByID(wrongId).isVisible());

        // Three circles complete the mode; each of the first two is followed by hurray, the
        // shape's hint and the next numbered hint, then a new photo with its circle hidden.
        for (int found = 1; found <= 3; found++) {
            String photoName = game.getPhotoName();
            // Read from the items holder each time, because every photo brings its own circle.
            CircleVo circle = (CircleVo) items.getItemByID("circle").getDataObject();
            tap(view, circle);
            assertTrue(items.getItemByID("circle").isVisible());
            if (found < 3) {
                assertTrue(soundsAfterPlaying().matches("phrase_hurray_\\d+ pause " + circle.getAudioHint()
                        + " pause can_you_find_circle_" + found + " pause"));
                assertNotEquals(photoName, game.getPhotoName());
                assertEquals(game.getPhotoName(), shownPhoto(view));
                assertFalse(items.getItemByID("circle").isVisible());
            }
        }
        // After the third circle the regard image is added and only the medal sound plays.
        assertNotNull(items.getItemByID(ScreenItemsHolder.REGARD_IMAGE));
        assertTrue(items.getItemByID(ScreenItemsHolder.MEDAL_CIRCLE).isVisible());
        assertEquals("medal_circle", soundsAfterPlaying());

        // Any tap, here the screen centre, removes the regard image and moves on to SQUARE.
        tap(view, 400, 240);
        assertNull(items.getItemByID(ScreenItemsHolder.REGARD_IMAGE));
        assertEquals(ApplicationMode.SQUARE, appContext(photo).getMode());
        assertEquals("can_you_find_square_0 pause", soundsAfterPlaying());

        String squarePhoto = appContext(photo).getPhotoName();
        // A tap on the earned circle medal plays nothing and keeps the photo.
        tap(view, 20, 25); // the shown circle medal
        assertEquals("", soundsAfterPlaying());
        assertEquals(squarePhoto, appContext(photo).getPhotoName());

        // The next arrow brings a new photo and repeats the first square hint; previous then
        // returns the same photo.
        tap(view, 756, 238); // next arrow
        assertEquals("can_you_find_square_0 pause", soundsAfterPlaying());
        assertNotEquals(squarePhoto, appContext(photo).getPhotoName());
        assertEquals(appContext(photo).getPhotoName(), shownPhoto(view));
        tap(view, 39, 238); // previous arrow
        assertEquals(squarePhoto, appContext(photo).getPhotoName());
        assertEquals(squarePhoto, shownPhoto(view));

        // Restarting with the same intent resumes SQUARE with the circle medal kept and the square
        // medal not earned.
        started.remove(0).pause().stop().destroy();
        PhotoActivity again = start(intent);
        ScreenItemsHolder againItems = surface(again).getItemsHolder();
        assertEquals(ApplicationMode.SQUARE, appContext(again).getMode());
        assertTrue(againItems.getItemByID(ScreenItemsHolder.MEDAL_CIRCLE).isVisible());
        assertFalse(againItems.getItemByID(ScreenItemsHolder.MEDAL_SQUARE).isVisible());
        assertEquals("phrase_start pause can_you_find_square_0 pause", soundsAfterPlaying());
    }

    /**
     * setup runs create, start and resume; the controller is kept for tearDown.
     */
    PhotoActivity start(Intent intent) {
        ActivityController<PhotoActivity> c = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Plays the host's part: a surface whose canvas draws into a bitmap, created and sized 800x480. */
    static PhonicsSurfaceView surface(PhotoActivity activity) throws Exception {
        // The drawing surface is the first child of the animated layout.
        PhonicsSurfaceView view = (PhonicsSurfaceView) ((ViewGroup) activity.findViewById(R.id.animatedLayout)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        // The proxy answers only lockCanvas, hashCode and equals; other methods return false or
        // null, so unlockCanvasAndPost and callbacks do nothing.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        // Every lock gives a new Canvas over the same bitmap, so frames accumulate
                        // on it.
                        case "lockCanvas": synchronized (bitmap) { return new Canvas(bitmap); }
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
        // The view's private holder is replaced so its drawing reaches the proxy.
        Field field = PhonicsSurfaceView.class.getDeclaredField("mHolder");
        field.setAccessible(true);
        field.set(view, holder);
        // Creation comes before the size; 800x480 gives scale 800/1024 = 0.78125 and a vertical
        // offset of (480 - 600 * 0.78125) / 2 = 5.625.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, 0, 800, 480);
        return view;
    }

    /** The name of the photo drawn behind the shapes. */
    static String shownPhoto(PhonicsSurfaceView view) throws Exception {
        Field field = PhonicsSurfaceView.class.getDeclaredField("viewHelper");
        field.setAccessible(true);
        Bitmap photo = ((PhonicsSurfaceViewHelper) field.get(view)).getBackgroundBitmap();
        // The shadow keeps the resource id the bitmap was decoded from; its entry name is the
        // photo name, such as photo_3.
        return view.getResources().getResourceEntryName(shadowOf(photo).getCreatedFromResId());
    }

    static AppContext appContext(PhotoActivity activity) throws Exception {
        // Read again after each mode change rather than keeping one reference.
        Field field = PhotoActivity.class.getDeclaredField("appContext");
        field.setAccessible(true);
        return (AppContext) field.get(activity);
    }

    /** Lets every clip finish (300 ms each) and returns the names played since the last call. */
    String soundsAfterPlaying() {
        return soundsAfterPlaying(played);
    }

    static String soundsAfterPlaying(List<String> played) {
        // Twenty steps of 300 ms give 6 s of looper time, enough for up to twenty clips counting
        // pauses; longer lists would be cut off.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        String result = String.join(" ", played);
        played.clear();
        return result;
    }

    /** Taps the centre of a shape. */
    static void tap(SurfaceView view, BaseVo shape) {
        float[] box = PhotoRulesTest.box(shape);
        // A photo fraction maps to x = fx * 800 and y = fy * 468.75 + 5.625; a centre of (0.5,
        // 0.5) lands at (400, 240).
        tap(view, box[4] * 1024 * SCALE, box[5] * 600 * SCALE + OFFSET_Y);
    }

    static void tap(SurfaceView view, float x, float y) {
        // Only a down event is sent, with zero times and meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }
}
