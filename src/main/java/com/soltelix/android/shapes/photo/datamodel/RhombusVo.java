/*
 * Rhombus record stored as its surrounding rectangle, exactly as RectangleVo keeps it. The base
 * point and rotation are passed through, and initHints loads the rhombus hint arrays.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.R;

public class RhombusVo extends RectangleVo {

    public RhombusVo(RectF surroundRect, String imageId,
            String audioHint, PointF basePoint, float rotationAngle) {
        super(surroundRect, imageId, audioHint, basePoint, rotationAngle);
    }

    /**
     * Base point defaults to (0,0) and rotation to 0.
     */
    public RhombusVo(RectF surroundRect, String imageId, String audioHint) {
        super(surroundRect, imageId, audioHint);
    }

    @Override
    public void initHints(Context context) {
        loadConcreateHints(R.array.can_you_find_rhombus_hints,
                R.array.we_are_looking_for_rhombus_hints, context);
    }

}
