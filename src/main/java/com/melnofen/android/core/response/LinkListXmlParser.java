package com.melnofen.android.core.response;

import com.melnofen.common.data.model.LinkGroup;
import com.melnofen.common.data.model.LinkListResponse;
import com.melnofen.common.data.model.ScheduleNode;

import org.xml.sax.Attributes;

/**
 * SAX handler for a link list. The server answers
 * <pre>
 * &lt;linkList&gt;
 *   &lt;group title="Contacts"&gt;
 *     &lt;link type="3" label="Registrar" url="mailto:registrar@kfu.edu.sa" value=""/&gt;
 *   &lt;/group&gt;
 * &lt;/linkList&gt;
 * </pre>
 * or, when it cannot, an error (see XmlResponseParser). Each parse starts from an empty
 * LinkListResponse.
 */
public class LinkListXmlParser extends XmlResponseParser {
    private LinkListResponse result;
    private LinkGroup group;

    @Override
    protected void startResult() {
        result = new LinkListResponse();
        group = null;
    }

    @Override
    protected void startAnswerElement(String qName, Attributes attributes) {
        if (qName.equals("group")) {
            group = new LinkGroup(attributes.getValue("title"));
            result.getGroups().add(group);
        } else if (qName.equals("link")) {
            group.getItems().add(new ScheduleNode(attributes.getValue("label"),
                    attributes.getValue("value"), attributes.getValue("url"),
                    Integer.parseInt(attributes.getValue("type"))));
        }
    }

    @Override
    protected void endAnswerElement(String qName) {
        if (qName.equals("group")) {
            group = null;
        }
    }

    /** The LinkListResponse of the last parse. */
    @Override
    public Object getResult() {
        return result;
    }
}
