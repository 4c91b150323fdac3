/*
 * SAX handler that tracks the current element and up to three enclosing ones and gathers element
 * text for subclasses through onElementStart and onElementText. startElement shifts the names down
 * one level and clears the buffer, characters appends while capture is on, and endElement reports
 * the text and then shifts the names back up. Only four levels are kept.
 */
package org.renvaren.app.xml2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class ElementTrackingHandler extends DefaultHandler {
	
	// Text of the current element.
	private String text = null;

	// Instructs the parser to collect the text inside an element, up to its next tag.
	private Boolean captureText = false;

	private String currentElement = "";
	protected String parentElement = "";
	protected String grandparentElement = "";
	protected String ancestorElement = "";
	
	protected abstract void onElementText(String elementName, String text);
	protected abstract void onElementStart(String elementName, Attributes attributes);
	
	@Override
	public void characters(char[] ch, int start, int length) {
		if (captureText) {
			// Appends because a parser may split one text run over several calls.
			text += new String(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Pass the element's text to the subclass.
		onElementText(qName, text);
		// reset text buffer
		text = "";
		captureText = false;
		// Move back up one level in the element ancestry.
		currentElement = parentElement;
		parentElement = grandparentElement;
		grandparentElement = ancestorElement;
		// Levels above ancestorElement are not kept, so the slot stays "" until the next start
		// fills it.
		ancestorElement = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Activate character capture
		captureText = true;
		text = "";
		// These lines of code keep track of where you are in the XML file.
		ancestorElement = grandparentElement;

		grandparentElement = parentElement;
		parentElement = currentElement;
		currentElement = qName;
		onElementStart(currentElement, attributes);
	}
}
