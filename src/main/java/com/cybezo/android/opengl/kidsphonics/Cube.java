package com.cybezo.android.opengl.kidsphonics;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * Model of the picture cube that CubeRenderer draws: the pictures of the four sides by face
 * index (0 front, 3 right, 1 back, 2 left), the logo on top and bottom, and the turn and slide
 * that drags and animations set. Shared by the UI thread and the render thread.
 */
public class Cube
{
    /** Face index in front after each quarter turn: turning shows 0, 3, 1, 2. */
    static final int[] FACE_ORDER = { 0, 3, 1, 2 };

    private static final long SNAP_DURATION = 300;

    private static final long SWITCH_DURATION = 600;

    private static final long SEMI_ROTATE_DURATION = 1000;

    public Cube( int sizeInPixels )
    {
        size = sizeInPixels;
    }

    public int getSize()
    {
        return size;
    }

    public void setListener( CubeListener listener )
    {
        this.listener = listener;
    }

    public synchronized void setImage( int face, Bitmap image )
    {
        images[face] = image;
    }

    public synchronized Bitmap getImage( int face )
    {
        return images[face];
    }

    public synchronized void setLogo( Bitmap logo )
    {
        this.logo = logo;
    }

    public synchronized Bitmap getLogo()
    {
        return logo;
    }

    /**
     * Drops the pictures and the logo; the renderer deletes their textures on its next frame.
     */
    public synchronized void clear()
    {
        Arrays.fill( images, null );
        logo = null;
    }

    public synchronized boolean isSwitching()
    {
        return switching;
    }

    /** The cube with the pictures just set slides in from the right, front first. */
    public void switchForward()
    {
        startSwitch( 1.0f );
    }

    /** The cube with the pictures just set slides in from the left, front first. */
    public void switchBackward()
    {
        startSwitch( -1.0f );
    }

    private synchronized void startSwitch( float fromShift )
    {
        switching = true;
        startAnimation( 0.0f, 0.0f, fromShift, SWITCH_DURATION );
    }

    /** A half turn that ends on the front side. */
    public synchronized void semiRotate()
    {
        startAnimation( -180.0f, 0.0f, shift, SEMI_ROTATE_DURATION );
    }

    /** Starts a drag from the present turn; a running turn stops where it is. */
    synchronized void startDrag()
    {
        animating = false;
        dragStartRotation = rotation;
    }

    synchronized void drag( float degrees )
    {
        rotation = dragStartRotation + degrees;
    }

    /** Ends a drag: the cube turns on to the nearest quarter turn. */
    synchronized void release()
    {
        startAnimation( rotation, 90.0f * Math.round( rotation / 90.0f ), shift, SNAP_DURATION );
    }

    void tap()
    {
        if ( listener != null )
        {
            listener.cubeClicked( getFrontFace() );
        }
    }

    private void startAnimation( float from, float to, float fromShift, long duration )
    {
        fromRotation = from;
        toRotation = to;
        this.fromShift = fromShift;
        rotation = from;
        shift = fromShift;
        animationStart = SystemClock.uptimeMillis();
        animationDuration = duration;
        animating = true;
    }

    /**
     * Advances the running animation to the given time. When it ends the cube rests, and the
     * listener hears of the side in front.
     */
    void update( long now )
    {
        int face;
        synchronized ( this )
        {
            if ( !animating )
            {
                return;
            }
            float t = Math.min( 1.0f, ( now - animationStart ) / (float) animationDuration );
            float eased = 1.0f - ( 1.0f - t ) * ( 1.0f - t );
            rotation = fromRotation + ( toRotation - fromRotation ) * eased;
            shift = fromShift * ( 1.0f - eased );
            if ( t < 1.0f )
            {
                return;
            }
            animating = false;
            switching = false;
            rotation = ( ( toRotation % 360.0f ) + 360.0f ) % 360.0f;
            face = getFrontFace();
        }
        if ( listener != null )
        {
            listener.cubeFaceChanged( face );
        }
    }

    /** Face index of the side nearest the front. */
    synchronized int getFrontFace()
    {
        int position = Math.round( rotation / 90.0f ) % 4;
        return FACE_ORDER[position < 0 ? position + 4 : position];
    }

    /** Turn about the vertical axis in degrees; k * 90 shows FACE_ORDER[k mod 4] in front. */
    synchronized float getRotation()
    {
        return rotation;
    }

    /** Horizontal slide, -1 (off the screen to the left) to 1 (off to the right). */
    synchronized float getShift()
    {
        return shift;
    }

    private final int size;

    private final Bitmap[] images = new Bitmap[4];

    private Bitmap logo;

    private CubeListener listener;

    private float rotation;

    private float shift;

    private boolean animating;

    private boolean switching;

    private long animationStart;

    private long animationDuration;

    private float fromRotation;

    private float toRotation;

    private float fromShift;

    private float dragStartRotation;
}
