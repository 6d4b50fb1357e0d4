package com.cisco.text;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the platform's formatting of exceptions: the stack trace with its causes, as HTML.
 */
public final class ThrowableFormat {

    private ThrowableFormat() {
    }

    /** The stack trace of {@code throwable} (causes included), HTML-escaped, one line per br. */
    public static String getHtmlString(Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        StringBuilder html = new StringBuilder();
        for (char c : trace.toString().toCharArray()) {
            switch (c) {
                case '&': html.append("&amp;"); break;
                case '<': html.append("&lt;"); break;
                case '>': html.append("&gt;"); break;
                case '"': html.append("&quot;"); break;
                case '\t': html.append("&nbsp;&nbsp;&nbsp;&nbsp;"); break;
                case '\r': break;
                case '\n': html.append("<br>\n"); break;
                default: html.append(c);
            }
        }
        return html.toString();
    }
}
