package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.datamodel.OvalVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;
import com.soltelix.android.shapes.util.GeometricUtils;

/**
 * Oval based screen item
 */
public class OvalShapeScreenItem extends ShapeScreenItem {
    public OvalShapeScreenItem(String id, BaseVo dataValue) {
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
            // The canvas is saved before rotating, so that restoreToCount undoes the rotation and
            // later items draw unrotated.
            final int rotationCheckpoint = canvas.save();
            final OvalVo data = getPersistanceData();
            final RectF rect = getScreenRect(data.getRect(), viewHelper);
            // The base point is the rotation pivot, in the same screen coordinates as rect.
            final PointF basePoint = getScreenPoint(data.getBasePoint(), viewHelper);

            // Rotate the object so that it matches the desired rotation angle
            canvas.rotate(data.getRotationAngle(), basePoint.x, basePoint.y);

            // Draw the object by setting the area fill
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(SHAPE_COLOR);
            canvas.drawOval(rect, paint);

            // Draw the object by setting the area stroke
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(STROKE_COLOR);
            canvas.drawOval(rect, paint);
            // The restore comes after both passes, so the fill and the stroke share one rotation.
            canvas.restoreToCount(rotationCheckpoint);
        }
    }

    /**
     * Base function to decide hit test event
     *
     * @param pos Point to check
     * @param viewHelper Helper class containing view's display data
     * @return true if the point lies inside the octagon approximating the oval
     */
    @Override
    public boolean isIncludesPoint(final PointF pos, final ViewHelper viewHelper) {
        final OvalVo data = getPersistanceData();
        final RectF rect = getScreenRect(data.getRect(), viewHelper);
        // The octagon's vertices sit at the quarter points of each side of the bounding rect. For
        // example, with left 0 and right 100, the top edge vertices fall at x 75 and x 25.
        final PointF points [] = new PointF[8];
        final float left = rect.left;
        final float top = rect.top;
        final float right = rect.right;
        final float bottom = rect.bottom;

        // The vertices go around in order, so the polygon's edges never cross.
        points[0] = new PointF((3*right + left)/4, top);
        points[1] = new PointF(right, (3*top + bottom)/4);
        points[2] = new PointF(right, (3*bottom + top)/4);
        points[3] = new PointF((3*right + left)/4, bottom);
        points[4] = new PointF((3*left + right)/4, bottom);
        points[5] = new PointF(left, (3*bottom + top)/4);
        points[6] = new PointF(left, (3*top + bottom)/4);
        points[7] = new PointF((3*left + right)/4, top);
        // The octagon is rotated by the same angle about the same screen pivot as draw. Points
        // near the quarter points that lie just outside the curve still count as hits.
        return GeometricUtils.isPointInPolygon(
                GeometricUtils.rotatePolygon(points,
                        data.getRotationAngle(), getScreenPoint(data.getBasePoint(), viewHelper)), pos);
    }

    /**
     * The cast throws ClassCastException if the data is not an OvalVo.
     */
    private OvalVo getPersistanceData() {
        return (OvalVo)getDataObject();
    }
}
