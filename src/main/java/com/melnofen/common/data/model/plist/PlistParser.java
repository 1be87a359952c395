package com.melnofen.common.data.model.plist;

import com.melnofen.common.data.ResponseParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SAX handler for a property list:
 * <pre>
 * &lt;plist version="1.0"&gt;
 *   &lt;dict&gt;
 *     &lt;key&gt;title&lt;/key&gt;&lt;string&gt;Courses&lt;/string&gt;
 *     &lt;key&gt;count&lt;/key&gt;&lt;integer&gt;3&lt;/integer&gt;
 *     &lt;key&gt;enabled&lt;/key&gt;&lt;true/&gt;
 *     &lt;key&gt;terms&lt;/key&gt;&lt;array&gt;&lt;string&gt;Fall&lt;/string&gt;&lt;/array&gt;
 *   &lt;/dict&gt;
 * &lt;/plist&gt;
 * </pre>
 * An array becomes a List, a dict a Map (keys in document order), a string a String, an integer
 * a Long and true/false a Boolean. The result is the root value when it is of the subclass's
 * type, else null. Each parse starts afresh.
 */
abstract class PlistParser extends DefaultHandler implements ResponseParser {
    private final Class rootType;
    private final String rootName;
    private Object root;
    /** The arrays and dicts not yet closed, innermost first. */
    private final Deque<Object> open = new ArrayDeque<Object>();
    /** The key read last in the innermost dict, waiting for its value. */
    private String key;
    private StringBuilder text;

    PlistParser(Class rootType, String rootName) {
        this.rootType = rootType;
        this.rootName = rootName;
    }

    @Override
    public void startDocument() {
        root = null;
        open.clear();
        key = null;
        text = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (qName.equals("array")) {
            List<Object> array = new ArrayList<Object>();
            add(array);
            open.push(array);
        } else if (qName.equals("dict")) {
            Map<String, Object> dict = new LinkedHashMap<String, Object>();
            add(dict);
            open.push(dict);
        } else if (qName.equals("key") || qName.equals("string") || qName.equals("integer")) {
            text = new StringBuilder();
        } else if (qName.equals("true")) {
            add(Boolean.TRUE);
        } else if (qName.equals("false")) {
            add(Boolean.FALSE);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("array") || qName.equals("dict")) {
            open.pop();
        } else if (qName.equals("key")) {
            key = text.toString();
            text = null;
        } else if (qName.equals("string")) {
            add(text.toString());
            text = null;
        } else if (qName.equals("integer")) {
            try {
                add(Long.valueOf(text.toString().trim()));
            } catch (NumberFormatException e) {
                throw new SAXException("Not an integer: " + text, e);
            }
            text = null;
        }
    }

    /**
     * Puts a value into the innermost open array or dict, or makes it the root.
     */
    private void add(Object value) throws SAXException {
        Object container = open.peek();
        if (container == null) {
            root = value;
        } else if (container instanceof List) {
            ((List<Object>) container).add(value);
        } else if (key == null) {
            throw new SAXException("A dict value without a key");
        } else {
            ((Map<String, Object>) container).put(key, value);
            key = null;
        }
    }

    public Object getResult() {
        return rootType.isInstance(root) ? root : null;
    }

    public boolean hasError() {
        return getResult() == null;
    }

    public String getErrorCode() {
        return hasError() ? "INVALID_PLIST" : null;
    }

    public String getErrorMessage() {
        return hasError() ? "The plist's root is not " + rootName : null;
    }
}
