package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's chat trigger point: the named trigger a chat or email CSQ is reached by. */
public class ChatTriggerPointEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private ChatTriggerPointEntityPK chatTriggerPointEntityPK;
    private String chatTriggerPointName;
    private boolean active;

    public ChatTriggerPointEntityPK getChatTriggerPointEntityPK() {
        return chatTriggerPointEntityPK;
    }

    public void setChatTriggerPointEntityPK(ChatTriggerPointEntityPK chatTriggerPointEntityPK) {
        this.chatTriggerPointEntityPK = chatTriggerPointEntityPK;
    }

    public String getChatTriggerPointName() {
        return chatTriggerPointName;
    }

    public void setChatTriggerPointName(String chatTriggerPointName) {
        this.chatTriggerPointName = chatTriggerPointName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
