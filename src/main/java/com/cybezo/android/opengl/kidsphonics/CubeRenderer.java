package com.cybezo.android.opengl.kidsphonics;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cybezo.android.opengl.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the Cube, each side a textured square, and turns it by finger: a horizontal drag turns
 * it, the release lets it settle on the nearest side, a touch that does not move is a tap.
 */
public class CubeRenderer implements GLSurfaceView.Renderer, View.OnTouchListener
{
    /** Movement in pixels below which a touch is a tap. */
    private static final float TOUCH_SLOP = 10.0f;

    /** Texture slot of the logo, after the four side pictures. */
    private static final int LOGO = 4;

    public CubeRenderer( Cube cube )
    {
        this.cube = cube;
        float half = cube.getSize() / 2.0f;
        vertices = newBuffer( 12 );
        vertices.put( new float[] { -half, -half, 0, half, -half, 0, -half, half, 0, half, half, 0 } ).position( 0 );
        textureCoordinates = newBuffer( 8 );
    }

    private static FloatBuffer newBuffer( int floats )
    {
        return ByteBuffer.allocateDirect( floats * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    }

    @Override
    public void onSurfaceCreated( GL10 gl, EGLConfig config )
    {
        gl.glClearColor( 1.0f, 1.0f, 1.0f, 1.0f );
        gl.glEnable( GL10.GL_DEPTH_TEST );
        gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
        gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
        /* a new context: textures of an earlier one died with it */
        for ( int i = 0; i < textures.length; i++ )
        {
            textures[i] = new Texture();
            sources[i] = null;
        }
    }

    /**
     * Pixels map one to one, so the cube's sides are its size on the screen.
     */
    @Override
    public void onSurfaceChanged( GL10 gl, int width, int height )
    {
        this.width = width;
        gl.glViewport( 0, 0, width, height );
        gl.glMatrixMode( GL10.GL_PROJECTION );
        gl.glLoadIdentity();
        gl.glOrthof( -width / 2.0f, width / 2.0f, -height / 2.0f, height / 2.0f, -cube.getSize(), cube.getSize() );
        gl.glMatrixMode( GL10.GL_MODELVIEW );
    }

    @Override
    public void onDrawFrame( GL10 gl )
    {
        cube.update( SystemClock.uptimeMillis() );
        updateTextures( gl );
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
        gl.glLoadIdentity();
        gl.glTranslatef( cube.getShift() * ( width + cube.getSize() ) / 2.0f, 0, 0 );
        gl.glRotatef( -cube.getRotation(), 0, 1, 0 );
        gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, vertices );
        for ( int position = 0; position < 4; position++ )
        {
            drawSide( gl, Cube.FACE_ORDER[position], position * 90, 0, 1 );
        }
        drawSide( gl, LOGO, -90, 1, 0 );
        drawSide( gl, LOGO, 90, 1, 0 );
    }

    /** Remakes the texture of each picture that changed since the last frame, or deletes it. */
    private void updateTextures( GL10 gl )
    {
        for ( int i = 0; i < textures.length; i++ )
        {
            Bitmap source = i == LOGO ? cube.getLogo() : cube.getImage( i );
            if ( source == sources[i] )
            {
                continue;
            }
            if ( source == null )
            {
                textures[i].delete( gl );
            }
            else if ( !textures[i].remake( source, gl ) )
            {
                continue;
            }
            sources[i] = source;
        }
    }

    private void drawSide( GL10 gl, int slot, float angle, float x, float y )
    {
        gl.glPushMatrix();
        gl.glRotatef( angle, x, y, 0 );
        gl.glTranslatef( 0, 0, cube.getSize() / 2.0f );
        Texture texture = textures[slot];
        if ( texture.getTexturePointer() != -1 )
        {
            RectF area = texture.getImageArea();
            textureCoordinates.put( new float[] { 0, area.bottom, area.right, area.bottom, 0, 0, area.right, 0 } ).position( 0 );
            gl.glEnable( GL10.GL_TEXTURE_2D );
            gl.glBindTexture( GL10.GL_TEXTURE_2D, texture.getTexturePointer() );
            gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, textureCoordinates );
        }
        else
        {
            gl.glDisable( GL10.GL_TEXTURE_2D );
        }
        gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
        gl.glPopMatrix();
    }

    @Override
    public boolean onTouch( View view, MotionEvent event )
    {
        /* touches are ignored while the cube switches */
        if ( cube.isSwitching() )
        {
            tracking = false;
            return true;
        }
        switch ( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                dragging = false;
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if ( tracking && !dragging && Math.abs( event.getX() - downX ) > TOUCH_SLOP )
                {
                    dragging = true;
                    cube.startDrag();
                }
                if ( dragging )
                {
                    /* a drag to the left brings the right side to the front; the width of the cube is a quarter turn */
                    cube.drag( ( downX - event.getX() ) * 90.0f / cube.getSize() );
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if ( dragging )
                {
                    cube.release();
                }
                else if ( tracking && event.getAction() == MotionEvent.ACTION_UP )
                {
                    cube.tap();
                }
                tracking = false;
                dragging = false;
                break;
        }
        return true;
    }

    private final Cube cube;

    private final Texture[] textures = new Texture[5];

    /** The picture each texture was made from. */
    private final Bitmap[] sources = new Bitmap[5];

    private final FloatBuffer vertices;

    private final FloatBuffer textureCoordinates;

    private int width;

    private float downX;

    private boolean tracking;

    private boolean dragging;
}
