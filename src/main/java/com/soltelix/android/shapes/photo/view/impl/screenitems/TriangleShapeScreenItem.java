/*
 * Draws a triangle as a filled, outlined path and hit-tests touches against the same shape. Each
 * of the three vertices from the data object is mapped through getScreenPoint, which is inherited
 * from ShapeScreenItem. The same screen vertices then serve as the polygon for the hit test. No
 * rotation angle is applied to the triangle.
 */
package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.TriangleVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;
import com.soltelix.android.shapes.util.GeometricUtils;

/**
 * TriangleVo based screen item 
 */
public class TriangleShapeScreenItem extends ShapeScreenItem {
    public TriangleShapeScreenItem(String id, BaseVo dataValue) {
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
            // This save is matched by restoreToCount at the end, so the canvas state is the same
            // before and after the draw.
            final int rotationCheckpoint = canvas.save();

            final TriangleVo data = getPersistanceData();
            final Path path = new Path();
            // Only the first three entries of getPoints() are read, so the array needs at least
            // three points.
            for (int i = 0; i < 3; i++) {
                final PointF point = getScreenPoint(data.getPoints()[i], viewHelper);
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            // Closing the path adds the third edge, from the last vertex back to the first.
            path.close();

            // Draw the object by setting the area fill
            paint.setStyle(Paint.Style.FILL);
            // The paint is shared, so these settings change it for the caller, and it is left in
            // stroke style after drawing.
            paint.setAntiAlias(true);
            paint.setColor(SHAPE_COLOR);
            canvas.drawPath(path, paint);

            // Draw the object by setting the area stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(STROKE_COLOR);
            canvas.drawPath(path, paint);
            canvas.restoreToCount(rotationCheckpoint);
        }
    }

    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        final TriangleVo data = getPersistanceData();
        final PointF points [] = new PointF[3];
        for (int i = 0; i < 3; i++) {
            points[i] = getScreenPoint(data.getPoints()[i], viewHelper);
        }
        // The vertices are tested exactly as mapped, with no rotation step, matching what draw
        // renders.
        return GeometricUtils.isPointInPolygon(points, pos);
    }

    private TriangleVo getPersistanceData() {
        return (TriangleVo)getDataObject();
    }
}
