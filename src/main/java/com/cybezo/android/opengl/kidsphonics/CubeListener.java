package com.cybezo.android.opengl.kidsphonics;

/**
 * Hears of the cube: the side it came to rest on (on the render thread) and taps on its front.
 */
public interface CubeListener
{
    void cubeFaceChanged( int newSide );

    void cubeClicked( int side );
}
