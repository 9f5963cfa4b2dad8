// Replacement for ksoap2's SoapSerializationEnvelope: writes the RPC request as SOAP 1.1 XML and reads the response body back.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Kept for callers; element names are written without namespace prefixes either way. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first property of the response body, or null when it has none; a fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
			return ((SoapObject) bodyIn).getProperty(0);
		}
		return null;
	}

	/** The request as a SOAP 1.1 document. */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header/><v:Body>");
		sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			sb.append('<').append(name).append('>').append(escape(String.valueOf(request.getProperty(i))))
					.append("</").append(name).append('>');
		}
		sb.append("</n0:").append(request.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads a response document into bodyIn: the first element of the Body, or its Fault. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
					&& ENV.equals(parser.getNamespace())) {
				if (parser.nextTag() != XmlPullParser.START_TAG) {
					bodyIn = null;
				} else if ("Fault".equals(parser.getName())) {
					bodyIn = readFault(parser);
				} else {
					bodyIn = readElement(parser);
				}
				return;
			}
		}
		throw new IOException("no SOAP Body in the response");
	}

	/** Reads the element the parser is on: a SoapObject when it holds elements, else a SoapPrimitive. */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace();
		String name = parser.getName();
		StringBuilder text = new StringBuilder();
		SoapObject object = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(parser.getName(), readElement(parser));
			}
		}
		if (object == null && parser.getDepth() <= 3) {
			// the body's own element is an object even when it is empty
			return new SoapObject(namespace, name);
		}
		return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
	}

	private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String code = null, string = null;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String text = parser.nextText();
			if ("faultcode".equals(name)) {
				code = text;
			} else if ("faultstring".equals(name)) {
				string = text;
			}
		}
		return new SoapFault(code, string);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
