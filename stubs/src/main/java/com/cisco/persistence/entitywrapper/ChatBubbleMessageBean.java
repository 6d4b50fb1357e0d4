package com.cisco.persistence.entitywrapper;

/** Stand-in for the platform's chat bubble message row: one text of a bubble widget, by its key. */
public class ChatBubbleMessageBean {

    private String messageTitle;
    private String messageValue;

    public ChatBubbleMessageBean() {
    }

    public ChatBubbleMessageBean(String messageTitle, String messageValue) {
        this.messageTitle = messageTitle;
        this.messageValue = messageValue;
    }

    public String getMessageTitle() { return messageTitle; }
    public void setMessageTitle(String messageTitle) { this.messageTitle = messageTitle; }
    public String getMessageValue() { return messageValue; }
    public void setMessageValue(String messageValue) { this.messageValue = messageValue; }
}
