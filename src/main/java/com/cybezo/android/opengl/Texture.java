/*
 * Uploads an Android bitmap as an OpenGL ES texture whose sides are powers of two and at least 64,
 * padding smaller images onto a larger canvas when needed. remake prepares that bitmap through
 * resizeTextureBitmap, which also records the image and canvas sizes. It then deletes any previous
 * texture and loads the new one. getImageArea turns the recorded sizes into the normalized
 * rectangle the image occupies, and delete frees the texture and resets the handle to -1.
 */
package com.cybezo.android.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cybezo.android.opengl.utility.TextureUtility;
import com.cybezo.android.opengl.utility.Utility;
import com.cybezo.android.utility.BitmapUtility;

import javax.microedition.khronos.opengles.GL10;

public class Texture
{
    public Texture()
    {
        texturePointer = -1;
        width = 0;
        height = 0;
    }

    /**
     * Returns false with the current texture and sizes untouched when the padded bitmap can't be
     * made; the old texture is deleted only after a new bitmap is ready.
     */
    public boolean remake( Bitmap src, GL10 gl )
    {
        Bitmap bitmap = resizeTextureBitmap( src );
        if ( null == bitmap )
        {
            return false;
        }
        delete( gl );
        texturePointer = TextureUtility.NewTexture( gl );
        TextureUtility.LoadLinearFilteredTexture( gl, bitmap, texturePointer, false );
        /* release temporary bitmap */
        if ( bitmap != src )
        {
            BitmapUtility.Release( bitmap );
        }
        return true;
    }

    /**
     * Each side starts at 64 and doubles until it covers the image, so 100x50 gives a 128x64
     * canvas while 64x64 stays as is.
     */
    private Bitmap resizeTextureBitmap( Bitmap alpha )
    {
        int width = alpha.getWidth();
        int height = alpha.getHeight();

        int textureWidth = 64;
        while ( textureWidth < width )
        {
            textureWidth <<= 1;
        }
        int textureHeight = 64;
        while ( textureHeight < height )
        {
            textureHeight <<= 1;
        }

        if ( ( textureWidth != width ) || ( textureHeight != height ) )
        {
            Bitmap source = alpha;
            // 32-bit colour is chosen when the maximum texture size exceeds 1024, or when both
            // sides are at most 128.
            boolean color32BitResource = ( Utility.GetMaximumTextureSize() > 1024 ) || ( textureWidth <= 128 )
                    && ( textureHeight <= 128 );
            System.gc();
            // Null is returned when the memory estimate is below canvas pixels times 4 bytes
            // (32-bit) or 2 bytes (RGB_565), e.g. 128x128 at 32-bit needs 65536.
            if ( com.cybezo.android.utility.Utility.GetNativeMemoryAvailableSortOf() < textureWidth * textureHeight
                    * ( color32BitResource ? 4 : 2 ) )
            {
                return null;
            }
            alpha = Bitmap.createBitmap( textureWidth, textureHeight, color32BitResource ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565 );
            Canvas canvas = new Canvas( alpha );
            // The source is drawn unscaled at the top-left; the rest of the canvas stays empty
            // padding.
            canvas.drawBitmap( source, null, new Rect( 0, 0, width, height ), null );
        }
        this.width = width;
        this.height = height;
        canvasWidth = textureWidth;
        canvasHeight = textureHeight;
        return alpha;
    }

    /**
     * Defaults to on and only affects getImageArea.
     */
    public void setEdgeFudgeWorkaround( boolean doIt )
    {
        lieAboutDimensions = doIt;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * With the workaround on, a padded side stops one texel short of the padding. For example,
     * 100x50 on 128x64 gives right 99/128 ≈ 0.773 and bottom 49/64 ≈ 0.766, while an unpadded side
     * maps to 1.0.
     */
    public RectF getImageArea()
    {
        RectF area = new RectF( 0.0f, 0.0f, width, height );
        if ( lieAboutDimensions && width != canvasWidth )
        {
            area.right -= 1.0f;
        }
        if ( lieAboutDimensions && height != canvasHeight )
        {
            area.bottom -= 1.0f;
        }
        area.right /= canvasWidth;
        area.bottom /= canvasHeight;
        return area;
    }

    public int getTexturePointer()
    {
        return texturePointer;
    }

    public void delete( GL10 gl )
    {
        /* delete previous textures */
        if ( texturePointer != -1 )
        {
            TextureUtility.DeleteTexture( gl, texturePointer );
            texturePointer = -1;
        }
    }

    protected int width;

    protected int height;

    protected boolean lieAboutDimensions = true;

    protected int canvasWidth = 0;

    protected int canvasHeight = 0;

    /**
     * -1 means no texture is held; delete and remake depend on it.
     */
    protected int texturePointer;
}
