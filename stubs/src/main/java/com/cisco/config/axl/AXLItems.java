package com.cisco.config.axl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in helper: reads an AXL answer, one item (an element with a uuid attribute) or a list of
 * them (see {@link CCMDatabase#element} and {@link CCMDatabase#list}).
 */
abstract class AXLItems {

    private final List<Element> items = new ArrayList<>();

    AXLItems(Element answer) {
        if (answer == null) {
            return;
        }
        if (answer.hasAttribute("uuid")) {
            items.add(answer);
            return;
        }
        for (Node child = answer.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                items.add((Element) child);
            }
        }
    }

    final List<Element> items() {
        return items;
    }

    /** The text of the item's child element of that name, or null. */
    static String text(Element item, String name) {
        for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && child.getNodeName().equals(name)) {
                return child.getTextContent();
            }
        }
        return null;
    }

    /** The first item's name, or null. */
    public String getName() {
        return items.isEmpty() ? null : text(items.get(0), "name");
    }

    /** Each item's name with its UUID. */
    public HashMap<String, String> getNameUUID() {
        HashMap<String, String> names = new HashMap<>();
        for (Element item : items) {
            names.put(text(item, "name"), item.getAttribute("uuid"));
        }
        return names;
    }
}
