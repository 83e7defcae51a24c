package com.wellano.chat.carfriend_hj.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads an update file: an XML element holding name, version, description, path and
 * forcedupdating, the same fields as the online "updateconfig".
 */
public class UPdateInfoParser {

	public static UpdataInfo getUpdateInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdataInfo info = new UpdataInfo();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				// Tags are matched at any depth. A repeated tag overwrites the earlier value, and
				// a missing one leaves null.
				if ("name".equals(tag)) {
					info.setName(parser.nextText());
				} else if ("version".equals(tag)) {
					info.setVersion(parser.nextText());
				} else if ("description".equals(tag)) {
					info.setDescription(parser.nextText());
				} else if ("path".equals(tag)) {
					info.setPath(parser.nextText());
				} else if ("forcedupdating".equals(tag)) {
					info.setForceUpdate(parser.nextText());
				}
			}
			// After nextText the parser stands on the END_TAG, so next() moves past it.
			type = parser.next();
		}
		return info;
	}
}
