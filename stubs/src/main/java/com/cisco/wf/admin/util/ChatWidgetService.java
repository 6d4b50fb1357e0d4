package com.cisco.wf.admin.util;

/**
 * Stand-in for the platform's chat widget service: the HTML a web site embeds to offer a bubble
 * chat widget, which loads the widget of that id from the SocialMiner at that host.
 */
public final class ChatWidgetService {

    private ChatWidgetService() {
    }

    public static String generateBubbleChatWidgetHTMLSnippet(String socialMinerHost, int widgetId) {
        String base = "https://" + socialMinerHost + "/ccp/ui";
        return "<div id=\"secure-connection-" + widgetId + "\"></div>\n"
                + "<script type=\"text/javascript\" src=\"" + base + "/BubbleChat.js\"></script>\n"
                + "<script type=\"text/javascript\">\n"
                + "\tvar bubbleChat = new BubbleChat({ host: '" + socialMinerHost + "', widgetId: " + widgetId + " });\n"
                + "\tbubbleChat.show();\n"
                + "</script>\n";
    }
}
