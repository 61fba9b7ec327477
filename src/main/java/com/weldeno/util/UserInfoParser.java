/*
 * Reads a SourceInfo2 from an XML stream with a pull parser, matching elements by local name
 * wherever they sit in the tree. UserID and SourceID are parsed as integers and Version as a
 * float. Reaching Version ends parsing at once, so elements after it are ignored and the ids must
 * appear before it to be read. A malformed document stops parsing and returns whatever fields were
 * set before the error.
 */
package com.weldeno.util;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.weldeno.cache.SourceInfo2;

public class UserInfoParser {

    private static final String USER_ID_TAG = "UserID";
    private static final String SOURCE_ID_TAG = "SourceID";
    private static final String VERSION_TAG = "Version";

    /**
     * Never returns null; a missing element leaves that field as SourceInfo2 initializes it. A
     * non-numeric value throws NumberFormatException to the caller, since only
     * XmlPullParserException is caught.
     */
    public static SourceInfo2 parseUserInfo(InputStream in) throws IOException {
        SourceInfo2 currentSource = new SourceInfo2();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");

            // Starts on START_DOCUMENT. The loop handles the current event before advancing.
            int eventType = parser.getEventType();
            while (true) {
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_DOCUMENT: {
                    }
                    break;
                    case XmlPullParser.START_TAG: {
                        if (null == currentSource)
                            currentSource = new SourceInfo2();

                        String tagName = parser.getName();
                        if (tagName.equals(USER_ID_TAG)) {
                            currentSource.userId = Integer.valueOf(readElementText(parser));
                        } else if (tagName.equals(SOURCE_ID_TAG)) {
                            currentSource.sourceId = Integer.valueOf(readElementText(parser));
                        } else if (tagName.equals(VERSION_TAG)) {
                            currentSource.version = Float.valueOf(readElementText(parser));
                            return currentSource;
                        }
                    }
                    break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }

                // Checked after the switch so END_DOCUMENT is handled once and next is never
                // called past the end.
                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
        }

        return currentSource;
    }

    private static String readElementText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // nextText needs the parser on a START_TAG and returns the element's text; for example,
        // <UserID>42</UserID> gives "42". An element with child elements makes it throw
        // XmlPullParserException.
        String text = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            // Leaves the parser on an END_TAG, so the caller's next moves past the element it just
            // read.
            parser.nextTag();
        }

        return text;
    }
}
