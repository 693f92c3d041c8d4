/*
 * Square record stored as its surrounding RectF through RectangleVo, with base point and rotation
 * passed through. Only initHints differs: it loads the square hint arrays.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.R;

public class SquareVo extends RectangleVo {

    public SquareVo(RectF surroundRect, String imageId, String audioHint, PointF basePoint,
            float rotationAngle) {
        super(surroundRect, imageId, audioHint, basePoint, rotationAngle);
    }

    /**
     * Base point defaults to (0,0) and rotation to 0.
     */
    public SquareVo(RectF surroundRect, String imageId, String audioHint) {
        super(surroundRect, imageId, audioHint);
    }

    @Override
    public void initHints(Context context) {
        loadConcreateHints(R.array.can_you_find_square_hints,
                R.array.we_are_looking_for_square_hints, context);
    }

}
