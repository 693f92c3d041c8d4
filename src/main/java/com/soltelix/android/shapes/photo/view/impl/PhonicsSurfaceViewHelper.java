/*
 * Does the drawing and hit-testing for the surface view: it fits the background bitmap to the
 * screen, paints the screen items over it in a fixed order, and turns presses into controller
 * calls. init must run first to fill drawOrder and store the controller, and setScreenCoords,
 * setBackgroundBitmap and setItemsHolder must have been called before draw or onTouch, which read
 * those values without null checks. Each draw recomputes scale and offset; scaleToScreenX and
 * scaleToScreenY, which items use when drawing, read those values. Medals and the regards picture
 * are shown or hidden through the items holder.
 */
package com.soltelix.android.shapes.photo.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.soltelix.android.shapes.photo.ApplicationMode;
import com.soltelix.android.shapes.photo.view.MainController;
import com.soltelix.android.shapes.photo.view.ScreenItem;
import com.soltelix.android.shapes.photo.view.ScreenItemsHolder;
import com.soltelix.android.shapes.photo.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class PhonicsSurfaceViewHelper implements View.OnTouchListener, ViewHelper {
    private MainController controller;
    private Context context;
    private Bitmap backgroundBitmap;
    private int screenWidth, screenHeight;
    private ScreenItemsHolder itemsHolder;

    private float scale;
    private PointF offset = new PointF(0, 0);
    /**
     * Item IDs in paint order: later entries are drawn over earlier ones, and hit-testing walks
     * the list from the end.
     */
    private List<String> drawOrder = new ArrayList<String>();
    private boolean animationStarted;

    public void init(Context context, MainController controller){
        setContext(context);
        setController(controller);

        /*
            Order in which items will be drawn onscreen
         */
        //shapes -------------------------------
        getDrawOrder().add("circle");
        getDrawOrder().add("rectangle");
        getDrawOrder().add("triangle");
        getDrawOrder().add("square");
        getDrawOrder().add("rhombus");
        getDrawOrder().add("oval");
        //navigation ---------------------------
        getDrawOrder().add("nextPhoto");
        getDrawOrder().add("previousPhoto");
        //medals -------------------------------
        getDrawOrder().add("medalCircle");
        getDrawOrder().add("medalSquare");
        getDrawOrder().add("medalTriangle");
        getDrawOrder().add("medalRectangle");
        getDrawOrder().add("medalOval");
        getDrawOrder().add("medalRhombus");
        //--------------------------------------
        getDrawOrder().add("regardImage");
    }

    /**
     * Uses the smaller axis scale so the whole bitmap fits, then centres it along the other axis.
     * Example: a 1280x720 screen and a 1000x500 bitmap give sx 1.28 and sy 1.44, so scale is 1.28
     * and offset y is (720 - 640) / 2 = 40. Equal scales take the else branch with an x offset of
     * 0.
     */
    private void setAppropriateScaleAndOffset(float scaleX, float scaleY, float bgWidth, float bgHeight) {
        if (scaleX < scaleY) {
            setScale(scaleX);
            setOffset(new PointF(0, (getScreenHeight() - (bgHeight * scaleX)) / 2));
        } else {
            setScale(scaleY);
            setOffset(new PointF((getScreenWidth() - (bgWidth * scaleY)) / 2, 0));
        }
    }

    public void draw(Canvas aCanvas) {
        // Restoring to this count afterwards undoes any transforms or clips made while items draw.
        final int savedState = aCanvas.save();
        //background
        aCanvas.drawRGB(0, 0, 0); //clear screen

        final Paint mPaint = new Paint();
        mPaint.setDither(true);
        Bitmap bgBitmap = getBackgroundBitmap();
        // Recomputed on every frame from the current screen size, so a size change takes effect at
        // the next draw.
        float sx = getScreenWidth() / (float) bgBitmap.getWidth();
        float sy = getScreenHeight() / (float) bgBitmap.getHeight();
        setAppropriateScaleAndOffset(sx, sy, bgBitmap.getWidth(), bgBitmap.getHeight());
        // Bitmap corners mapped to screen space; with the example above, this rectangle is (0, 40,
        // 1280, 680).
        final Rect destRect = new Rect(Math.round(scaleToScreenX(0)), Math.round(scaleToScreenY(0)),
                Math.round(scaleToScreenX(bgBitmap.getWidth())), Math.round(scaleToScreenY(bgBitmap.getHeight())));

        aCanvas.drawBitmap(
                getBackgroundBitmap(),
                new Rect(0, 0, getBackgroundBitmap().getWidth(), getBackgroundBitmap().getHeight()), destRect, mPaint);
        //items on screen
        drawScreenItems(aCanvas, mPaint);

        aCanvas.restoreToCount(savedState);
    }

    private void drawScreenItems(Canvas aCanvas, Paint mPaint) {
        // IDs missing from the holder are skipped, so the draw order may name items that are not
        // currently present.
        for (String screenItemID : getDrawOrder()) {
            ScreenItem currentScreenItem = getItemsHolder().getSceenItems().get(screenItemID);
            if (currentScreenItem != null) {
                currentScreenItem.draw(aCanvas, mPaint, this);
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setScreenCoords(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    private int getScreenWidth() {
        return screenWidth;
    }

    private int getScreenHeight() {
        return screenHeight;
    }

    // walks the draw order backwards so the topmost item wins
    private ScreenItem getItemByCoords(PointF coords) {
        ScreenItem resultItem = null;
        for (int index = getDrawOrder().size() - 1; index >= 0; index--) {
            String screenItemID = getDrawOrder().get(index);
            ScreenItem currentScreenItem = getItemsHolder().getSceenItems().get(screenItemID);
            if (currentScreenItem != null) {
                // The item receives this helper, which gives it access to the current scale and
                // offset.
                if (currentScreenItem.isIncludesPoint(coords, this)) {
                    resultItem = currentScreenItem;
                    break;
                }
            }
        }
        return resultItem;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean eventProcessedOutside = false;
        // Only a press acts: every ACTION_DOWN is reported as consumed whether or not an item was
        // hit, while all other actions return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PointF clickCoords = new PointF(event.getX(), event.getY());
            ScreenItem clickedItem = getItemByCoords(clickCoords);
            if (clickedItem != null) {
                if ("regardImage".equals(clickedItem.getIdentifier())) {
                    // The regards picture is removed from the holder before advancing, so later
                    // frames stop drawing it.
                    hideRegardsPicture();
                    getController().nextPhoto();
                } else if ("previousPhoto".equals(clickedItem.getIdentifier())) {
                    getController().previousPhoto();
                } else if ("nextPhoto".equals(clickedItem.getIdentifier())) {
                    getController().nextPhoto();
                } else if (ScreenItemsHolder.medalsList.contains(clickedItem.getIdentifier())) {
                    //do nothing this is medals
                } else {
                    // Every other item that was hit goes to the controller as a selection.
                    getController().shapeSelected(clickedItem);
                }
            }
            eventProcessedOutside = true;
        }
        return eventProcessedOutside;
    }

    private PointF scaleToOriginalCoords(PointF screenCoords) {
        // The inverse of scaleToScreenX/Y: with offset y 40 and scale 1.28, screen y 360 maps back
        // to (360 - 40) / 1.28 = 250.
        float originalCoordsX = (screenCoords.x - getOffset().x) / getScale();
        float originalCoordsY = (screenCoords.y - getOffset().y) / getScale();
        return new PointF(originalCoordsX, originalCoordsY);
    }

    public void setItemsHolder(ScreenItemsHolder itemsHolder) {
        this.itemsHolder = itemsHolder;
    }

    public ScreenItemsHolder getItemsHolder() {
        return itemsHolder;
    }

    /*
        --------------------------------------------------------------------------------------
        getters and setters
        --------------------------------------------------------------------------------------
     */

    private void setController(MainController controller) {
        this.controller = controller;
    }

    public MainController getController() {
        return controller;
    }

    private List<String> getDrawOrder() {
        return drawOrder;
    }

    private void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
    }

    public PointF getOffset() {
        return offset;
    }

    public void setAnimationStarted(boolean animationStarted) {
        this.animationStarted = animationStarted;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    /*
        --------------------------------------------------------------------------------------
        additional methods
        --------------------------------------------------------------------------------------
     */

    public float scaleToScreenX(float originalCoord) {
        // Maps a bitmap x to the screen using the scale and offset from the last draw; at scale
        // 1.28 with offset 0, bitmap x 500 gives 640.
        float result = (originalCoord * getScale()) + getOffset().x;
        return result;
    }

    public float scaleToScreenY(float originalCoord) {
        float result = (originalCoord * getScale()) + getOffset().y;
        return result;
    }

    public float translateToSourceY(float coord) {
        // Treats coord as a fraction of the background height: 0.5 on a 500-pixel-high bitmap
        // gives 250.
        return getBackgroundBitmap().getHeight() * coord;
    }

    public float translateToSourceX(float aCoord) {
        return getBackgroundBitmap().getWidth() * aCoord;
    }

    public void showRegardsPicture(int imageID) {
        // The picture exists only as an item in the holder; regardImage is last in the draw order,
        // so it is painted over everything else.
        getItemsHolder().addRegardImage(imageID);
    }

    public void hideRegardsPicture() {
        getItemsHolder().removeRegardImage();
    }

    public void hideMedals() {
        // Hides each ID in ScreenItemsHolder.medalsList; every one must be present in the holder,
        // because the lookup result is used without a null check.
        for (String medalID : ScreenItemsHolder.medalsList) {
            getItemsHolder().getItemByID(medalID).hide();
        }
    }

    public void showMedal(ApplicationMode lastFinishedPhase) {
        // A null mode throws NullPointerException at the switch, and a mode with no case shows no
        // medal.
        switch (lastFinishedPhase) {
            case CIRCLE:
                getItemsHolder().getItemByID("medalCircle").show();
                break;
            case SQUARE:
                getItemsHolder().getItemByID("medalSquare").show();
                break;
            case TRIANGLE:
                getItemsHolder().getItemByID("medalTriangle").show();
                break;
            case RECTANGLE:
                getItemsHolder().getItemByID("medalRectangle").show();
                break;
            case OVAL:
                getItemsHolder().getItemByID("medalOval").show();
                break;
            case RHOMBUS:
                getItemsHolder().getItemByID("medalRhombus").show();
                break;
        }
    }
}
