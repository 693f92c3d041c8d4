/*
 * Reads triangle elements into TriangleVo items with their hints loaded. For each block,
 * parseBlockInt clears the three point strings and routes point1, point2 and point3 text here,
 * sending other tags to the base class. It then parses the strings into a new array in the static
 * points field, which parseBlock hands to the TriangleVo straight away.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;
import android.graphics.PointF;

import com.soltelix.android.shapes.photo.datamodel.TriangleVo;
import com.soltelix.android.shapes.util.ParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrianglesParser extends XmlShapeParser {
    public TrianglesParser(Context contex) {
        super(contex);
    }

    @Override
    public List<TriangleVo> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TriangleVo> result = new ArrayList<TriangleVo>();

        while (true) {
            int type = parser.next();

            if (type == XmlPullParser.END_DOCUMENT) {
                // Input without triangle elements gives an empty list; other tags are skipped.
                return result;
            }

            if (type == XmlPullParser.START_TAG
                    && TrianglesParser.Tags.TRIANGLE.equals(parser.getName())) {
                TriangleVo item = parseBlock(parser);
                item.initHints(context);
                result.add(item);
            }
        }
    }

    private TriangleVo parseBlock(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseBlockInt(parser);
        // The base point and rotation angle parsed by the base class are dropped, because
        // TriangleVo takes neither.
        return new TriangleVo(points, imageId, audioHint);
    }

    interface Tags {
        String TRIANGLE = "triangle";
        String PT1 = "point1";
        String PT2 = "point2";
        String PT3 = "point3";
    }

    /**
     * Static, so it is shared by every TrianglesParser; after a parse it refers to the last
     * triangle's array.
     */
    private static PointF[] points;
    private static String pt1Str;
    private static String pt2Str;
    private static String pt3Str;

    @Override
    protected void prepareFields() {
        super.prepareFields();

        pt1Str = null;
        pt2Str = null;
        pt3Str = null;
    }

    @Override
    protected void readBlock(String tag, String text) {
        if (Tags.PT1.equals(tag)) {
            pt1Str = text;
        } else if (Tags.PT2.equals(tag)) {
            pt2Str = text;
        } else if (Tags.PT3.equals(tag)) {
            pt3Str = text;
        } else {
            super.readBlock(tag, text);
        }
    }

    @Override
    protected void parseBlockInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        super.parseBlockInt(parser);

        // A new array per block keeps earlier TriangleVo items from seeing later points. Points
        // are kept in element order, with point1 at index 0 and point3 at index 2.
        points = new PointF[3];
        points[0] = ParserUtils.parsePoint(pt1Str);
        points[1] = ParserUtils.parsePoint(pt2Str);
        points[2] = ParserUtils.parsePoint(pt3Str);
    }
}
