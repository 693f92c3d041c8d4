/*
 * Circle record: it adds a center point and a radius to BaseVo, and initHints loads the circle
 * hint arrays.
 */
package com.soltelix.android.shapes.photo.datamodel;

import android.content.Context;
import android.graphics.PointF;

import com.soltelix.android.shapes.R;

public class CircleVo extends BaseVo {

    private PointF center;
    private float radius;

    private void init(PointF center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    /**
     * Goes through the two-argument BaseVo constructor, so a circle's base point is always (0,0)
     * and its angle 0.
     */
    public CircleVo(PointF center, float radius, String imageId, String audioHint) {
        super(imageId, audioHint);
        init(center, radius);
    }

    public PointF getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void initHints(Context context) {
        loadConcreateHints(R.array.can_you_find_circle_hints,
                R.array.we_are_looking_for_circle_hints, context);
    }
}
