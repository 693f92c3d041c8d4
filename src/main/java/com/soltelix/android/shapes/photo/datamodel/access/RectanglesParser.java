/*
 * Reads rectangle elements into RectangleVo items and is the base of the oval, rhombus and square
 * parsers. For each block, prepareFields clears the corner strings and readBlock collects corner
 * and base-class text. The two corners then become a RectF in the static rect field, which the
 * subclasses also read straight after parseBlockInt.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.soltelix.android.shapes.photo.datamodel.RectangleVo;
import com.soltelix.android.shapes.util.ParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RectanglesParser extends XmlShapeParser {
    public RectanglesParser(Context contex) {
        super(contex);
    }

    @Override
    public List<RectangleVo> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<RectangleVo> result = new ArrayList<RectangleVo>();

        // Loops until END_DOCUMENT, so input without rectangle elements gives an empty list. Each
        // item's hints are loaded from the context before it is added.
        while (true) {
            int type = parser.next();

            if (type == XmlPullParser.END_DOCUMENT) {
                return result;
            }

            if (type == XmlPullParser.START_TAG
                    && RectanglesParser.Tags.RECTANGLE.equals(parser.getName())) {
                RectangleVo item = parseBlock(parser);
                item.initHints(context);
                result.add(item);
            }
        }
    }

    private RectangleVo parseBlock(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseBlockInt(parser);

        return new RectangleVo(rect, imageId, audioHint, basePoint, rotationAngle);
    }

    interface Tags {
        String RECTANGLE = "rectangle";
        String LEFT_TOP = "lefttop";
        String RIGHT_BOTTOM = "rightbottom";
    }

    /**
     * Protected so subclasses can pass it to their own records; after a parse it holds the last
     * block's rectangle.
     */
    protected static RectF rect;
    private static String lefttop;
    private static String rightbottom;

    @Override
    protected void prepareFields() {
        super.prepareFields();

        lefttop = null;
        rightbottom = null;
    }

    @Override
    protected void readBlock(String tag, String text) {
        if (Tags.LEFT_TOP.equals(tag)) {
            lefttop = text;
        } else if (Tags.RIGHT_BOTTOM.equals(tag)) {
            rightbottom = text;
        } else {
            super.readBlock(tag, text);
        }
    }

    @Override
    protected void parseBlockInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        super.parseBlockInt(parser);

        PointF lt = ParserUtils.parsePoint(lefttop);
        PointF rb = ParserUtils.parsePoint(rightbottom);
        // Corners are used as given, with no reordering. For example, lefttop (10,20) and
        // rightbottom (110,70) give left 10, top 20, right 110 and bottom 70, a 100 by 50
        // rectangle; swapped corners give a negative width and height.
        rect = new RectF(lt.x, lt.y, rb.x, rb.y);
    }
}
