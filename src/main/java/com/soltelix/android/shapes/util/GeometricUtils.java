/*
 * Static helpers for polygons given as PointF arrays: an even-odd containment test, and a rotation
 * about a pivot that returns new points.
 */
package com.soltelix.android.shapes.util;

import android.graphics.Matrix;
import android.graphics.PointF;

public class GeometricUtils {

    public static boolean isPointInPolygon(PointF[] points, PointF pt) {

        // Starting at the last vertex makes the first edge tested the closing edge. An empty array
        // skips the loop and gives false.
        int copyIdx = points.length - 1;
        boolean isOdd = false;

        // Ray casting: flips on every polygon edge crossed by a horizontal ray from pt
        for (int i = 0; i < points.length; copyIdx = i++) {

            // The half-open y test skips horizontal edges, so the division never divides by zero.
            if (
                    ((points[i].y <= pt.y && pt.y < points[copyIdx].y)
                            || (points[copyIdx].y <= pt.y && pt.y < points[i].y))
                            && (pt.x > (points[copyIdx].x - points[i].x)
                            * (pt.y - points[i].y)
                            / (points[copyIdx].y - points[i].y) + points[i].x)) {

                if (isOdd) {
                    isOdd = false;
                } else {
                    isOdd = true;
                }
            }
        }

        return isOdd;
    }

    public static PointF[] rotatePolygon(PointF[] points, float degrees, PointF pivotPt){

        // Matrix.mapPoints transforms interleaved x,y floats in place, so three points become six
        // floats.
        float[] fts = new float[points.length * 2];
        int index = 0;
        for (PointF point : points){
            fts[index++] = point.x;
            fts[index++] = point.y;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, pivotPt.x, pivotPt.y);
        matrix.mapPoints(fts);

        PointF[] rotatedPoints = new PointF[points.length];

        for (int i = 0; i < fts.length; i += 2){
            rotatedPoints[i / 2] = new PointF(fts[i], fts[i + 1]);
        }

        return rotatedPoints;
    }
}
