/*
 * Android SurfaceView that serves as the app's MainView by forwarding drawing, item, scale and
 * medal calls to a single PhonicsSurfaceViewHelper, which also handles its touches. The view
 * registers itself as its holder's callback, so the surface lifecycle drives the ready flag:
 * surfaceCreated enables drawing, surfaceDestroyed disables it, and surfaceChanged passes the new
 * size to the helper and draws one frame. render can be called repeatedly from outside, for
 * example by a render loop, and does nothing until the surface exists.
 */
package com.soltelix.android.shapes.photo.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.soltelix.android.shapes.photo.ApplicationMode;
import com.soltelix.android.shapes.photo.view.MainController;
import com.soltelix.android.shapes.photo.view.MainView;
import com.soltelix.android.shapes.photo.view.ScreenItemsHolder;

public class PhonicsSurfaceView extends SurfaceView implements MainView, SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private MainController controller;

    /**
     * One helper per view holds the background, items, scale and offset that both rendering and
     * touch handling read.
     */
    private PhonicsSurfaceViewHelper viewHelper = new PhonicsSurfaceViewHelper();

    // Whether the surface is available for drawing
    private boolean ready = false;

    public SurfaceHolder getMHolder() {
        return mHolder;
    }

    public PhonicsSurfaceView(Context context, MainController controller) {
        super(context);
        // The controller must be stored before init runs, because init passes getController() on
        // to the helper.
        setController(controller);

        init(context);
        setOnTouchListener(getViewHelper());
    }

    private void init(Context context) {
        getViewHelper().init(context, getController());

        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    private PhonicsSurfaceViewHelper getViewHelper() {
        return viewHelper;
    }
    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The helper needs the size before it can compute scale and offset, so the size is stored
        // first and a frame is drawn right away at the new dimensions.
        getViewHelper().setScreenCoords(width, height);
        render();
    }

    /*
         * Callback invoked when the Surface has been created and is ready to be
         * used.
         */
    public void surfaceCreated(SurfaceHolder holder) {
        ready = true;
    }

    /*
         * Callback invoked when the Surface has been destroyed and must no longer
         * be touched. WARNING: after this method returns, the Surface/Canvas must
         * never be touched again!
         */
    public void surfaceDestroyed(SurfaceHolder holder) {
        ready = false;
    }

    @Override
    public void render() {
        // Skips drawing while the surface has not been created or has been destroyed, since no
        // canvas may be locked then.
        if (ready) {
            Canvas c = null;
            SurfaceHolder holder = getMHolder();
            if (holder != null){
                try {
                    // Passing null locks the whole surface; lockCanvas can return null, which the
                    // checks below handle.
                    c = holder.lockCanvas(null);
                    synchronized (holder) {
                        if (c != null){
                            viewHelper.draw(c);
                        }
                    }
                } finally {
                    // Unlocking in finally posts the frame and releases the lock even if draw
                    // throws, so the next lockCanvas is not left waiting.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
        }
    }

    @Override
    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        getViewHelper().setBackgroundBitmap(backgroundBitmap);
    }

    @Override
    public void setItemsHolder(ScreenItemsHolder itemsHolder) {
        getViewHelper().setItemsHolder(itemsHolder);
    }

    @Override
    public ScreenItemsHolder getItemsHolder() {
        return getViewHelper().getItemsHolder();
    }

    @Override
    public float getScale() {
        return getViewHelper().getScale();
    }

    @Override
    public float translateToSourceX(float coordX) {
        return getViewHelper().translateToSourceX(coordX);
    }

    @Override
    public float translateToSourceY(float aCoordY) {
        return getViewHelper().translateToSourceY(aCoordY);
    }

    protected void setController(MainController controller) {
        this.controller = controller;
    }

    protected MainController getController() {
        return controller;
    }

    @Override
    public void showRegardsPicture(int imageID) {
        getViewHelper().showRegardsPicture(imageID);
    }

    @Override
    public void hideRegardsPicture() {
        getViewHelper().hideRegardsPicture();
    }

    @Override
    public void hideMedals() {
        getViewHelper().hideMedals();
    }

    @Override
    public void showMedal(ApplicationMode lastFinishedPhase) {
        getViewHelper().showMedal(lastFinishedPhase);
    }
}
