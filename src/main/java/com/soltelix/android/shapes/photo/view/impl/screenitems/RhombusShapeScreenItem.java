package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.RhombusVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;
import com.soltelix.android.shapes.util.GeometricUtils;

/**
 * RhombusVo based screen item 
 */
public class RhombusShapeScreenItem extends ShapeScreenItem {
    public RhombusShapeScreenItem(String id, BaseVo dataValue) {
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
            final RhombusVo data = getPersistanceData();
            final RectF rect = getScreenRect(data.getRect(), viewHelper);

            final float left = rect.left;
            final float top = rect.top;
            final float right = rect.right;
            final float bottom = rect.bottom;
            final PointF [] points = new PointF[4];
            // The vertices are the midpoints of the bounding rect's sides. For example, rect
            // (0,0,100,60) gives (50,0), (100,30), (50,60) and (0,30).
            points[0] = new PointF((left + right)/2, top);          // Top
            points[1] = new PointF(right, (top + bottom)/2);         // Right
            points[2] = new PointF((left + right)/2, bottom);       // Bottom
            points[3] = new PointF(left, (top + bottom)/2);           // Left

            final Path path = new Path();
            // The first vertex starts the path and each later one adds an edge.
            for (int i = 0; i < 4; i++) {
                final PointF point = points[i];
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            // close adds the last edge, from Left back to Top.
            path.close();

            // The path stays in unrotated screen coordinates, and the canvas rotation about this
            // pivot turns it.
            final PointF basePoint = getScreenPoint(data.getBasePoint(), viewHelper);

            // Rotate the object so that it matches the desired rotation angle
            canvas.rotate(data.getRotationAngle(), basePoint.x, basePoint.y);

            // Draw the object by setting the area fill
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(SHAPE_COLOR);
            canvas.drawPath(path, paint);

            // Draw the object by setting the area stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(STROKE_COLOR);
            canvas.drawPath(path, paint);
            // The restore comes only after both passes have been drawn rotated.
            canvas.restoreToCount(rotationCheckpoint);
        }
    }

    /**
     * Base function to decide hit test event
     *
     * @param pos Point to check
     * @param viewHelper Helper class containing view's display data
     * @return true if the point lies inside the rotated rhombus
     */
    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        final RhombusVo data = getPersistanceData();
        final RectF rect = getScreenRect(data.getRect(), viewHelper);

        final float left = rect.left;
        final float top = rect.top;
        final float right = rect.right;
        final float bottom = rect.bottom;

        final PointF points [] = new PointF[4];
        // These vertices must stay identical to the ones in draw, or hits will not match the drawn
        // shape.
        points[0] = new PointF((left + right)/2, top);      // Top
        points[1] = new PointF(right, (top + bottom)/2);     // Right
        points[2] = new PointF((left + right)/2, bottom);   // Bottom
        points[3] = new PointF(left, (top + bottom)/2);       // Left
        // The rhombus is rotated by the same angle and pivot as draw before testing the point.
        return GeometricUtils.isPointInPolygon(
                GeometricUtils.rotatePolygon(points,
                        data.getRotationAngle(), getScreenPoint(data.getBasePoint(), viewHelper)), pos);
    }

    /**
     * The cast throws ClassCastException if the data is not a RhombusVo.
     */
    private RhombusVo getPersistanceData() {
        return (RhombusVo)getDataObject();
    }
}
