package com.soltelix.android.shapes.photo.view.impl.screenitems;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.photo.datamodel.BaseVo;
import com.soltelix.android.shapes.photo.view.ViewHelper;

/**
 * Abstract screen item class for shape objects backed by a data object
 */
public abstract class ShapeScreenItem extends BaseScreenItem {
    private BaseVo data;             // Data value
    /**
     * These colors are static and not final, so a change affects every shape item. An alpha of 150
     * out of 255 keeps the fill translucent over the photo.
     */
    protected static int SHAPE_COLOR = Color.argb(150, 255 ,255, 0); // Color for shape
    protected static int STROKE_COLOR = Color.BLUE;                        // Color for stroke

    /**
     * Shape items start hidden, and the caller must show them before they draw.
     */
    public ShapeScreenItem(String id, final BaseVo dataValue) {
        super(id);
        setData(dataValue);
        hide();
    }

    private void setData(final BaseVo dataValue) {
        data = dataValue;
    }

    @Override
    public BaseVo getDataObject() {
        return data;
    }

    /**
     * Function to convert the generic data object's screen poisition to screen coordinate.
     *
     * @param rect Target RetF
     * @param viewHelper Helper class for view impl
     * @return Converted RectF
     */
    protected RectF getScreenRect(final RectF rect, final ViewHelper viewHelper) {
        // Each edge goes through translateToSource and then scaleToScreen, the same steps as
        // getScreenPoint, so rects and pivots line up. A new RectF is returned and the argument is
        // left as it is.
        final RectF retRect = new RectF();
        retRect.left = viewHelper.scaleToScreenX(viewHelper.translateToSourceX(rect.left));
        retRect.right = viewHelper.scaleToScreenX(viewHelper.translateToSourceX(rect.right));
        retRect.top = viewHelper.scaleToScreenY(viewHelper.translateToSourceY(rect.top));
        retRect.bottom = viewHelper.scaleToScreenY(viewHelper.translateToSourceY(rect.bottom));

        return retRect;
    }

    /**
     * Function to convert the generic data object's screen poisition to screen coordinate.
     *
     * @param point Target Point
     * @param viewHelper Helper class for view impl
     * @return Converted Point
     */
    protected PointF getScreenPoint(final PointF point, final ViewHelper viewHelper) {
        // A new PointF is returned, so the data object's point is never changed.
        final PointF retPoint = new PointF();
        retPoint.x = viewHelper.scaleToScreenX(viewHelper.translateToSourceX(point.x));
        retPoint.y = viewHelper.scaleToScreenY(viewHelper.translateToSourceY(point.y));
        return retPoint;
    }
}
