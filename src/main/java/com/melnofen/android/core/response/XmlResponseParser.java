package com.melnofen.android.core.response;

import com.melnofen.common.data.ResponseParser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the SAX handlers for the school server's XML answers. When the server cannot answer it
 * sends <code>&lt;error code="NOT_FOUND"&gt;message&lt;/error&gt;</code> instead, which is reported
 * through hasError/getErrorCode/getErrorMessage. Each parse starts afresh, so one parser can serve
 * a call several times.
 */
public abstract class XmlResponseParser extends DefaultHandler implements ResponseParser {
    private String errorCode;
    private StringBuilder errorMessage;
    private boolean inError;

    @Override
    public void startDocument() {
        errorCode = null;
        errorMessage = null;
        inError = false;
        startResult();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("error")) {
            errorCode = attributes.getValue("code");
            errorMessage = new StringBuilder();
            inError = true;
        } else {
            startAnswerElement(qName, attributes);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inError) {
            errorMessage.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("error")) {
            inError = false;
        } else {
            endAnswerElement(qName);
        }
    }

    @Override
    public boolean hasError() {
        return errorCode != null;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage == null ? null : errorMessage.toString().trim();
    }

    /** Starts an empty result for a new parse. */
    protected abstract void startResult();

    /** An element of the answer other than an error. */
    protected abstract void startAnswerElement(String name, Attributes attributes);

    /** The end of an element of the answer other than an error; nothing by default. */
    protected void endAnswerElement(String name) {
    }
}
