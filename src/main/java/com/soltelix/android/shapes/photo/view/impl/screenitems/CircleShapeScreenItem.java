package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.CircleVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;

/**
 * CircleVo based screen item 
 */
public class CircleShapeScreenItem extends ShapeScreenItem {
    /**
     * Like every ShapeScreenItem, this item starts hidden and draws only after show().
     */
    public CircleShapeScreenItem(String id, BaseVo dataValue) {
        super(id, dataValue);
    }

    /**
     * Base draw function of class
     *
     * @param canvas Target canvas
     * @param paint Paint
     * @param viewHelper Helper class containing view's display data
     */
    @Override
    public void draw(Canvas canvas, Paint paint, final ViewHelper viewHelper) {
        if (isVisible()) {
            final CircleVo data = getPersistanceData();
            final PointF center = getScreenPoint(data.getCenter(), viewHelper);
            final float radius = getScreenRadius(data, viewHelper);

            // Draw the object by setting the area fill
            paint.setStyle(Paint.Style.FILL);
            // The fill is drawn first and the stroke second with the same geometry, so the outline
            // lies on top of the translucent fill.
            paint.setAntiAlias(true);
            paint.setColor(SHAPE_COLOR);
            canvas.drawCircle(center.x, center.y, radius, paint);

            // Draw the object by setting the area stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(STROKE_COLOR);
            canvas.drawCircle(center.x, center.y, radius, paint);
        }
    }

    /**
     * Base function to decide hit test event
     *
     * @param pos Point to check
     * @param viewHelper Helper class containing view's display data
     * @return true if the point lies inside the circle
     */
    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        final CircleVo data = getPersistanceData();
        final PointF center = getScreenPoint(data.getCenter(), viewHelper);
        final float radius = getScreenRadius(data, viewHelper);
        // This is the distance in screen pixels; for example, center (10,10) and pos (13,14) give
        // 5.
        final double distance = Math.sqrt(Math.pow(pos.x - center.x, 2) + Math.pow(pos.y - center.y, 2));
        // A point exactly on the rim is not a hit.
        return distance < radius;
    }

    /**
     * The radius is a length: it goes through the x-axis scale only, without the horizontal offset
     * of the fitted photo.
     */
    private float getScreenRadius(final CircleVo data, final ViewHelper viewHelper) {
        return viewHelper.scaleToScreenX(viewHelper.translateToSourceX(data.getRadius())) - viewHelper.scaleToScreenX(0);
    }

    /**
     * The cast throws ClassCastException if the item was built with something other than a
     * CircleVo.
     */
    private CircleVo getPersistanceData() {
        return (CircleVo)getDataObject();
    }
}
