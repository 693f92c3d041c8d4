package com.cybezo.android.opengl.utility;

import android.opengl.GLES10;

public class Utility
{
    /**
     * GL_MAX_TEXTURE_SIZE of the GL context current on this thread.
     */
    public static int GetMaximumTextureSize()
    {
        int[] size = new int[1];
        GLES10.glGetIntegerv( GLES10.GL_MAX_TEXTURE_SIZE, size, 0 );
        return size[0];
    }
}
