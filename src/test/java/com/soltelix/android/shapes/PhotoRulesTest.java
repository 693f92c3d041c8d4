/*
 * Checks the rules under the photo screen without starting it. It parses the six shape files and
 * checks their hints, sounds and photos, then drives AppContext completion and the factory's mode
 * order. It also walks PhotoSwitcher forward and back, hit-tests screen items on an 800x400
 * helper, and plays a two-clip list through AudioHelper. The box helper turns a shape into
 * photo-fraction bounds and a centre and is shared with PhotoActivityTest's taps; that test's
 * recordSounds and soundsAfterPlaying are reused here.
 */
package com.soltelix.android.shapes;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.audio.AudioHelper;
import com.soltelix.android.shapes.photo.AppContext;
import com.soltelix.android.shapes.photo.AppContextFactory;
import com.soltelix.android.shapes.photo.ApplicationMode;
import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.CircleVo;
import com.soltelix.android.shapes.photo.datamodel.RectangleVo;
import com.soltelix.android.shapes.photo.datamodel.TriangleVo;
import com.soltelix.android.shapes.photo.datamodel.access.*;
import com.soltelix.android.shapes.photo.util.PhotoSwitcher;
import com.soltelix.android.shapes.photo.view.ScreenItem;
import com.soltelix.android.shapes.photo.view.ScreenItemsHolder;
import com.soltelix.android.shapes.photo.view.impl.PhonicsSurfaceViewHelper;
import com.soltelix.android.shapes.photo.view.impl.screenitems.CircleShapeScreenItem;
import com.soltelix.android.shapes.util.ParserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules Find shapes rests on: shape data, mode completion and order, photo switching, hit tests, playlists. */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {
    /**
     * The Robolectric application, used by the parsers, AppContext, AudioHelper and resource
     * lookups.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final Resources res = context.getResources();

    @Before
    public void setUp() throws Exception {
        // The mode-order test uses the AppContextFactory singleton, so it is cleared first.
        PhotoActivityTest.resetStatics();
    }

    /**
     * Every parsed object is cast to BaseVo, and the count fails the test as soon as a shape file
     * gains or loses an entry.
     */
    List<BaseVo> parse(XmlShapeParser parser, int xml, int count) throws Exception {
        List<BaseVo> shapes = new ArrayList<>();
        for (Object vo : parser.parse(res.getXml(xml))) shapes.add((BaseVo) vo);
        assertEquals(count, shapes.size());
        return shapes;
    }

    /**
     * 9 + 4 + 6 + 3 + 4 + 4 = 30 shapes, the same as the 30 distinct sounds checked below.
     */
    List<BaseVo> allShapes() throws Exception {
        List<BaseVo> all = new ArrayList<>();
        all.addAll(parse(new CirclesParser(context), R.xml.circles, 9));
        all.addAll(parse(new OvalsParser(context), R.xml.ovals, 4));
        all.addAll(parse(new RectanglesParser(context), R.xml.rectangles, 6));
        all.addAll(parse(new RhombusesParser(context), R.xml.rhombuses, 3));
        all.addAll(parse(new SquaresParser(context), R.xml.squares, 4));
        all.addAll(parse(new TrianglesParser(context), R.xml.triangles, 4));
        return all;
    }

    static String kind(BaseVo vo) {
        // CircleVo gives circle and RectangleVo gives rectangle, the form used in hints, item ids
        // and mode names.
        return vo.getClass().getSimpleName().replace("Vo", "").toLowerCase();
    }

    @Test
    public void shapeFilesGiveEveryPhotoItsShapesSoundsAndHints() throws Exception {
        Set<String> sounds = new HashSet<>(), photos = new HashSet<>(), photoKinds = new HashSet<>();
        for (BaseVo vo : allShapes()) {
            String kind = kind(vo);
            // A hint must begin with its kind and an underscore, and a repeated hint fails because
            // the set add returns false.
            assertTrue(vo.getAudioHint(), vo.getAudioHint().startsWith(kind + "_") && sounds.add(vo.getAudioHint()));
            // getIdentifier returns 0 when no raw resource has that name.
            assertNotEquals(vo.getAudioHint(), 0, res.getIdentifier(vo.getAudioHint(), "raw", context.getPackageName()));
            photos.add(vo.getImageId());
            // A photo may hold at most one shape of each kind, which lets items be looked up by
            // kind.
            assertTrue(vo.getImageId() + " " + kind, photoKinds.add(vo.getImageId() + " " + kind));
            assertEquals(Arrays.asList("can_you_find_" + kind + "_0", "can_you_find_" + kind + "_1",
                    "can_you_find_" + kind + "_2"), vo.getCanYouFindHints());
            assertEquals(Arrays.asList("we_are_looking_" + kind), vo.getWeAreLookingForHints());
        }
        assertEquals(30, sounds.size());
        // The photos are exactly photo_1 to photo_11, with none left over.
        for (int i = 1; i <= 11; i++) assertTrue(photos.remove("photo_" + i));
        assertTrue(photos.isEmpty());
        // Spaces and a newline around the comma are tolerated.
        assertEquals(new PointF(0.25f, 0.5f), ParserUtils.parsePoint(" 0.25 ,\n 0.5 "));
    }

    @Test
    public void modeIsCompleteAtThreePhotosOrAllAndModesFollowInTurn() {
        AppContext five = new AppContext(context, ApplicationMode.OVAL, Arrays.asList("a", "b", "c", "d", "e"), new ArrayList<>());
        // Marking the same photo twice counts it once.
        five.markPhotoAsProceed();
        five.markPhotoAsProceed();
        assertEquals(1, five.getProceedPhotosCount());
        // Five photos complete after three distinct ones; two photos complete only after both.
        for (int i = 0; i < 2; i++) {
            assertFalse(five.isModeCompleted());
            five.switchToNextPhoto();
            five.markPhotoAsProceed();
        }
        assertTrue(five.isModeCompleted());
        AppContext two = new AppContext(context, ApplicationMode.OVAL, Arrays.asList("a", "b"), new ArrayList<>());
        two.markPhotoAsProceed();
        two.switchToNextPhoto();
        assertFalse(two.isModeCompleted());
        two.markPhotoAsProceed();
        assertTrue(two.isModeCompleted());

        // Six steps of getNextApplicationMode visit every mode once and end at CIRCLE; each mode's
        // medal is the drawable medal_ plus its lower-case name.
        AppContextFactory factory = AppContextFactory.getInstance(context);
        AppContext mode = factory.getDefaultContext();
        List<ApplicationMode> order = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String lower = mode.getMode().name().toLowerCase();
            assertEquals(res.getIdentifier("medal_" + lower, "drawable", context.getPackageName()), mode.getRegardsMedalID());
            assertNotEquals(0, mode.getRegardsMedalID());
            assertNotEquals(0, mode.getRegardsHintID());
            // Each mode's context holds at least one shape of its own kind.
            assertTrue(lower, mode.getActualShapes().stream().anyMatch(vo -> kind(vo).equals(lower)));
            mode = factory.getNextApplicationMode(mode.getMode());
            order.add(mode.getMode());
        }
        assertEquals(Arrays.asList(ApplicationMode.SQUARE, ApplicationMode.TRIANGLE, ApplicationMode.RECTANGLE,
                ApplicationMode.OVAL, ApplicationMode.RHOMBUS, ApplicationMode.CIRCLE), order);
    }

    @Test
    public void nextPhotoIsNewAndUnfoundAndPreviousWalksBack() {
        // Twenty fresh switchers repeat the same walk.
        for (int run = 0; run < 20; run++) {
            PhotoSwitcher switcher = new PhotoSwitcher(Arrays.asList("a", "b", "c", "d", "e"));
            List<String> found = new ArrayList<>(), seen = new ArrayList<>();
            String current = "a";
            // Two photos found in turn, then back to the first with previous, then on with next.
            for (int i = 0; i < 6; i++) {
                if (i < 2) found.add(current);
                seen.add(current);
                String next = switcher.getNextPhoto(current, found);
                assertFalse(next, found.contains(next) || next.equals(current));
                current = next;
                // With found = [a, x1] and current x2, previous gives x1 and then a, even though
                // both are found; previous from a stays at a.
                if (i == 1) {
                    for (int back = 1; back >= 0; back--) {
                        current = switcher.getPreviousPhoto(current, found);
                        assertEquals(seen.remove(back), current);
                    }
                    assertEquals("a", switcher.getPreviousPhoto(current, found));
                }
            }
        }
    }

    @Test
    public void shapesAreHitWhereTheyAreDrawn() throws Exception {
        // An 800x400 screen is wider than 1024:600: scale 2/3, photo offset 58.67 px to the right.
        PhonicsSurfaceViewHelper screen = new PhonicsSurfaceViewHelper();
        ScreenItemsHolder holder = new ScreenItemsHolder(context);
        screen.setItemsHolder(holder);
        screen.setBackgroundBitmap(Bitmap.createBitmap(1024, 600, Bitmap.Config.ARGB_8888));
        screen.setScreenCoords(800, 400);
        // One draw on the 800x400 canvas comes before any hit test.
        screen.draw(new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)));

        List<BaseVo> all = allShapes();
        for (int i = 1; i <= 11; i++) {
            // A single-photo context over all parsed shapes; its actual shapes are the ones
            // checked.
            AppContext photo = new AppContext(context, ApplicationMode.CIRCLE, Arrays.asList("photo_" + i), all);
            holder.updateShapes(photo);
            for (BaseVo vo : photo.getActualShapes()) {
                ScreenItem item = holder.getItemByID(kind(vo));
                assertSame(vo, item.getDataObject());
                float[] box = box(vo);
                float cy = (box[1] + box[3]) / 2;
                // The centre must hit; 0.03 of the photo width, about 20.5 px, past the left or
                // right edge must miss.
                assertTrue(vo.getAudioHint(), item.isIncludesPoint(at(box[4], box[5]), screen));
                assertFalse(vo.getAudioHint(), item.isIncludesPoint(at(box[0] - 0.03f, box[5]), screen));
                assertFalse(vo.getAudioHint(), item.isIncludesPoint(at(box[2] + 0.03f, cy), screen));
            }
        }
        // photo_11's rectangle is turned 15 degrees about its centre (400, 200); unturned it spans
        // x 297.6..502.4 and y 140..260.
        ScreenItem turned = holder.getItemByID("rectangle");
        // The first point is inside the unturned box near its corner but outside once turned; the
        // second is above the unturned top but inside the turned one.
        assertFalse(turned.isIncludesPoint(new PointF(300.6f, 143), screen));
        assertTrue(turned.isIncludesPoint(new PointF(321, 120), screen));
        // A radius of 0.1 is 68 px here: the photo's width, not its height or the offset, scales it.
        ScreenItem circle = new CircleShapeScreenItem("circle", new CircleVo(new PointF(0.5f, 0.5f), 0.1f, "photo_1", "circle_cd"));
        // The centre is at (400, 200) and the radius is 0.1 * 682.67 = 68.27 px: 60 px below hits
        // and 100 px right misses; a height-based 40 px radius would miss the first point.
        assertTrue(circle.isIncludesPoint(new PointF(400, 260), screen));
        assertFalse(circle.isIncludesPoint(new PointF(500, 200), screen));
    }

    /** Screen point of a photo fraction on the 800x400 screen. */
    static PointF at(float fx, float fy) {
        // x is scaled by the 682.67 px photo width and shifted by the offset, y by the full 400
        // px; (0.5, 0.5) gives (400, 200).
        return new PointF(fx * 1024 * 2 / 3f + 58.667f, fy * 400);
    }

    /** left, top, right, bottom and a centre point of a shape, as photo fractions. */
    static float[] box(BaseVo vo) {
        if (vo instanceof CircleVo) {
            PointF c = ((CircleVo) vo).getCenter();
            // The radius is a fraction of the photo width, so in height fractions it is r * 1024 /
            // 600; r = 0.1 gives about 0.1707.
            float r = ((CircleVo) vo).getRadius(), ry = r * 1024 / 600;
            return new float[] {c.x - r, c.y - ry, c.x + r, c.y + ry, c.x, c.y};
        }
        if (vo instanceof TriangleVo) {
            PointF[] p = ((TriangleVo) vo).getPoints();
            // The triangle's centre is the centroid of its points, which always lies inside it.
            return new float[] {Math.min(p[0].x, Math.min(p[1].x, p[2].x)), Math.min(p[0].y, Math.min(p[1].y, p[2].y)),
                    Math.max(p[0].x, Math.max(p[1].x, p[2].x)), Math.max(p[0].y, Math.max(p[1].y, p[2].y)),
                    (p[0].x + p[1].x + p[2].x) / 3, (p[0].y + p[1].y + p[2].y) / 3};
        }
        // Every other kind must be a RectangleVo, as ovals, rhombuses and squares are when
        // allShapes is checked.
        RectF r = ((RectangleVo) vo).getRect();
        return new float[] {r.left, r.top, r.right, r.bottom, r.centerX(), r.centerY()};
    }

    @Test
    public void playlistStopsBeforeAnyStartAndPlaysEachSoundWithAPauseThenCallsBackOnce() throws Exception {
        List<String> played = new ArrayList<>();
        PhotoActivityTest.recordSounds(played);
        int[] calls = {0};
        AudioHelper helper = new AudioHelper(context);
        // Stopping before any list has started must not throw.
        helper.stopPlayList();
        helper.playSoundList(Arrays.asList("circle_cd", "square_pie"), () -> calls[0]++);
        // Each clip is followed by a pause clip, and the callback runs once after the whole list.
        assertEquals("circle_cd pause square_pie pause", PhotoActivityTest.soundsAfterPlaying(played));
        assertEquals(1, calls[0]);
    }
}
