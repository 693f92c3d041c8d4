/*
 * Rectangle record that stores one RectF alongside the BaseVo fields. OvalVo, RhombusVo and
 * SquareVo extend it and override only initHints, to load their own hint arrays.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.R;

public class RectangleVo extends BaseVo {

    /**
     * Kept by reference, so later changes to the passed RectF show through getRect.
     */
    private RectF rect;

    private void init(RectF rect) {
        this.rect = rect;
    }

    public RectangleVo(RectF rect, String imageId, String audioHint, PointF basePoint,
            float rotationAngle) {
        super(imageId, audioHint, basePoint, rotationAngle);
        init(rect);
    }

    public RectangleVo(RectF rect, String imageId, String audioHint) {
        super(imageId, audioHint);
        init(rect);
    }

    public RectF getRect() {
        return rect;
    }

    @Override
    public void initHints(Context context) {
        loadConcreateHints(R.array.can_you_find_rectagle_hints,
                R.array.we_are_looking_for_rectagle_hints, context);
    }
}
