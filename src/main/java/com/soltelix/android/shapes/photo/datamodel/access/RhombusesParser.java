/*
 * Parses rhombus elements into RhombusVo items using the rectangle fields RectanglesParser reads:
 * the two corners form the surrounding RectF, plus the base point, rotation, image id and audio
 * hint. Only the matched element name and the record type differ from RectanglesParser.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;

import com.soltelix.android.shapes.photo.datamodel.RectangleVo;
import com.soltelix.android.shapes.photo.datamodel.RhombusVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RhombusesParser extends RectanglesParser {
    public RhombusesParser(Context contex) {
        super(contex);
    }

    @Override
    public List<RectangleVo> parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<RectangleVo> result = new ArrayList<RectangleVo>();

        while (true) {
            int type = parser.next();

            if (type == XmlPullParser.END_DOCUMENT) {
                return result;
            }

            if (type == XmlPullParser.START_TAG
                    && RhombusesParser.Tags.RHOMBUS.equals(parser.getName())) {
                // parseBlock reads the static rect and base fields right after parseBlockInt fills
                // them, and a fresh RectF is allocated per block, so items do not share one.
                RhombusVo item = parseBlock(parser);
                item.initHints(context);
                result.add(item);
            }
        }
    }

    private RhombusVo parseBlock(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseBlockInt(parser);
        return new RhombusVo(rect, imageId, audioHint, basePoint, rotationAngle);
    }

    interface Tags {
        String RHOMBUS = "rhombus";
    }
}
