/*
 * Parses the body of a pangker IQ into a DataIQ. It walks parser events until the end tag named
 * pangker and stores the text of each data element, so with several data elements the last one
 * wins.
 */
package com.selsator.pangker.chat.provider;

import com.selsator.pangker.chat.iq.DataIQ;
import com.selsator.pangker.chat.iq.PangkerIQ;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析pangker数据包中的data内容
 */
public final class DataIQProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws XmlPullParserException, IOException {
		PangkerIQ dataIQ = new DataIQ();
		StringBuilder builder = new StringBuilder();
		boolean done;
		for (done = false; !done;) {
			int eventType = parser.getEventType();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("data"))
					dataIQ.setData(parser.nextText());
				break;
			}
			// The loop stops on the pangker end tag without advancing, leaving the parser
			// positioned there when the IQ is returned.
			if ((eventType == XmlPullParser.END_TAG) && ("pangker".equals(parser.getName()))) {
				done = true;
				String _data = "接收到数据准备返回数据。" + builder.toString();
			} else {
				parser.next();
			}
		}
		return dataIQ;
	}
}
