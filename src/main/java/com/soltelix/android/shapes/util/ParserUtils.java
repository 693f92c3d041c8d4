package com.soltelix.android.shapes.util;

import android.graphics.PointF;

public class ParserUtils {

    /**
     * Reads a point written as "x,y", e.g. "0.25, 0.5"; white space around the numbers is allowed.
     */
    public static PointF parsePoint(String text) {
        String[] coords = text.split(",");
        return new PointF(Float.parseFloat(coords[0].trim()), Float.parseFloat(coords[1].trim()));
    }
}
