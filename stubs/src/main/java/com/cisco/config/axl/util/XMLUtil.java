package com.cisco.config.axl.util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the AXL helper that writes an AXL answer out as XML text (for the log) and reads
 * the texts of its elements.
 */
public final class XMLUtil {

    private XMLUtil() {
    }

    /** The texts of the element's descendants of that name, in document order. */
    public static List<String> getAllTextValues(String name, Element element) {
        List<String> values = new ArrayList<>();
        if (element != null) {
            NodeList items = element.getElementsByTagName(name);
            for (int i = 0; i < items.getLength(); i++) {
                values.add(items.item(i).getTextContent());
            }
        }
        return values;
    }

    /** The element as XML text; "" for null. */
    public static String convertToString(Element element) {
        if (element == null) {
            return "";
        }
        try {
            StringWriter text = new StringWriter();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(element), new StreamResult(text));
            return text.toString();
        } catch (TransformerException e) {
            throw new IllegalStateException(e);
        }
    }
}
