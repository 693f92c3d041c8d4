/*
 * Turns each circle element of an XML pull stream into a CircleVo with its hints loaded.
 * parseBlock calls parseBlockInt, which resets the static fields, collects each child's text
 * through readBlock, and then converts the center and radius strings. parseBlock builds the
 * CircleVo from those statics at once, because they hold only the latest block's values.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;
import android.graphics.PointF;

import com.soltelix.android.shapes.photo.datamodel.CircleVo;
import com.soltelix.android.shapes.util.ParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CirclesParser extends XmlShapeParser {
    public CirclesParser(Context contex) {
        super(contex);
    }

    @Override
    public List<CircleVo> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<CircleVo> result = new ArrayList<CircleVo>();

        // Returns only at END_DOCUMENT, so input without circle elements gives an empty list.
        // Other tags are skipped, and parseBlockInt consumes each circle's children so this loop
        // never sees them.
        while (true) {
            int type = parser.next();

            if (type == XmlPullParser.END_DOCUMENT) {
                return result;
            }

            if (type == XmlPullParser.START_TAG
                    && CirclesParser.Tags.CIRCLE.equals(parser.getName())) {
                CircleVo circle = parseBlock(parser);
                circle.initHints(context);
                result.add(circle);
            }
        }
    }

    private CircleVo parseBlock(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseBlockInt(parser);
        // The base point and rotation parsed by the base class are not passed on, because CircleVo
        // has no constructor taking them.
        return new CircleVo(center, radius, imageId, audioHint);
    }

    interface Tags {
        String CIRCLE = "circle";
        String CENTER = "center";
        String RADIUS = "radius";
    }

    private static PointF center;
    private static float radius;
    private static String centerStr;
    private static String radiusStr;

    @Override
    protected void prepareFields() {
        super.prepareFields();

        centerStr = null;
        radiusStr = null;
    }

    @Override
    protected void readBlock(String tag, String text) {
        if (Tags.CENTER.equals(tag)) {
            centerStr = text;
        } else if (Tags.RADIUS.equals(tag)) {
            radiusStr = text;
        } else {
            super.readBlock(tag, text);
        }
    }

    @Override
    protected void parseBlockInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        super.parseBlockInt(parser);
        center = ParserUtils.parsePoint(centerStr);
        // A circle without a radius element leaves radiusStr null, and Float.parseFloat then
        // throws NullPointerException; non-numeric text throws NumberFormatException.
        radius = Float.parseFloat(radiusStr);
    }
}
