package com.cisco.wf.admin.icd.entity;

import com.cisco.persistence.entitywrapper.ChatBubbleMessageBean;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform's chat widget record: what the chat wizard saves. */
public class ChatWidgetBean {

    private int wdID = -1;
    private String wdName;
    private String wdDescription;
    private ChatWidgetType wdType = ChatWidgetType.BUBBLE;
    private String wdWelcome;
    private String wdError;
    private String wdJoinTimeout;
    private String wdCode = "";
    private String offHoursMessage;
    private List<String> wdSelectedFields = new ArrayList<>();
    private List<ChatWidgetPSMapping> problemStatementCsqMapList = new ArrayList<>();
    private ChatBubbleBean chatBubbleBean;
    private List<ChatBubbleMessageBean> chatBubbleMessageBean = new ArrayList<>();
    private ChatWidgetCalendar chatWidgetCalendar;

    public ChatWidgetBean() {
    }

    public ChatWidgetBean(String wdName, String wdDescription) {
        this.wdName = wdName;
        this.wdDescription = wdDescription;
    }

    public int getWdID() { return wdID; }
    public void setWdID(int wdID) { this.wdID = wdID; }
    public String getWdName() { return wdName; }
    public void setWdName(String wdName) { this.wdName = wdName; }
    public String getWdDescription() { return wdDescription; }
    public void setWdDescription(String wdDescription) { this.wdDescription = wdDescription; }
    public ChatWidgetType getWdType() { return wdType; }
    public void setWdType(ChatWidgetType wdType) { this.wdType = wdType; }
    public String getWdWelcome() { return wdWelcome; }
    public void setWdWelcome(String wdWelcome) { this.wdWelcome = wdWelcome; }
    public String getWdError() { return wdError; }
    public void setWdError(String wdError) { this.wdError = wdError; }
    public String getWdJoinTimeout() { return wdJoinTimeout; }
    public void setWdJoinTimeout(String wdJoinTimeout) { this.wdJoinTimeout = wdJoinTimeout; }
    public String getWdCode() { return wdCode; }
    public void setWdCode(String wdCode) { this.wdCode = wdCode; }
    public String getOffHoursMessage() { return offHoursMessage; }
    public void setOffHoursMessage(String offHoursMessage) { this.offHoursMessage = offHoursMessage; }
    public List<String> getWdSelectedFields() { return wdSelectedFields; }
    public void setWdSelectedFields(List<String> wdSelectedFields) { this.wdSelectedFields = wdSelectedFields; }
    public List<ChatWidgetPSMapping> getProblemStatementCsqMapList() { return problemStatementCsqMapList; }
    public void setProblemStatementCsqMapList(List<ChatWidgetPSMapping> list) { this.problemStatementCsqMapList = list; }
    public ChatBubbleBean getChatBubbleBean() { return chatBubbleBean; }
    public void setChatBubbleBean(ChatBubbleBean chatBubbleBean) { this.chatBubbleBean = chatBubbleBean; }
    public List<ChatBubbleMessageBean> getChatBubbleMessageBean() { return chatBubbleMessageBean; }
    public void setChatBubbleMessageBean(List<ChatBubbleMessageBean> list) { this.chatBubbleMessageBean = list; }
    public ChatWidgetCalendar getChatWidgetCalendar() { return chatWidgetCalendar; }
    public void setChatWidgetCalendar(ChatWidgetCalendar chatWidgetCalendar) { this.chatWidgetCalendar = chatWidgetCalendar; }
}
