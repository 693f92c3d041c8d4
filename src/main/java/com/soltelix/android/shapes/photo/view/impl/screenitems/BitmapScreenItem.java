/*
 * Draws a bitmap on the canvas at a stored start point and hit-tests touches against the area it
 * covers. Both draw and isIncludesPoint build the same screen rectangle: the start point goes
 * through translateToSourceX/Y, the bitmap's pixel size is added in that source space, and
 * scaleToScreenX/Y maps both corners. The constructor calls show() at once, and isVisible also
 * requires a non-null bitmap. The item has no backing data object.
 */
package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;

/**
 * Bitmap based screen item
 */
public class BitmapScreenItem extends BaseScreenItem {

    /**
     * Top-left corner of the bitmap, before translateToSourceX/Y is applied; draw and
     * isIncludesPoint both read it.
     */
    private PointF startPoint;
    private Bitmap bitmap;

    public BitmapScreenItem(
            final String id,
            final Bitmap bitmap,
            final PointF startPoint) {
        super(id);
        setStartPoint(startPoint);
        setBitmap(bitmap);
        show();
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public boolean isVisible() {
        // Requiring a bitmap here lets draw and isIncludesPoint call getBitmap() without their own
        // null checks.
        return (getBitmap() != null) && super.isVisible();
    }

    /**
     * Base draw function of class
     *
     * @param canvas Target canvas
     * @param paint  Paint
     * @param viewHelper Helper class containing view's display data
     */
    @Override
    public void draw(final Canvas canvas, final Paint paint, final ViewHelper viewHelper) {
        if (isVisible()) {
            // The source rectangle covers the whole bitmap, so the complete image is stretched
            // into screenPos.
            final Rect bitmapProperSize = new Rect(0, 0, getBitmap().getWidth(), getBitmap().getHeight());
            final float itemSourceStartPosX = viewHelper.translateToSourceX(getStartPoint().x);
            final float itemSourceStartPosY = viewHelper.translateToSourceY(getStartPoint().y);
            // Width and height are added before scaling, so the drawn size follows the view's
            // scale instead of staying at raw bitmap pixels.
            final Rect screenPos = new Rect(
                    Math.round(viewHelper.scaleToScreenX(itemSourceStartPosX)),
                    Math.round(viewHelper.scaleToScreenY(itemSourceStartPosY)),
                    Math.round(viewHelper.scaleToScreenX(getBitmap().getWidth() + itemSourceStartPosX)),
                    Math.round(viewHelper.scaleToScreenY(getBitmap().getHeight() + itemSourceStartPosY)));
            canvas.drawBitmap(getBitmap(), bitmapProperSize, screenPos, paint);
        }
    }

    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        boolean result = false;
        if (isVisible()) {
            // These are the same corners that draw computes, kept as floats instead of rounded to
            // whole pixels.
            final float itemStartSourcePosX = viewHelper.scaleToScreenX(viewHelper.translateToSourceX(getStartPoint().x));
            final float itemStartSourcePosY = viewHelper.scaleToScreenY(viewHelper.translateToSourceY(getStartPoint().y));
            final float itemEndSourcePosX = viewHelper.scaleToScreenX(viewHelper.translateToSourceX(getStartPoint().x)
                    + getBitmap().getWidth());
            final float itemEndSourcePosY = viewHelper.scaleToScreenY(viewHelper.translateToSourceY(getStartPoint().y)
                    + getBitmap().getHeight());

            // The comparisons are strict, so a touch exactly on an edge counts as outside.
            if (pos.x > itemStartSourcePosX
                    && pos.x < itemEndSourcePosX
                    && pos.y > itemStartSourcePosY
                    && pos.y < itemEndSourcePosY) {
                result = true;
            }
        }
        return result;
    }

    public void setStartPoint(final PointF point) {
        startPoint = point;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    @Override
    public BaseVo getDataObject() {
        // A bitmap item carries no data object, so callers of getDataObject get null for it.
        return null;
    }
}
