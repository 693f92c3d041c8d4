/*
 * Triangle record holding its corner points and loading the triangle hint arrays. Its only
 * constructor takes no base point or rotation, so those stay at (0,0) and 0.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;

import com.soltelix.android.shapes.R;

public class TriangleVo extends BaseVo {

    /**
     * Stored and returned by reference; nothing here checks the array's length.
     */
    private PointF[] points;

    private void init(PointF[] points) {
        this.points = points;
    }

    public TriangleVo(PointF[] points, String imageId, String audioHint) {
        super(imageId, audioHint);
        init(points);
    }

    public PointF[] getPoints() {
        return points;
    }

    @Override
    public void initHints(Context context) {
        loadConcreateHints(R.array.can_you_find_triangle_hints,
                R.array.we_are_looking_for_triangle_hints, context);
    }
}
