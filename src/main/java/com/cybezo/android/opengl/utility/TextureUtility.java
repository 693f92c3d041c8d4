package com.cybezo.android.opengl.utility;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture names and uploads on the current GL context.
 */
public class TextureUtility
{
    public static int NewTexture( GL10 gl )
    {
        int[] names = new int[1];
        gl.glGenTextures( 1, names, 0 );
        return names[0];
    }

    /**
     * Binds the texture, sets linear filtering and the wrap mode (repeat, or clamped to the edge)
     * and uploads the bitmap.
     */
    public static void LoadLinearFilteredTexture( GL10 gl, Bitmap bitmap, int texture, boolean repeat )
    {
        gl.glBindTexture( GL10.GL_TEXTURE_2D, texture );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        float wrap = repeat ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap );
        GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bitmap, 0 );
    }

    public static void DeleteTexture( GL10 gl, int texture )
    {
        gl.glDeleteTextures( 1, new int[] { texture }, 0 );
    }
}
