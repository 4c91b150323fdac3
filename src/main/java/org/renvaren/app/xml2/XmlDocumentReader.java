/*
 * Parses an XML stream with SAX and hands all element handling to the ElementTrackingHandler
 * returned by the subclass's createHandler. setInput must be called before parse, which builds a
 * new parser and handler each time and reads the stream as UTF-8 whatever encoding the document
 * declares. Parser, I/O and handler errors all come back as IllegalStateException.
 */
package org.renvaren.app.xml2;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class XmlDocumentReader
{
	private InputStream input; // The stream to parse.

	public void parse() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Do not resolve external entities; ignored where the parser does not support it
            try {
                // Turning off external general and parameter entities keeps the parser from
                // loading entity content from outside the document; a factory that rejects either
                // feature keeps its defaults.
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception featureException) {
            }
            SAXParser parser = spf.newSAXParser();
            
            // The main parsing engine.
            XMLReader xmlreader = parser.getXMLReader();
            
            // Handler supplied by the subclass
            ElementTrackingHandler handler = createHandler();
            
            // Read the input as UTF-8
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            InputSource source = new InputSource(reader);
            // The reader already decides how bytes are decoded, so this encoding is only
            // informational.
            source.setEncoding("UTF-8");
            
            xmlreader.setContentHandler(handler);
            
            xmlreader.parse(source);

        } catch (Exception ex) {
            // Also wraps the NullPointerException raised when parse is called without an input
            // stream.
            throw new IllegalStateException(ex);
        }
	}
	
	public void setInput (InputStream input)
	{
		this.input = input;
	}

	protected abstract ElementTrackingHandler createHandler();
}
