/*
 * Runs a background render loop for a MainView. On construction, and again whenever
 * switchAppContext is called, it decodes the drawable resource named by the AppContext's photo
 * name and hands it to the view as its background; that loading runs on the caller's thread, not
 * in this loop. run then calls the view's render repeatedly, pausing TIME_TO_SLIP milliseconds
 * between frames, until finish clears the running flag.
 */
package com.soltelix.android.shapes.photo.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltelix.android.shapes.photo.AppContext;
import com.soltelix.android.shapes.photo.view.MainView;

public class DrawingPreparationThread extends Thread {
    private Context context;
    private MainView mainView;
    private AppContext appContext;

    /**
     * Volatile so that a finish call from another thread is seen by the loop in run, which exits
     * after its current render and sleep.
     */
    private volatile boolean running = true;
    public static final int TIME_TO_SLIP_FOR_ANIMATION = 5;
    public static final int TIME_TO_SLIP = 20;
    public static final String THREAD_NAME = "Kids_Shapes_drawing_thread";

    public DrawingPreparationThread(MainView aMainView, Context aContext, AppContext appContext) {
        super();
        setName(THREAD_NAME);
        setContext(aContext);
        setMainView(aMainView);
        setAppContext(appContext);
        initDrawingData();
    }

    private Integer getBitmapID(String bmpName) {
        // Looks up the drawable by name in this app's package; Android returns 0 when no resource
        // has that name.
        return getContext().getResources().getIdentifier(bmpName, "drawable", getContext().getPackageName());
    }

    private void initDrawingData() {
        // With no photo name set, the view keeps whatever background it already had.
        if (getAppContext().getPhotoName() != null) {
            Bitmap mbgBitmapProto = BitmapFactory.decodeResource(getContext().getResources(), getBitmapID(getAppContext().getPhotoName()));
            getMainView().setBackgroundBitmap(mbgBitmapProto);
        }
    }

    @Override
    public void run() {
        while(running) {
            getMainView().render();
            try {
                // A 20 ms pause caps the loop at about 50 frames per second, fewer once render
                // time is added; an interrupt only cuts this pause short.
                Thread.sleep(TIME_TO_SLIP);
            } catch (InterruptedException e) {
                //nothing can be done
            }
        }
    }

    public void finish(){
        running = false;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    private MainView getMainView() {
        return mainView;
    }

    private void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    private AppContext getAppContext() {
        return appContext;
    }

    /**
     * Replaces the AppContext and reloads the background from its photo name at once, on the
     * caller's thread.
     */
    public void switchAppContext(AppContext newContext) {
        setAppContext(newContext);
        initDrawingData();
    }
}
