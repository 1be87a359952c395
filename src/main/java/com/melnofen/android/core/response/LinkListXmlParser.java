package com.melnofen.android.core.response;

import com.melnofen.common.data.ResponseParser;
import com.melnofen.common.data.model.LinkGroup;
import com.melnofen.common.data.model.LinkListResponse;
import com.melnofen.common.data.model.ScheduleNode;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a link list. The server answers
 * <pre>
 * &lt;linkList&gt;
 *   &lt;group title="Contacts"&gt;
 *     &lt;link type="3" label="Registrar" url="mailto:registrar@kfu.edu.sa" value=""/&gt;
 *   &lt;/group&gt;
 * &lt;/linkList&gt;
 * </pre>
 * or, when it cannot, <code>&lt;error code="NOT_FOUND"&gt;message&lt;/error&gt;</code>. Each
 * parse starts from an empty LinkListResponse, so one parser can serve a call several times.
 */
public class LinkListXmlParser extends DefaultHandler implements ResponseParser {
    private LinkListResponse result;
    private LinkGroup group;
    private String errorCode;
    private StringBuilder errorMessage;
    private boolean inError;

    @Override
    public void startDocument() {
        result = new LinkListResponse();
        group = null;
        errorCode = null;
        errorMessage = null;
        inError = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("group")) {
            group = new LinkGroup(attributes.getValue("title"));
            result.getGroups().add(group);
        } else if (qName.equals("link")) {
            group.getItems().add(new ScheduleNode(attributes.getValue("label"),
                    attributes.getValue("value"), attributes.getValue("url"),
                    Integer.parseInt(attributes.getValue("type"))));
        } else if (qName.equals("error")) {
            errorCode = attributes.getValue("code");
            errorMessage = new StringBuilder();
            inError = true;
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
        } else if (qName.equals("group")) {
            group = null;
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

    /** The LinkListResponse of the last parse. */
    @Override
    public Object getResult() {
        return result;
    }
}
