package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.RectangleVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;
import com.soltelix.android.shapes.util.GeometricUtils;

/**
 * RectangleVo based screen item 
 */
public class RectShapeScreenItem extends ShapeScreenItem {
    public RectShapeScreenItem(String id, BaseVo dataValue) {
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
            // The canvas is saved before rotating, so that restoreToCount undoes the rotation for
            // later items.
            final int rotationCheckpoint = canvas.save();
            final RectangleVo data = getPersistanceData();
            final RectF rect = getScreenRect(data.getRect(), viewHelper);
            // The rotation pivot is converted to screen coordinates, like rect.
            final PointF basePoint = getScreenPoint(data.getBasePoint(), viewHelper);

            // Rotate the object so that it matches the desired rotation angle
            canvas.rotate(data.getRotationAngle(), basePoint.x, basePoint.y);

            // Draw the object by setting the area fill
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(SHAPE_COLOR);
            canvas.drawRect(rect, paint);

            // Draw the object by setting the area stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(STROKE_COLOR);
            canvas.drawRect(rect, paint);
            // The restore comes only after both the fill and the stroke have been drawn rotated.
            canvas.restoreToCount(rotationCheckpoint);
        }
    }

    /**
     * Base function to decide hit test event
     *
     * @param pos Point to check
     * @param viewHelper Helper class containing view's display data
     * @return true if the point lies inside the rotated rectangle
     */
    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        final RectangleVo data = getPersistanceData();
        final RectF rect = getScreenRect(data.getRect(), viewHelper);
        final PointF points [] = new PointF[4];
        // The corners are listed in order around the rectangle, so the polygon's edges do not
        // cross.
        points[0] = new PointF(rect.left, rect.top);
        points[1] = new PointF(rect.right, rect.top);
        points[2] = new PointF(rect.right, rect.bottom);
        points[3] = new PointF(rect.left, rect.bottom);
        // The corners are rotated exactly as draw rotates the canvas, so the hit area matches what
        // is on screen.
        return GeometricUtils.isPointInPolygon(
                GeometricUtils.rotatePolygon(points,
                        data.getRotationAngle(), getScreenPoint(data.getBasePoint(), viewHelper)), pos);
    }

    /**
     * The cast throws ClassCastException if the data is not a RectangleVo.
     */
    private RectangleVo getPersistanceData() {
        return (RectangleVo)getDataObject();
    }
}
