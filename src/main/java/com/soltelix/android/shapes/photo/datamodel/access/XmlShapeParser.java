/*
 * Shared machinery for the shape parsers. A subclass's parse finds its element, and parseBlockInt
 * then walks that element's children, passing each text node and its enclosing tag name to
 * readBlock. The results land in static fields for the image id, audio hint, base point and
 * rotation angle. Subclasses extend prepareFields and readBlock, calling super, to clear and
 * collect their own tags, then convert their own strings after super.parseBlockInt returns. Every
 * result must be read before the next block is parsed.
 */
package com.soltelix.android.shapes.photo.datamodel.access;

import android.content.Context;
import android.graphics.PointF;

import com.soltelix.android.shapes.util.ParserUtils;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XmlShapeParser {
    public abstract List<?> parse(XmlPullParser parser) throws XmlPullParserException, IOException;

    /**
     * Used by the subclasses to load each record's hints.
     */
    protected Context context;

    public XmlShapeParser(Context contex) {
        this.context = contex;
    }

    interface Tags {
        String BASE_POINT = "basepoint";
        String ROTATION_ANGLE = "rotationangle";
        String IMAGE_ID = "imageid";
        String AUDIO_HINT = "audiohint";
    }

    protected static PointF basePoint;
    protected static float rotationAngle;
    protected static String imageId;
    protected static String audioHint;
    private static String basePointStr;
    private static String rotationAngleStr;

    protected void prepareFields() {
        basePoint = null;
        basePointStr = null;
        rotationAngleStr = null;
        imageId = null;
        audioHint = null;
    }

    /**
     * Tags it does not recognise are ignored, so subclasses call it last for anything they don't
     * handle.
     */
    protected void readBlock(String tag, String text) {
        if (Tags.BASE_POINT.equals(tag)) {
            basePointStr = text;
        } else if (Tags.ROTATION_ANGLE.equals(tag)) {
            rotationAngleStr = text;
        } else if (Tags.IMAGE_ID.equals(tag)) {
            imageId = text;
        } else if (Tags.AUDIO_HINT.equals(tag)) {
            audioHint = text;
        }
    }

    protected void parseBlockInt(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Depth of the block's start tag, which the caller has just read. Its matching end tag
        // reports the same depth and ends the loop, while nested end tags are deeper.
        int depth = parser.getDepth();
        prepareFields();

        String tag = null;
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                break;
            }

            if (type == XmlPullParser.END_DOCUMENT) {
                break;
            }

            if (type == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (type == XmlPullParser.END_TAG) {
                // Clearing the tag on each end tag sends whitespace between child elements to
                // readBlock with a null tag, which matches no name and is ignored.
                tag = null;
            } else if (type == XmlPullParser.TEXT) {
                String text = parser.getText();
                readBlock(tag, text);
            }
        }

        // A missing rotationangle gives 0 and a missing basepoint gives (0,0). Malformed rotation
        // text makes Float.parseFloat throw.
        rotationAngle = 0;
        if (rotationAngleStr != null) {
            rotationAngle = Float.parseFloat(rotationAngleStr);
        }

        basePoint = new PointF(0, 0);
        if (basePointStr != null) {
            basePoint = ParserUtils.parsePoint(basePointStr);
        }
    }
}
