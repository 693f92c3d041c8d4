package com.cybezo.android.utility;

import android.graphics.Bitmap;

public class BitmapUtility
{
    /**
     * Frees the bitmap's pixels; the bitmap must not be drawn afterwards.
     */
    public static void Release( Bitmap bitmap )
    {
        if ( bitmap != null && !bitmap.isRecycled() )
        {
            bitmap.recycle();
        }
    }
}
