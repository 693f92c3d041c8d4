/*
 * Parses oval elements into OvalVo items. It reuses RectanglesParser's field handling: lefttop and
 * rightbottom become the surrounding RectF, alongside the shared base point, rotation, image id
 * and audio hint. Only the matched element name and the record type differ from RectanglesParser,
 * and the list is typed to RectangleVo so it fits the inherited signature.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;

import com.soltelix.android.shapes.photo.datamodel.OvalVo;
import com.soltelix.android.shapes.photo.datamodel.RectangleVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OvalsParser extends RectanglesParser {
    public OvalsParser(Context contex) {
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
                    && OvalsParser.Tags.OVAL.equals(parser.getName())) {
                // parseBlock reads the static rect and base fields right after parseBlockInt fills
                // them. Each item gets its own RectF because parseBlockInt allocates a new one per
                // block.
                OvalVo item = parseBlock(parser);
                item.initHints(context);
                result.add(item);
            }
        }
    }

    private OvalVo parseBlock(XmlPullParser parser) throws XmlPullParserException, IOException {
        parseBlockInt(parser);
        return new OvalVo(rect, imageId, audioHint, basePoint, rotationAngle);
    }

    interface Tags {
        String OVAL = "oval";
    }
}
